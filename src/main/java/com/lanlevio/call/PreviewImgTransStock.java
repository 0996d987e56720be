/*
 * Builds the payload for outgoing preview image messages by joining the current call id and the
 * stored preview image URL with "@@@".
 */
package com.lanlevio.call;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanlevio.api.UCSCall;
import com.yzxtcp.tools.tcp.packet.common.UCSTransStock;

final class PreviewImgTransStock extends UCSTransStock {

	final CallManager manager;
	
	PreviewImgTransStock(CallManager callManager){
		manager = callManager;
	}
	@Override
	public String onPreviewImgData() {
		// With no app context or no stored URL, the URL part is empty, so a call id of "abc"
		// yields "abc@@@".
		SharedPreferences spf = CallManager.getAppContext() != null ? CallManager.getAppContext().getSharedPreferences("yunzhixun_preference", Context.MODE_PRIVATE) : null;
		String previewImgUrl = spf != null ? spf.getString("PREVIEW_IMG_URL", "") : "";
		return UCSCall.getCurrentCallId() + "@@@" + previewImgUrl;
	}

	@Override
	public String onTranslate() {
		// Returns a fixed string whatever the call state.
		return "测试";
	}

}
