/*
 * Stand-in for the crash-report agent (Testin): network state and the report server's address
 * (the host is mapped to this machine in stubs/hosts).
 */
package com.testin.agent.util;

import android.content.Context;
import android.net.NetworkInfo;

public final class NetworkUtils {

	private static final String HOST = "http://crash.report.example";

	private NetworkUtils() {
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = DeviceUtils.activeNetwork(context);
		return info != null && info.isConnected();
	}

	public static String buildUrl(String path) {
		return HOST + path;
	}
}
