/*
 * Base for services that read the local database: it offers argument checks, cursor helpers, a
 * return code and message defaulting to 0 and success, and raw SQL routed through the content
 * provider factory.
 */
package com.syberel.common.facade.content;

import android.database.Cursor;

import com.syberel.common.util.Logger;

import java.util.Arrays;

public class BaseService {
	private int returnCode = 0;
	private String returnMsg = "success";

	/**
	 * False when any argument is null or an empty string; calling it with no arguments gives true.
	 */
	protected boolean check(Object... parameter) {
		for (int i = 0; i < parameter.length; i++) {
			if (parameter[i] == null || "".equals(parameter[i])) {
				return false;
			}
		}

		return true;
	}

	public int getReturnCode() {
		return returnCode;
	}

	protected void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}

	public String getReturnMsg() {
		return returnMsg;
	}

	protected void setReturnMsg(String returnMsg) {
		this.returnMsg = returnMsg;
	}

	protected void close(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * A non-null cursor is moved to its first row as a side effect of this check.
	 */
	protected boolean isNullOrEmpty(Cursor cursor) {
		return cursor == null || !cursor.moveToFirst();
	}

	public Cursor rawQuery(String sql, String... parameter) {
		Logger.d("#sql", "sql: " + sql + " ==> parameter: " + Arrays.toString(parameter));
		return ContentProviderFactory.getContentProvier(ContentURI.CONTENT_URI_RAW_SQL).rawQuery(sql, parameter);
	}
}
