/*
 * Thin static wrapper over android.util.Log. Every method checks the shared isLog flag first, so
 * one call to updateLogEnable silences or restores all levels at once.
 */
package com.syberel.common.util;

import android.util.Log;

/**
 * Static logger over android.util.Log. The one-argument forms use a default tag. isLog switches
 * all output on or off (CacheUtil.updateConfig changes it through updateLogEnable).
 */
public final class Logger {

	private static final String TAG = "syberel";

	/**
	 * Public and mutable, so it can also be set directly; it starts as true.
	 */
	public static boolean isLog = true;

	private Logger() {
	}

	public static void updateLogEnable(boolean enable) {
		isLog = enable;
	}

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (isLog)
			Log.d(tag, String.valueOf(msg));
	}

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (isLog)
			Log.i(tag, String.valueOf(msg));
	}

	public static void e(String msg, Throwable t) {
		e(TAG, msg, t);
	}

	public static void e(String tag, String msg) {
		if (isLog)
			Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable t) {
		if (isLog)
			Log.e(tag, String.valueOf(msg), t);
	}

	public static void w(String tag, String msg, Throwable t) {
		if (isLog)
			Log.w(tag, String.valueOf(msg), t);
	}
}
