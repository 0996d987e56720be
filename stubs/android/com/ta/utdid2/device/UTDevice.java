/*
 * Stand-in for Alibaba's UT device-id SDK (com.ta.utdid2.device.UTDevice), which no registry serves:
 * the hot-fix code reads the device id (utdid) from it by reflection; here it is a random id kept in prefs.
 */
package com.ta.utdid2.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UTDevice {

	public static String getUtdid(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("utdid", Context.MODE_PRIVATE);
		String utdid = prefs.getString("utdid", null);
		if (utdid == null) {
			utdid = UUID.randomUUID().toString();
			prefs.edit().putString("utdid", utdid).commit();
		}
		return utdid;
	}
}
