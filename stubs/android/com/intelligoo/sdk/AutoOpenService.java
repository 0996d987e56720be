/*
 * Stand-in for the Bluetooth door SDK's background service (com.intelligoo.sdk.AutoOpenService), which no
 * registry serves: the service the app starts for opening doors on approach, and its background scan, which
 * reports the locks in range (see Radio) with their signal strength.
 */
package com.intelligoo.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AutoOpenService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public static void startBackgroudMode(Context context, final ScanCallBackSort callback) {
		LibDevModel.scanDevice(context, false, 2000, new ScanCallback() {
			@Override
			public void onScanResult(ArrayList<String> devSnList, ArrayList<Integer> rssi) {
				ArrayList<Map<String, Integer>> found = new ArrayList<Map<String, Integer>>();
				for (int i = 0; i < devSnList.size(); i++) {
					Map<String, Integer> lock = new HashMap<String, Integer>();
					lock.put(devSnList.get(i), rssi.get(i));
					found.add(lock);
				}
				callback.onScanResult(found);
			}

			@Override
			public void onScanResultAtOnce(String devSn, int rssi) {
				callback.onScanResultAtOnce(devSn, rssi);
			}
		});
	}
}
