/*
 * Null-tolerant readers for org.json fields: each returns its fallback (or null for nested objects
 * and arrays) when the object is null or the key is absent or of the wrong type, and each prints
 * and swallows any exception.
 */
package com.dalvimex.trouverlemot.utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {

	/**
	 * optInt also converts numeric values stored as strings, for example "5" gives 5.
	 */
	public static int setIntAttribute(String name, JSONObject jsonObject, int defaultObject) {
		int val = defaultObject;
		try {
			if (jsonObject != null)
				val = jsonObject.optInt(name, defaultObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return val;
	}

	public static String setStringAttribute(String name, JSONObject jsonObject, String defaultObject) {
		String val = defaultObject;
		try {
			if (jsonObject != null)
				val = jsonObject.optString(name, defaultObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return val;
	}

	/**
	 * The Boolean default is unboxed for optBoolean, so a null default with a non-null object
	 * throws inside the try, is caught, and null is returned.
	 */
	public static Boolean setBooleanAttribute(String name, JSONObject jsonObject, Boolean defaultObject) {
		Boolean val = defaultObject;
		try {
			if (jsonObject != null)
				val = jsonObject.optBoolean(name, defaultObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return val;
	}

	/**
	 * Returns null when the key holds something other than an object, not only when it is missing.
	 */
	public static JSONObject setJSONObjectAttribute(String name, JSONObject jsonObject) {
		JSONObject val = null;
		try {
			if (jsonObject != null)
				val = jsonObject.optJSONObject(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return val;
	}

	public static JSONArray setJSONArrayAttribute(String name, JSONObject jsonObject) {
		JSONArray val = null;
		try {
			if (jsonObject != null)
				val = jsonObject.optJSONArray(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return val;
	}

}
