/*
 * Stand-in for the UCS TCP SDK's listener for a message sent through (com.yzxtcp.listener), which no registry
 * serves: the other side acknowledged it, or it could not be sent.
 */
package com.yzxtcp.listener;

import com.yzxtcp.data.UcsReason;

public interface OnSendTransRequestListener {

	void onSuccess(String targetId, String data);

	void onError(UcsReason reason);
}
