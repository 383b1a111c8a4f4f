/*
 * Reads fields from JSON response strings with org.json and converts objects to and from JSON with
 * fastjson. No method throws on bad input: parse or lookup failures are printed or logged, and the
 * caller gets "", false or null instead.
 */
package com.syberel.common.util;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {

	private static final String TAG = "JsonUtil";

	/**
	 * Success means status "0". If parsing fails or status is missing, flag keeps its initial ""
	 * and the result is false.
	 */
	public static boolean isSuccess(String jsonString) {
		boolean isSuccess = false;
		String flag = "";
		try {
			JSONObject json = new JSONObject(jsonString);
			flag = json.getString("status");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (flag.equals("0")) {
			isSuccess = true;
		}
		return isSuccess;
	}

	/**
	 * Returns the "msg" field, or "" when the string is not a JSON object or lacks that key.
	 */
	public static String getErrcode(String jsonString) {
		String errcode = "";
		try {
			JSONObject json = new JSONObject(jsonString);
			errcode = json.getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return errcode;
	}

	/**
	 * 将json格式的字符串，根据对应的key返回json数组字符串
	 */
	public static String getArrayString(String jsonString, String key) {
		String value = "";
		try {
			JSONObject json = new JSONObject(jsonString);
			// getJSONArray fails when the key is missing or its value is not an array, leaving "".
			value = json.getJSONArray(key).toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 将对象转化为json串.
	 */
	public static String convertObjectToJson(final Object o) {
		String result = "";
		// These features write null fields instead of dropping them, turning null strings, lists,
		// numbers and booleans into "", [], 0 and false, so consumers see a fixed set of keys.
		SerializerFeature features[] = { SerializerFeature.QuoteFieldNames,
				SerializerFeature.WriteMapNullValue,
				SerializerFeature.WriteNullListAsEmpty,
				SerializerFeature.WriteNullStringAsEmpty,
				SerializerFeature.WriteNullNumberAsZero,
				SerializerFeature.WriteNullBooleanAsFalse,
				SerializerFeature.WriteSlashAsSpecial,
				/* 浏览器兼容 */
				SerializerFeature.BrowserCompatible,
				/* 关闭循环引用检测 */
				SerializerFeature.DisableCircularReferenceDetect,
				/* 日期按格式输出 */
				SerializerFeature.WriteDateUseDateFormat };
		try {
			// The object is serialized twice, once for the debug log and once for the result; a
			// failure in either leaves "".
			Log.d(TAG,JSON.toJSONString(o, features));
			result = JSON.toJSONString(o, features);
		} catch (Exception e) {
			Log.e(TAG,e.toString());
		}
		return result;
	}

	/**
	 * 将json串转换为对象.
	 */
	public static <T> T convertJsonToObject(final String json, Class<T> clazz) {
		T result = null;

		try {
			// Returns null when parsing fails, so callers must check the result.
			result = JSON.parseObject(json, clazz);
		} catch (Exception e) {
			Log.e(TAG,e.toString());
		}
		return result;
	}

	/**
	 * 将json串转换为list对象.
	 */
	public static <T> List<T> convertJsonToList(final String json, Class<T> clazz) {
		List<T> result = null;

		try {
			// Like convertJsonToObject, a malformed or mismatched array gives null rather than an
			// empty list.
			result = JSON.parseArray(json, clazz);
		} catch (Exception e) {
			Log.e(TAG,e.toString());
		}
		return result;
	}

}
