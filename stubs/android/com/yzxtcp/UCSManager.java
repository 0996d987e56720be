/*
 * Stand-in for the UCS TCP SDK (com.yzxtcp.UCSManager), the link to the call cloud, which can't be had.
 * connect() logs in with the user's token (any token the app got at login is taken; none fails);
 * sendTransData() carries a message to a door station, which acknowledges it when the link is up.
 * Answers come on the main thread, as the SDK's do.
 */
package com.yzxtcp;

import android.os.Handler;
import android.os.Looper;

import com.yzxtcp.data.UcsReason;
import com.yzxtcp.listener.ILoginListener;
import com.yzxtcp.listener.OnRecvPerviewImgTransListener;
import com.yzxtcp.listener.OnSendTransRequestListener;
import com.yzxtcp.tools.tcp.packet.common.UCSTransStock;

public class UCSManager {

	/** The cloud's answer to a login or a message while not logged in. */
	private static final int NOT_CONNECTED = 300500;

	private static boolean connected;
	private static OnRecvPerviewImgTransListener previewListener;

	public static void connect(String token, final ILoginListener listener) {
		connected = token != null && token.length() > 0;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onLogin(new UcsReason(connected ? 0 : NOT_CONNECTED));
			}
		});
	}

	public static boolean isConnected() {
		return connected;
	}

	public static void setPerviewImgTransListener(OnRecvPerviewImgTransListener listener) {
		previewListener = listener;
	}

	public static void sendTransData(final String targetId, UCSTransStock stock, final OnSendTransRequestListener listener) {
		stock.targetId = targetId;
		final String data = stock.onTranslate();
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (connected) {
					listener.onSuccess(targetId, data);
				} else {
					listener.onError(new UcsReason(NOT_CONNECTED));
				}
			}
		});
	}
}
