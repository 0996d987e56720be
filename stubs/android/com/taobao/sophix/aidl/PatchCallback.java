/*
 * Stand-in for Alibaba's Sophix hot-fix SDK (com.taobao.sophix.aidl.PatchCallback), which no registry serves:
 * receives the result codes of the hot-fix calls (0 ready to start, 2 not initialised, 6 no new patch...).
 */
package com.taobao.sophix.aidl;

public interface PatchCallback {

	void onPatchResult(int code, String info);
}
