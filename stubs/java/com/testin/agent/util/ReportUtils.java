/*
 * Stand-in for the crash-report agent (Testin): builds report data and keeps reports on the
 * device (SharedPreferences "testin_crash", a JSON array under "saved") until they are sent.
 */
package com.testin.agent.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.testin.agent.base.Logger2;
import com.testin.agent.data.ReportData;
import com.testin.agent.model.ExceptionInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReportUtils {

	public static final String KEY_SAVED = "saved";

	private ReportUtils() {
	}

	public static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("testin_crash", Context.MODE_PRIVATE);
	}

	public static JSONArray readSaved(SharedPreferences prefs) {
		try {
			return new JSONArray(prefs.getString(KEY_SAVED, "[]"));
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	public static ExceptionInfo createExceptionInfo(Context context, int clientMode, int reportType, String tag, String title, String content) {
		return new ExceptionInfo(clientMode, reportType, tag, title, content, context.getPackageName(), System.currentTimeMillis());
	}

	public static JSONObject buildSubmitData(ExceptionInfo info) {
		return build(info);
	}

	public static JSONObject buildExceptionData(ExceptionInfo info) {
		return build(info);
	}

	private static JSONObject build(ExceptionInfo info) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("clientMode", info.getClientMode());
			jo.put("reportType", info.getReportType());
			jo.put("tag", info.getTag());
			jo.put("title", info.getTitle());
			jo.put("content", info.getContent());
			jo.put("packageName", info.getPackageName());
			jo.put("time", info.getTime());
		} catch (JSONException e) {
			// keys are never null
		}
		return jo;
	}

	/** Adds the report to the saved ones; failures are only logged. */
	public static void saveLocal(Context context, ExceptionInfo info) {
		try {
			ReportData rd = new ReportData();
			rd.setType(info.getReportType() == 11 ? "exception" : "submit");
			rd.setData(build(info));
			SharedPreferences prefs = prefs(context);
			JSONArray saved = readSaved(prefs);
			saved.put(rd.toJson());
			prefs.edit().putString(KEY_SAVED, saved.toString()).commit();
		} catch (RuntimeException e) {
			Logger2.warn("ReportUtils", "saveLocal: " + e);
		}
	}
}
