/*
 * Stand-in for the call SDK's call-state listener (com.lanlevio.listenerInterface.CallStateListener), which no
 * registry serves: what the call engine (UCSCall) tells about a call.
 */
package com.lanlevio.listenerInterface;

public interface CallStateListener {

	/** The call could not be made; reason is the engine's state code. */
	void onDialFailed(String callId, int reason);

	/** The other side (calledUid) rings. */
	void onAlerting(String callId, String calledUid);

	/** The other side answered. */
	void onAnswer(String callId);

	/** The call ended; reason 300225 when hung up here, 300226 by the other side. */
	void onHangUp(String callId, int reason);

	/** The preview image of a call (state 0) or its failed download (state 2). */
	void onTransPreviewImg(String callId, byte[] data, int state);
}
