/*
 * Stand-in for the call SDK demo's settings (com.lanlevio.tool.LoginConfig), which no registry serves:
 * remembers whether a call is going on.
 */
package com.lanlevio.tool;

import android.content.Context;

public class LoginConfig {

	public static void saveCurrentCall(Context context, int call) {
		context.getSharedPreferences("yunzhixun_preference", Context.MODE_PRIVATE).edit().putInt("CURRENT_CALL", call).apply();
	}
}
