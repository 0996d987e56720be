/*
 * Stand-in for the call SDK's image downloader (com.lanlevio.download.ImageDownloader), which no registry
 * serves: fetches the image with a plain HTTP GET on its own thread.
 */
package com.lanlevio.download;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

public class ImageDownloader {

	public static void download(final String url, final DownloadCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				try (InputStream in = new URL(url).openStream()) {
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) > 0; ) {
						out.write(buffer, 0, n);
					}
				} catch (Exception e) {
					callback.onDownloadFailed();
					return;
				}
				callback.onDownloadSucceeded(out.toByteArray());
			}
		}).start();
	}
}
