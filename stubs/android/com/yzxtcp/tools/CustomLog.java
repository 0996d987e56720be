/*
 * Stand-in for the UCS TCP SDK's log helper (com.yzxtcp.tools.CustomLog), which no registry serves:
 * writes to the Android log.
 */
package com.yzxtcp.tools;

import android.util.Log;

public class CustomLog {

	private static final String TAG = "CustomLog";

	public static void v(String msg) {
		Log.v(TAG, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
