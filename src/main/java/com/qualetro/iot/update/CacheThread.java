package com.qualetro.iot.update;

import android.content.Context;
import android.os.Handler;

import java.io.File;

/**
 * 在后台计算 (101, obj 为字节数) 或清除 (102) 应用的缓存 (内部和外部缓存目录), 结果交给 handler
 */
public class CacheThread extends Thread {
	private Context context;
	private Handler handler;
	private boolean clear;

	public CacheThread(Context context, Handler handler, boolean clear) {
		this.context = context;
		this.handler = handler;
		this.clear = clear;
	}

	@Override
	public void run() {
		File[] dirs = {context.getCacheDir(), context.getExternalCacheDir()};
		long size = 0;
		for (File dir : dirs) {
			if (dir != null) {
				if (clear) {
					DataCleanManager.deleteContents(dir);
				} else {
					size += DataCleanManager.getFolderSize(dir);
				}
			}
		}
		if (clear) {
			handler.sendEmptyMessage(102);
		} else {
			handler.obtainMessage(101, size).sendToTarget();
		}
	}
}
