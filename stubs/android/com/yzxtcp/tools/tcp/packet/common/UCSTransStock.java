/*
 * Stand-in for the UCS TCP SDK's message to send through (com.yzxtcp.tools.tcp.packet.common.UCSTransStock),
 * which no registry serves: its text, or the preview image data of a call.
 */
package com.yzxtcp.tools.tcp.packet.common;

public abstract class UCSTransStock {

	public String targetId;

	public abstract String onTranslate();

	public String onPreviewImgData() {
		return null;
	}
}
