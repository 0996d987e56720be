/*
 * Stand-in for Alibaba's Sophix hot-fix SDK (com.taobao.sophix.impl.AndroidVersion), which no registry serves:
 * the process and device checks, and the delivery of result codes to a callback.
 */
package com.taobao.sophix.impl;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.taobao.sophix.aidl.PatchCallback;

public class AndroidVersion {

	/** Whether this is the app's main process (the one named as the package). */
	public static boolean isMainProcess(Application app) {
		if (app == null) {
			return false;
		}
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
			if (info.pid == Process.myPid()) {
				return app.getPackageName().equals(info.processName);
			}
		}
		return false;
	}

	public static String getDeviceKey() {
		return Build.BRAND + "_" + Build.MODEL;
	}

	public static void callbackInitializeResult(PatchCallback callback, int code, String info) {
		if (callback != null) {
			callback.onPatchResult(code, info);
		}
	}
}
