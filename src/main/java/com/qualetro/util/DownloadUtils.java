package com.qualetro.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * 下载新版本安装包: 交给系统下载管理, 通知栏显示进度, 存到外部存储根目录
 */
public class DownloadUtils {
	private Context context;

	public DownloadUtils(Context context) {
		this.context = context;
	}

	public void downloadAPK(String url, String name) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(name);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), name)));
		((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
	}
}
