/*
 * Stand-in for Alibaba's Sophix hot-fix SDK (com.taobao.sophix.impl.StartupSwitches), which no registry serves:
 * the two startup switches the SDK sets.
 */
package com.taobao.sophix.impl;

public class StartupSwitches {

	static boolean primary;
	static boolean secondary;

	public static void setPrimary(boolean on) {
		primary = on;
	}

	public static void setSecondary(boolean on) {
		secondary = on;
	}
}
