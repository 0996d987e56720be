package com.qualetro.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户信息存储 (一个 SharedPreferences 文件)
 */
public class PrefrenceUtils {

	private static final String FILE_NAME = "user_info";

	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void saveUser(String key, String value, Context context) {
		prefs(context).edit().putString(key, value).apply();
	}

	/** 未保存时返回 "0" */
	public static String getStringUser(String key, Context context) {
		return prefs(context).getString(key, "0");
	}

	/** 未保存时返回 "" */
	public static String getStringUser_(String key, Context context) {
		return prefs(context).getString(key, "");
	}

	public static void put(Context context, String key, Object value) {
		SharedPreferences.Editor editor = prefs(context).edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else {
			editor.putString(key, String.valueOf(value));
		}
		editor.apply();
	}

	public static Object get(Context context, String key, Object defaultValue) {
		SharedPreferences sp = prefs(context);
		if (defaultValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultValue);
		}
		return sp.getString(key, (String) defaultValue);
	}
}
