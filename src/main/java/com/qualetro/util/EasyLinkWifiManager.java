package com.qualetro.util;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * 当前连接的 WIFI
 */
public class EasyLinkWifiManager {

	private WifiManager wifiManager;

	public EasyLinkWifiManager(Context context) {
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/** 当前 WIFI 的名称 (去掉系统加的引号), 未连接时为 "" */
	public String getCurrentSSID() {
		String ssid = wifiManager.getConnectionInfo().getSSID();
		if (ssid == null || ssid.equals(WifiManager.UNKNOWN_SSID)) {
			return "";
		}
		return ssid.replace("\"", "");
	}
}
