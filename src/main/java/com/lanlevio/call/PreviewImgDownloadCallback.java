/*
 * Reports the outcome of a preview image download to every registered call state listener, tagging
 * each report with the call id held by the shared CallManager.
 */
package com.lanlevio.call;

import com.lanlevio.api.UCSCall;
import com.lanlevio.download.DownloadCallback;
import com.lanlevio.listenerInterface.CallStateListener;
import com.yzxtcp.tools.CustomLog;

import java.util.ArrayList;

final class PreviewImgDownloadCallback implements DownloadCallback {

	/**
	 * callId is read only when the callback fires, so a later translate notice that overwrites it
	 * changes which id is reported.
	 */
	final CallManager manager;

	PreviewImgDownloadCallback(CallManager callManager) {
		manager = callManager;
	}

	@Override
	public void onDownloadSucceeded(byte[] filedata) {
		CustomLog.v("end download previewImg");
		ArrayList<CallStateListener> list = UCSCall.getCallStateListener();
		for (CallStateListener listener : list) {
			// Success passes the downloaded bytes with status 0.
			listener.onTransPreviewImg(manager.callId, filedata, 0);
		}
	}

	@Override
	public void onDownloadFailed() {
		CustomLog.v("end download previewImg");
		ArrayList<CallStateListener> list = UCSCall.getCallStateListener();
		for (CallStateListener listener : list) {
			// Failure passes null data with status 2, so listeners must handle null bytes.
			listener.onTransPreviewImg(manager.callId, null, 2);
		}
	}
}
