/*
 * Serves one SQLite database to the app through Android's ContentProvider calls. The framework's
 * onCreate opens the database through the nested SQLiteOpenHelper, which builds every table from
 * initSQLList on first creation and drops, then rebuilds, them all on an upgrade to a higher
 * VERSION. Each CRUD call asks ContentProviderFactory for the provider instance mapped to the uri
 * and forwards to it; uris ending in a row id are turned into an _id selection first. The reader
 * and writer handles are static, so the factory-made instances share the connection opened here.
 */
package com.syberel.common.facade.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.syberel.common.util.Logger;

import java.util.ArrayList;

public class BaseContentProvider extends ContentProvider {

	private static final String TAG = "BaseContentProvider";
	private static final String DB_NAME = "dx_pad.db";
	/**
	 * Raising this number makes onUpgrade drop and recreate every table, discarding all stored
	 * rows.
	 */
	private static final int VERSION = 2;

	/**
	 * 初始化数据库, 如需添加新的表, 请修改此处做支持
	 */
	private static ArrayList<String> initSQLList = new ArrayList<String>(3);
	/**
	 * Each entry drops one table with if exists, so onUpgrade works even when a table is missing;
	 * a table added to initSQLList needs its drop added here too, or the upgrade's create fails
	 * because the table still exists.
	 */
	private static ArrayList<String> destroySQLList = new ArrayList<String>(3);
	
	static {
		initSQLList.add(ContentURI.ContentMyCart.TABLE_CREATE);
		initSQLList.add(ContentURI.ContentSearchHistory.TABLE_CREATE);
		initSQLList.add(ContentURI.ContentBrowsingHistory.TABLE_CREATE);
		
		//categoryList category_id, parent_id,name,update_time
		initSQLList.add(ContentURI.CategoryList.TABLE_CREATE);

		//productlist _id, sku,product_name,language,currency_code ,price,listp_rice,entity_id, introduction, specification,review_count,product_rating,photos_count, pic_small_url, pic_medium_url, pic_big_url, web_url, free_shipping, relate_free_shipping, type, update_time
		initSQLList.add(ContentURI.ProductList.TABLE_CREATE);

		//bannerlist _id, banner_id, banner_img, banner_name, update_time
		initSQLList.add(ContentURI.BannerList.TABLE_CREATE);
		
		destroySQLList.add(ContentURI.ContentMyCart.TABLE_DROP);
		destroySQLList.add(ContentURI.ContentSearchHistory.TABLE_DROP);
		destroySQLList.add(ContentURI.ContentBrowsingHistory.TABLE_DROP);
		destroySQLList.add(ContentURI.CategoryList.TABLE_DROP);
		destroySQLList.add(ContentURI.ProductList.TABLE_DROP);
		destroySQLList.add(ContentURI.BannerList.TABLE_DROP);
	}

	/**
	 * Assigned only in onCreate; until the framework calls it both stay null and rawQuery would
	 * throw a NullPointerException.
	 */
	protected static SQLiteDatabase dbReader;
	protected static SQLiteDatabase dbWriter;

	private static DBHandler handler;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// For a by-id uri such as menu/id/5 the path segments are menu, id, 5, so segment 2
		// becomes the selection _id=5 and the caller's selection and arguments are dropped.
		return ContentProviderFactory.isOperateById(uri) ? ContentProviderFactory.getContentProvier(uri).delete(uri, "_id=" + uri.getPathSegments().get(2), null)
												: ContentProviderFactory.getContentProvier(uri).delete(uri, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return ContentProviderFactory.getContentProvier(uri).getType(uri);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentProviderFactory.getContentProvier(uri).insert(uri, values);
	}

	@Override
	public boolean onCreate() {
		Logger.d(TAG, "enter into onCreate");
		handler = new DBHandler(getContext(), DB_NAME);
		dbReader = handler.getReadableDatabase();
		dbWriter = handler.getWritableDatabase();
		Logger.d(TAG, "exit from onCreate");
		return true;
	}
	

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = ContentProviderFactory.isOperateById(uri) ? ContentProviderFactory.getContentProvier(uri).query(uri, projection, "_id=" + uri.getPathSegments().get(2), null, sortOrder)
												: ContentProviderFactory.getContentProvier(uri).query(uri, projection, selection, selectionArgs, sortOrder);
		return cursor;
	}
	

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return ContentProviderFactory.isOperateById(uri) ? ContentProviderFactory.getContentProvier(uri).update(uri, values, "_id=" + uri.getPathSegments().get(2), selectionArgs)
													: ContentProviderFactory.getContentProvier(uri).update(uri, values, selection, selectionArgs);
	}

	/**
	 * Runs on the read handle; the parameters bind to the ? placeholders in order.
	 */
	public Cursor rawQuery(String sql, String... parameter) {
		return dbReader.rawQuery(sql, parameter);
	}

	/**
	 * Database handler
	 */
	private class DBHandler extends SQLiteOpenHelper {
		private static final String TAG = "DBHandler";

		public DBHandler(Context context, String dbName) {
			super(context, dbName, null, VERSION);
		}

		/**
		 * SQLiteOpenHelper calls this only when the database file does not exist yet.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			Logger.d(TAG, "enter into onCreate");
			if (initSQLList != null) {
				Logger.d(TAG, "initSQLList " + initSQLList.size());
				for (String sql : initSQLList) {
					db.execSQL(sql);
				}
			}
			Logger.d(TAG, "exit from onCreate");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Logger.d(TAG, "enter into onUpgrade, destroySQLList" + "  ");
			if (destroySQLList != null && initSQLList != null) {
				if (Logger.isLog) {
					Logger.d(TAG, "destroySQLList " + destroySQLList.size() + ", initSQLList " + initSQLList.size());
				}
				// Drops run before creates, since each create statement fails if its table still
				// exists.
				for (String sql : destroySQLList) {
					db.execSQL(sql);
				}
				for (String sql : initSQLList) {
					db.execSQL(sql);
				}
			}
			Logger.d(TAG, "exit from onUpgrade");
		}
	}
}
