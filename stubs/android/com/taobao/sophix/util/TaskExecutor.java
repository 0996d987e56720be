/*
 * Stand-in for Alibaba's Sophix hot-fix SDK (com.taobao.sophix.util.TaskExecutor), which no registry serves:
 * runs the SDK's tasks on its own background threads.
 */
package com.taobao.sophix.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class TaskExecutor {

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "sophix-task");
			thread.setDaemon(true);
			return thread;
		}
	});

	public static void execute(Runnable task) {
		EXECUTOR.execute(task);
	}
}
