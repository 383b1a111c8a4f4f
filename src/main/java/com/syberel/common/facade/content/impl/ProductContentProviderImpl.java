/*
 * Serves tbl_productlist through the content-provider methods. With no explicit constructor, the
 * class relies on the default one. Each call forwards to the inherited dbWriter for changes or
 * dbReader for reads under the fixed table name, and the uri plays no part. Filtering comes from
 * selection and selectionArgs alone.
 */
package com.syberel.common.facade.content.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.syberel.common.facade.content.BaseContentProvider;
import com.syberel.common.util.Logger;

import java.util.Arrays;

public class ProductContentProviderImpl extends BaseContentProvider {

	/**
	 * The log tag is taken from the fully qualified class name.
	 */
	private static final String TAG = ProductContentProviderImpl.class.getName();
	
	/**
	 * 表名
	 */
	private static final String TABLE_NAME = "tbl_productlist";
	

	@Override
	public String getType(Uri uri) {
		// Product uris report no MIME type.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (Logger.isLog) {
			Logger.d(TAG, "enter into " + "insert");
		}
		
		// The row is written before its id is added to values, so the id does not become one of
		// the inserted columns.
		long result = dbWriter.insert(TABLE_NAME, null, values);
		
		// The caller's ContentValues carries the new id back. An insert returning 42 leaves values
		// holding _id=42.
		values.put("_id", result);
		
		if (Logger.isLog) {
			Logger.d(TAG, "exit from " + "insert, result " + result);
		}
		
		// The uri passed in is returned unchanged and carries no row id.
		return uri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		if (Logger.isLog) {
			Logger.d(TAG, "enter into " + "delete, parameter {selection:" 
					+ selection + ",args:" + Arrays.toString(selectionArgs) + "}");
		}
		
		int result = dbWriter.delete(TABLE_NAME, selection, selectionArgs);
		
		Logger.d(TAG, "exit from " + "delete, result " + result);
		
		return result;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// Queries can use ProductColumn.QUERY_PROJECTION; grouping and having are not supported
		// and are passed as null.
		return dbReader.query(TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		
		if (Logger.isLog) {
			Logger.d(TAG, "enter into " + "update");
		}
		
		// The count of rows changed by dbWriter is returned directly.
		int result = dbWriter.update(TABLE_NAME, values, selection, selectionArgs);
		
		if (Logger.isLog) {
			Logger.d(TAG, "exit from " + "update, result " + result);
		}
		
		return result;
	}

}
