/*
 * Stand-in for the Bluetooth door SDK (com.intelligoo.sdk), which no registry serves: the scan callback.
 */
package com.intelligoo.sdk;

import java.util.ArrayList;

public interface ScanCallback {

	void onScanResult(ArrayList<String> devSnList, ArrayList<Integer> rssi);

	void onScanResultAtOnce(String devSn, int rssi);
}
