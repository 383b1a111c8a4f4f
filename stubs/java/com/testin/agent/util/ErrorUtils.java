/*
 * Stand-in for the crash-report agent (Testin): error helpers.
 */
package com.testin.agent.util;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class ErrorUtils {

	private static long lastReportTime;

	private ErrorUtils() {
	}

	/** Notes the time of the latest report. */
	public static void updateReportTime(Context context) {
		lastReportTime = System.currentTimeMillis();
	}

	public static String getStackTraceString(Throwable t) {
		if (t == null)
			return "";
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		t.printStackTrace(pw);
		pw.flush();
		return sw.toString();
	}
}
