package com.qualetro.util;

import android.content.Context;

import com.yzxtcp.UCSManager;
import com.yzxtcp.data.UcsReason;
import com.yzxtcp.listener.OnSendTransRequestListener;
import com.yzxtcp.tools.tcp.packet.common.UCSTransStock;

/**
 * 云对讲开门: 通过 UCS 透传把开门指令发给门口机, 门口机确认后 isOpenDoorSuccess 为 true
 */
public class OpenDoorUtil {

	public static boolean isOpenDoorSuccess;

	public static void sendtransopendoor(Context context, String mac, final String data) {
		UCSManager.sendTransData(mac, new UCSTransStock() {
			@Override
			public String onTranslate() {
				return data;
			}
		}, new OnSendTransRequestListener() {
			@Override
			public void onSuccess(String targetId, String ack) {
				isOpenDoorSuccess = true;
			}

			@Override
			public void onError(UcsReason reason) {
			}
		});
	}
}
