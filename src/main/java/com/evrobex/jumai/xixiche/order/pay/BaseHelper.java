/*
 * Static helpers for the pay request. sortParam turns an order object into the string that gets
 * signed: fastjson turns the object into a map, a TreeMap sorts its keys, the unsigned keys are
 * dropped and the rest are joined. string2JSON and showDialog cover reading a reply and showing
 * its outcome.
 */
package com.evrobex.jumai.xixiche.order.pay;

import android.app.Activity;
import android.app.AlertDialog;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * Helpers of the secure-pay path: parameter string to sign, JSON in and out, result dialog.
 */
public class BaseHelper {

	/**
	 * The parameters that are not signed.
	 */
	private static final String[] UNSIGNED = { "sign", "user_id", "flag_modify", "card_no" };

	/**
	 * The non-empty signed parameters of the object as key=value pairs sorted by key, joined by
	 * "&".
	 */
	public static String sortParam(Object order) {
		Map<String, Object> params = new TreeMap<String, Object>(JSON.parseObject(JSON.toJSONString(order)));
		for (String key : UNSIGNED) {
			params.remove(key);
		}
		StringBuilder content = new StringBuilder();
		// Null and empty values are skipped. For example, no_order=A1, money_order=0.01, an empty
		// risk_item and sign=x give money_order=0.01&no_order=A1, with no & at either end.
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			String value = entry.getValue() == null ? "" : entry.getValue().toString();
			if (value.length() == 0) {
				continue;
			}
			if (content.length() > 0) {
				content.append('&');
			}
			content.append(entry.getKey()).append('=').append(value);
		}
		return content.toString();
	}

	public static String toJSONString(Object order) {
		return JSON.toJSONString(order);
	}

	/**
	 * The JSON object in the text; an empty one if the text is not JSON.
	 */
	public static JSONObject string2JSON(String str) {
		if (str == null) {
			return new JSONObject();
		}
		try {
			// Only the parse failure is caught: any text that does not parse, including a JSON
			// array, gives an empty object.
			return new JSONObject(str);
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	public static void showDialog(Activity context, String title, String msg, int icon) {
		new AlertDialog.Builder(context).setIcon(icon).setTitle(title).setMessage(msg)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
