/*
 * Stand-in for the call SDK's service entry (com.lanlevio.api.UCSService), which no registry serves:
 * brings the call core up (the app's com.lanlevio.call.CallManager) and logs in to the call cloud.
 */
package com.lanlevio.api;

import android.content.Context;

import com.lanlevio.call.CallManager;
import com.yzxtcp.UCSManager;
import com.yzxtcp.data.UcsReason;
import com.yzxtcp.listener.ILoginListener;
import com.yzxtcp.tools.CustomLog;

public class UCSService {

	public static void init(Context context, String token) {
		CallManager.init(context, token);
		UCSManager.connect(token, new ILoginListener() {
			@Override
			public void onLogin(UcsReason reason) {
				CustomLog.v("UCS login: " + reason.getReason());
			}
		});
	}

	public static boolean isConnected() {
		return UCSManager.isConnected();
	}
}
