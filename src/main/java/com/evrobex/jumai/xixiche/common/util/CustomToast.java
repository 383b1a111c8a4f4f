/*
 * Static helpers that show an Android toast with a long or short duration, taking either text or a
 * string resource id.
 */
package com.evrobex.jumai.xixiche.common.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class CustomToast {

	protected static final String TAG = "CustomToast";

	public static void makeToast(Context context, String result) {
		Toast.makeText(context, result, Toast.LENGTH_LONG).show();
	}

	public static void showShortText(Context context, int resId) {
		// Resource-id variants catch any exception, such as an unknown id in getString, and log it
		// instead of throwing; the text variants have no such guard.
		try {
			Toast.makeText(context, context.getString(resId),
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

	public static void showShortText(Context context, CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showLongText(Context context, int resId) {
		try {
			Toast.makeText(context, context.getString(resId),
					Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

	public static void showLongText(Context context, CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
