/*
 * Stand-in for Alibaba's Sophix hot-fix SDK (com.taobao.sophix.aidl.StatusListenerStub), which no registry serves:
 * hands each result code to the app's PatchLoadStatusListener.
 */
package com.taobao.sophix.aidl;

import com.taobao.sophix.listener.PatchLoadStatusListener;

public class StatusListenerStub implements PatchCallback {

	public final PatchLoadStatusListener listener;

	public StatusListenerStub(PatchLoadStatusListener listener) {
		this.listener = listener;
	}

	@Override
	public void onPatchResult(int code, String info) {
		if (listener != null) {
			listener.onLoad(code, info);
		}
	}
}
