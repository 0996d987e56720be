/*
 * Stand-in for Alibaba's Sophix hot-fix SDK (com.taobao.sophix.util.PrefsUtil), which no registry serves:
 * the SDK's own preferences file.
 */
package com.taobao.sophix.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("sophix_prefs", Context.MODE_PRIVATE);
	}

	public static int getInt(Context context, String key, int def) {
		return prefs(context).getInt(key, def);
	}

	public static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static String getString(Context context, String key, String def) {
		return prefs(context).getString(key, def);
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean def) {
		return prefs(context).getBoolean(key, def);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static void remove(Context context, String key) {
		prefs(context).edit().remove(key).commit();
	}

	public static void clear(Context context) {
		prefs(context).edit().clear().commit();
	}
}
