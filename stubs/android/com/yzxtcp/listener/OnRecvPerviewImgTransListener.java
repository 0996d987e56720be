/*
 * Stand-in for the UCS TCP SDK's listener for preview images sent along with a call
 * (com.yzxtcp.listener.OnRecvPerviewImgTransListener), which no registry serves.
 */
package com.yzxtcp.listener;

public interface OnRecvPerviewImgTransListener {
	void onRecvTranslate(String callId, String previewImgUrl);
}
