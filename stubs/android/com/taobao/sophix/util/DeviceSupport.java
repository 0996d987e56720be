/*
 * Stand-in for Alibaba's Sophix hot-fix SDK (com.taobao.sophix.util.DeviceSupport), which no registry serves:
 * the SDK's list of unsupported devices is not here, so every device is supported and there are no flags to tune.
 */
package com.taobao.sophix.util;

public class DeviceSupport {

	public static boolean isSupported() {
		return true;
	}

	public static void setFlag(String flag, int value) {
	}
}
