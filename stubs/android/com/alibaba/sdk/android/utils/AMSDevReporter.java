/*
 * Stand-in for Alibaba's AMS device reporter (com.alibaba.sdk.android.utils.AMSDevReporter), which no
 * registry serves: it reports an active device to Alibaba's cloud; there is none here, so nothing is sent.
 */
package com.alibaba.sdk.android.utils;

import android.content.Context;

import java.util.Map;

public class AMSDevReporter {

	public enum AMSSdkTypeEnum {
		AMS_HOTFIX
	}

	public enum AMSSdkExtInfoKeyEnum {
		AMS_EXTINFO_KEY_VERSION
	}

	public static void asyncReport(Context context, AMSSdkTypeEnum type, Map<String, Object> extInfo) {
	}
}
