/*
 * Maps content-provider calls for search history onto tbl_searchhistory through the inherited
 * dbWriter and dbReader. The uri is never consulted, so selection and selectionArgs decide which
 * rows are read or changed. Logging here does not check Logger.isLog, and update logs nothing.
 */
package com.syberel.common.facade.content.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.syberel.common.facade.content.BaseContentProvider;
import com.syberel.common.util.Logger;

import java.util.Arrays;

/**
 * Every operation goes to tbl_searchhistory. This class overrides delete, getType, insert, query
 * and update.
 */
public class SearchHistoryImpl extends BaseContentProvider {
	private static final String TAG = SearchHistoryImpl.class.getName();
	/**
	 * 表名
	 */
	private static final String TABLE_NAME = "tbl_searchhistory";
	
	/**
	 * The constructor does no work; the database handles come from BaseContentProvider.
	 */
	public SearchHistoryImpl(){
		
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// This delete log is written on every call, with the selection and its arguments rendered
		// through Arrays.toString.
		Logger.d(TAG, "enter into " + "delete, parameter {selection:" + selection
				+ ",args:" + Arrays.toString(selectionArgs) + "}");
		int result = dbWriter.delete(TABLE_NAME, selection, selectionArgs);
		Logger.d(TAG, "exit from " + "delete, result " + result);
		return result;
	}

	@Override
	public String getType(Uri uri) {
		// Reports no MIME type for any uri.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Logger.d(TAG, "enter into " + "insert");
		
		// The row is inserted before _id is added to values, so the id is not written as a column.
		long result = dbWriter.insert(TABLE_NAME, null, values);
		
		// The caller receives the new id through its own values. For example, a result of 9 gives
		// _id=9.
		values.put("_id", result);
		
		Logger.d(TAG, "exit from " + "insert, result " + result);
		
		// The incoming uri comes back unchanged.
		return uri;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// Only projection, selection and sortOrder apply, with groupBy and having passed as null.
		return dbReader.query(TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Returns dbWriter's count of updated rows without logging.
		return dbWriter.update(TABLE_NAME, values, selection, selectionArgs);
	}

}
