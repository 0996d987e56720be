/*
 * Stand-in for Alibaba's Sophix hot-fix SDK (com.taobao.sophix.SophixManager), which no registry serves:
 * the SDK's entry point, holding the one PatchManagerImpl (the app's own code) that does the work.
 */
package com.taobao.sophix;

import com.taobao.sophix.impl.PatchManagerImpl;

public class SophixManager {

	private static final SophixManager INSTANCE = new SophixManager();

	private final PatchManagerImpl impl = new PatchManagerImpl();

	public static SophixManager getInstance() {
		return INSTANCE;
	}

	public PatchManagerImpl getImpl() {
		return impl;
	}
}
