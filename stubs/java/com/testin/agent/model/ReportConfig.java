/*
 * Stand-in for the crash-report agent (Testin): the reports kept on the device while they could
 * not be sent (ReportUtils.saveLocal writes them).
 */
package com.testin.agent.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.testin.agent.data.ReportData;
import com.testin.agent.util.ReportUtils;

import org.json.JSONArray;

public class ReportConfig {

	private final SharedPreferences prefs;

	public ReportConfig(Context context) {
		prefs = ReportUtils.prefs(context);
	}

	/**
	 * All saved reports as one entry {type:"saved", data:[{type, data}...]}, or null when none is
	 * saved.
	 */
	public ReportData getPendingData() {
		JSONArray saved = ReportUtils.readSaved(prefs);
		if (saved.length() == 0)
			return null;
		ReportData rd = new ReportData();
		rd.setType("saved");
		rd.setData(saved);
		return rd;
	}

	/** The saved reports were delivered: forget them. */
	public void markReportSuccess(int id) {
		prefs.edit().remove(ReportUtils.KEY_SAVED).commit();
	}

	/** The saved reports were not delivered: they stay for the next report. */
	public void markReportFailure(int id) {
	}
}
