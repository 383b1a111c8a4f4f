/*
 * Stand-in for the crash-report agent (Testin): one entry of a report request, {type, data}.
 */
package com.testin.agent.data;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportData {

	private String type;
	private Object data;

	public void setType(String type) {
		this.type = type;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public JSONObject toJson() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("type", type);
			jo.put("data", data);
		} catch (JSONException e) {
			// keys are never null
		}
		return jo;
	}
}
