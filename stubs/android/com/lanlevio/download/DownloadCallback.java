/*
 * Stand-in for the call SDK's download callback (com.lanlevio.download.DownloadCallback), which no registry serves.
 */
package com.lanlevio.download;

public interface DownloadCallback {

	void onDownloadSucceeded(byte[] filedata);

	void onDownloadFailed();
}
