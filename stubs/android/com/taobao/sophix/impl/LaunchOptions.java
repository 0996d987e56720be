/*
 * Stand-in for Alibaba's Sophix hot-fix SDK (com.taobao.sophix.impl.LaunchOptions), which no registry serves:
 * which kinds of patch not to load.
 */
package com.taobao.sophix.impl;

public class LaunchOptions {

	public boolean disableLoadV;
	public boolean disableLoadD;
	public boolean disableLoadDV;
	public boolean disableLoadSO;
}
