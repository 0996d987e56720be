/*
 * Stand-in for Alibaba's Sophix hot-fix SDK (com.taobao.sophix.impl.PatchFileManager), which no registry serves:
 * the patch server stand-in (QueryManager) never has a patch, so there are no patch files
 * to make, load, apply or clean, and the current patch is none (null).
 */
package com.taobao.sophix.impl;

import com.taobao.sophix.aidl.PatchCallback;

public class PatchFileManager {

	public void makePatchDirs() {
	}

	public String getCurrentPatch() {
		return null;
	}

	public void loadExistingPatch(String patch, boolean launch, int patchVersion, PatchCallback callback) {
	}

	public void loadPatch(String patchPath, int diff, PatchCallback callback, boolean relaunch) {
	}

	public void applyPatch(String patchJson) {
	}

	public void clearOdexFiles() {
	}

	public void cleanPatches(boolean all) {
	}
}
