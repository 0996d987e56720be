/*
 * Stand-in for the Bluetooth door SDK (com.intelligoo.sdk), which no registry serves: the background scan's
 * callback, each lock in range with its signal strength.
 */
package com.intelligoo.sdk;

import java.util.ArrayList;
import java.util.Map;

public interface ScanCallBackSort {

	void onScanResultAtOnce(String devSn, int rssi);

	void onScanResult(ArrayList<Map<String, Integer>> devSnRssiList);
}
