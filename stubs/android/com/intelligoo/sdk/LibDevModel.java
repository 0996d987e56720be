/*
 * Stand-in for the Bluetooth door SDK's device model and calls (com.intelligoo.sdk.LibDevModel), which no
 * registry serves. The locks answer as locks in range would (see Radio): open, read the configuration, set the
 * lock's Wi-Fi, and scan for the locks in range. Result codes as the SDK's: 0 done, 48 timeout (no lock in
 * range), other values a refusal (e.g. a wrong eKey).
 */
package com.intelligoo.sdk;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class LibDevModel {

	private static final String KEYS = "com.intelligoo.sdk.ConstantsUtils.";

	public String devSn, devMac, eKey, endDate, startDate, cardno;
	public int devType, openType, privilege, useCount, verified;

	public static int openDoor(Context context, LibDevModel device, final LibInterface.ManagerCallback callback) {
		Radio.send("open.do", new Radio.Answer() {
			@Override
			public void on(JsonObject reply) {
				callback.setResult(reply.get("code").getAsInt(), new Bundle());
			}
		}, "DEVSN", device.devSn, "EKEY", device.eKey);
		return 0;
	}

	public static int getDeviceConfig(Context context, LibDevModel device, final LibInterface.ManagerCallback callback) {
		Radio.send("config.do", new Radio.Answer() {
			@Override
			public void on(JsonObject reply) {
				Bundle bundle = new Bundle();
				String[][] fields = {{"OPENDELAY", "OPEN_DELAY"}, {"CONTROL", "CONTROL"}, {"CARDS", "REG_CARDS_NUMS"},
						{"VERSION", "DEV_VERSION"}, {"CAPACITY", "MAX_CONTAINER"}};
				for (String[] field : fields) {
					if (reply.has(field[0])) {
						bundle.putInt(KEYS + field[1], reply.get(field[0]).getAsInt());
					}
				}
				callback.setResult(reply.get("code").getAsInt(), bundle);
			}
		}, "DEVSN", device.devSn, "EKEY", device.eKey);
		return 0;
	}

	public static int configWifi(Context context, LibDevModel device, Bundle config, final LibInterface.ManagerCallback callback) {
		Radio.send("wifi.do", new Radio.Answer() {
			@Override
			public void on(JsonObject reply) {
				callback.setResult(reply.get("code").getAsInt(), new Bundle());
			}
		}, "DEVSN", device.devSn, "EKEY", device.eKey, "AP_NAME", config.getString(KEYS + "AP_NAME"),
				"AP_PASSWORD", config.getString(KEYS + "AP_PASSWORD"), "IP_ADDRESS", config.getString(KEYS + "IP_ADDRESS"),
				"PORT", String.valueOf(config.getInt(KEYS + "PORT")));
		return 0;
	}

	/** Scans for the locks in range: each one found at once, then the whole list. */
	public static int scanDevice(Context context, boolean single, int timeMillis, final ScanCallback callback) {
		Radio.send("scan.do", new Radio.Answer() {
			@Override
			public void on(JsonObject reply) {
				ArrayList<String> devSns = new ArrayList<String>();
				ArrayList<Integer> rssis = new ArrayList<Integer>();
				if (reply.has("data")) {
					for (JsonElement lock : reply.getAsJsonArray("data")) {
						String devSn = lock.getAsJsonObject().get("DEVSN").getAsString();
						int rssi = lock.getAsJsonObject().get("RSSI").getAsInt();
						callback.onScanResultAtOnce(devSn, rssi);
						devSns.add(devSn);
						rssis.add(rssi);
					}
				}
				callback.onScanResult(devSns, rssis);
			}
		});
		return 0;
	}
}
