/*
 * Reacts to connectivity broadcasts by reading the current network type from CallManager's static
 * context. It records that type in NetworkConfig when an account is set, then remaps a few type
 * codes and passes the result to UGoManager.
 */
package com.lanlevio.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.gl.softphone.UGoManager;
import com.yzxtcp.tools.CustomLog;
import com.yzxtcp.tools.NetWorkTools;
import com.lanlevio.tools.NetworkConfig;

final class NetworkChangeReceiver extends BroadcastReceiver {
	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
			int networkType = NetWorkTools.getCurrentNetWorkType(CallManager.appContext);
			CustomLog.v("voipCore network change ... networkType = " + networkType);
			String account = CallManager.getAccount();
			// NetworkConfig is updated only for a non-empty account, but UGoManager is notified
			// whether or not an account exists.
			if (account != null && account.length() > 0) {
				NetworkConfig.updateNetworkType(networkType, false);
			}
			// Map the detected type to the value passed to UGoManager.
			if (networkType == 4) {
				networkType = 8;
			} else if (networkType == 8) {
				networkType = 1;
			}
			// Example: a detected 4 reaches UGoManager as 8, and a detected 8 reaches it as 1,
			// while other values pass unchanged; NetworkConfig always gets the unmapped value.
			UGoManager.getInstance().pub_UGoUGoUpdateNetworkType(networkType);
		}
	}
}
