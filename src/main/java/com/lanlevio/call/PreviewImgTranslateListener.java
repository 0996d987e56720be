/*
 * Handles an incoming preview image notice by storing its call id and URL on the shared
 * CallManager. It starts a download only when that id matches the current call, and
 * PreviewImgDownloadCallback reports the result.
 */
package com.lanlevio.call;

import android.text.TextUtils;

import com.lanlevio.api.UCSCall;
import com.lanlevio.download.ImageDownloader;
import com.yzxtcp.listener.OnRecvPerviewImgTransListener;
import com.yzxtcp.tools.CustomLog;

final class PreviewImgTranslateListener implements OnRecvPerviewImgTransListener {

	final CallManager manager;
	
	PreviewImgTranslateListener(CallManager callManager){
		manager = callManager;
	}
	@Override
	public void onRecvTranslate(String callid, String previewImgurl) {
		CustomLog.v("callid:"+callid+", previewImgurl:"+previewImgurl);
		// Both fields are stored before the check, so even a rejected notice overwrites the
		// manager's id and URL.
		manager.callId = callid;
		manager.previewImgUrl = previewImgurl;
		// An empty id, or one from an earlier call, skips the download.
		if(TextUtils.isEmpty(manager.callId) == true || manager.callId.equals(UCSCall.getCurrentCallId()) == false){
			return;
		}
		CustomLog.v("start download previewImg");
		ImageDownloader.download(manager.previewImgUrl, new PreviewImgDownloadCallback(manager));
	}
}
