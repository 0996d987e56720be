/*
 * Stand-in for Alibaba's Sophix hot-fix SDK (com.taobao.sophix.listener.PatchLoadStatusListener), which no registry serves:
 * the app's listener for the hot-fix result codes.
 */
package com.taobao.sophix.listener;

public interface PatchLoadStatusListener {

	void onLoad(int code, String info);
}
