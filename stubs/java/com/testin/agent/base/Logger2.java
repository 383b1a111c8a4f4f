/*
 * Stand-in for the crash-report agent (Testin): its log, written to android.util.Log.
 */
package com.testin.agent.base;

import android.util.Log;

public final class Logger2 {

	private Logger2() {
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
	}
}
