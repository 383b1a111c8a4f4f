/*
 * Reads and writes string values in one private preferences file named by PREFS. Every method
 * reopens that file through prefs, so callers share state only through the file.
 */
package com.syberel.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.syberel.common.MyApplication;

import java.util.HashMap;

/**
 * Small key/value store on the "config" SharedPreferences. The forms without a Context use
 * MyApplication.getContext(). A key never saved reads as "" (or the given default).
 */
public final class ActivityUtil {

	private static final String PREFS = "config";

	private ActivityUtil() {
	}

	private static SharedPreferences prefs(Context ctx) {
		return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static String getConfig(Context ctx, String key) {
		return prefs(ctx).getString(key, "");
	}

	public static String getConfig(String key, String defaultValue) {
		return prefs(MyApplication.getContext()).getString(key, defaultValue);
	}

	/**
	 * Each key maps to its stored value or ""; a duplicate key just overwrites the same entry, and
	 * an empty array gives an empty map.
	 */
	public static HashMap<String, String> getConfig(Context ctx, String[] keys) {
		SharedPreferences sp = prefs(ctx);
		HashMap<String, String> result = new HashMap<String, String>();
		for (int i = 0; i < keys.length; i++) {
			result.put(keys[i], sp.getString(keys[i], ""));
		}
		return result;
	}

	public static void saveConfig(String key, String value) {
		// commit writes before returning; its boolean result is not checked here.
		prefs(MyApplication.getContext()).edit().putString(key, value).commit();
	}
}
