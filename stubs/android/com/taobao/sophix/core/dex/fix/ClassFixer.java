/*
 * Stand-in for Alibaba's Sophix hot-fix SDK (com.taobao.sophix.core.dex.fix.ClassFixer), which no registry serves:
 * no patch is ever loaded here, so no class has been fixed and there is none to clear.
 */
package com.taobao.sophix.core.dex.fix;

import java.util.Collections;

public class ClassFixer {

	public static boolean fixWhenJitConfigured;
	public static boolean fixWhenJit;

	public static void clearClass(Class cls) {
	}

	public static Iterable<Class> getFixedClasses() {
		return Collections.emptyList();
	}
}
