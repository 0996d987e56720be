/*
 * Stand-in for Alibaba's Sophix hot-fix SDK (com.taobao.sophix.impl.CrashHandler), which no registry serves:
 * notes an uncaught crash, then hands it to the handler that was there before.
 */
package com.taobao.sophix.impl;

public class CrashHandler {

	private static volatile boolean installed;
	private static volatile boolean crashed;

	public static boolean isInstalled() {
		return installed;
	}

	public static boolean hasCrashed() {
		return crashed;
	}

	public static synchronized void install() {
		if (installed) {
			return;
		}
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				crashed = true;
				if (previous != null) {
					previous.uncaughtException(t, e);
				}
			}
		});
		installed = true;
	}
}
