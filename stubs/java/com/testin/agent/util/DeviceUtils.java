/*
 * Stand-in for the crash-report agent (Testin): device facts it puts into a report.
 */
package com.testin.agent.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class DeviceUtils {

	private static int reportMode = 0;

	private DeviceUtils() {
	}

	/** 0: send a report at once, 1: only store it. */
	public static int getReportMode(Context context) {
		return reportMode;
	}

	/** For a test: choose the report mode. */
	public static void setReportMode(int mode) {
		reportMode = mode;
	}

	/** The ConnectivityManager type of the active network, -1 when there is none. */
	public static int getNetworkType(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info == null ? -1 : info.getType();
	}

	static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
