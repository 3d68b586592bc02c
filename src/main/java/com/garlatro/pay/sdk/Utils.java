package com.garlatro.pay.sdk;

import org.json.JSONObject;

import java.util.Map;

public class Utils {

	public static String MaptojsonString(Map<String, String> map) {
		return new JSONObject(map).toString();
	}
}
