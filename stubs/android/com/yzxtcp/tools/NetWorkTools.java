/*
 * Stand-in for the UCS TCP SDK's network helper (com.yzxtcp.tools.NetWorkTools), which no registry serves:
 * the current network type read from Android: 0 none, 4 Wi-Fi, 8 mobile.
 */
package com.yzxtcp.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkTools {

	public static int getCurrentNetWorkType(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 4 : 8;
	}
}
