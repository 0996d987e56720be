/*
 * Stand-in for Alibaba's Sophix hot-fix SDK (com.taobao.sophix.impl.QueryManager), which no registry serves:
 * holds the secrets, and stands in for Alibaba's patch server, which has no patch for this app:
 * every query answers code 6 (no new patch).
 */
package com.taobao.sophix.impl;

import com.taobao.sophix.aidl.PatchCallback;

public class QueryManager {

	private String appSecret;
	private String rsaSecret;

	public String getAppSecret() {
		return appSecret;
	}

	public void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}

	public String getRsaSecret() {
		return rsaSecret;
	}

	public void setRsaSecret(String rsaSecret) {
		this.rsaSecret = rsaSecret;
	}

	public void applyPatchVersion(String newVersion, int diff) {
	}

	public void queryByScan(String content, PatchCallback callback) {
		AndroidVersion.callbackInitializeResult(callback, 6, "there is no new patch.");
	}

	public void queryNewPatch(PatchCallback callback) {
		AndroidVersion.callbackInitializeResult(callback, 6, "there is no new patch.");
	}
}
