/*
 * Stand-in for the call SDK demo's service (com.lanlevio.service.ConnectionService), which no registry serves.
 * The app starts it at launch: it brings the call SDK up (UCSService.init: the call core CallManager and the
 * login to the call cloud with the user's LOGINTOKEN), dials when a call screen broadcasts ACTION_DIAL
 * (call_uid, type), and turns the engine's call events into the broadcasts the call screens read:
 * ACTION_DIAL_STATE with "state" (300247 ringing, or the failure / hang-up code) and ACTION_ANSWER.
 */
package com.lanlevio.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.lanlevio.api.UCSCall;
import com.lanlevio.api.UCSService;
import com.lanlevio.listenerInterface.CallStateListener;
import com.lanlevio.tool.UIDfineAction;
import com.qualetro.util.PrefrenceUtils;

public class ConnectionService extends Service implements CallStateListener {

	private static final int RINGING = 300247;

	private final BroadcastReceiver dialReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			UCSCall.dial(intent.getIntExtra("type", 1), intent.getStringExtra(UIDfineAction.CALL_UID));
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		UCSService.init(this, PrefrenceUtils.getStringUser_("LOGINTOKEN", this));
		UCSCall.addCallStateListener(this);
		registerReceiver(dialReceiver, new IntentFilter(UIDfineAction.ACTION_DIAL));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(dialReceiver);
		UCSCall.removeCallStateListener(this);
		super.onDestroy();
	}

	private void state(int state) {
		sendBroadcast(new Intent(UIDfineAction.ACTION_DIAL_STATE).putExtra("state", state));
	}

	@Override
	public void onDialFailed(String callId, int reason) {
		state(reason);
	}

	@Override
	public void onAlerting(String callId, String calledUid) {
		state(RINGING);
	}

	@Override
	public void onAnswer(String callId) {
		sendBroadcast(new Intent(UIDfineAction.ACTION_ANSWER));
	}

	@Override
	public void onHangUp(String callId, int reason) {
		state(reason);
	}

	@Override
	public void onTransPreviewImg(String callId, byte[] data, int state) {
	}
}
