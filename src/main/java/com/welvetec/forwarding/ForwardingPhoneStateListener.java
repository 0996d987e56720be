package com.welvetec.forwarding;

import android.telephony.PhoneStateListener;
import android.util.Log;

import com.welvetec.ErrorCode;

final class ForwardingPhoneStateListener extends PhoneStateListener {
	final CallForwardingManager manager;
	ForwardingPhoneStateListener(final CallForwardingManager manager) {
		this.manager = manager;
	}
	@Override
	public final void onCallForwardingIndicatorChanged(final boolean onForwarding) {
		Log.v("FORWARDING_TAG", "ON_FORWARDING:" + onForwarding);
		if (onForwarding) {
			final ErrorCode err = new ErrorCode(300400);
			if (this.manager.listener != null) this.manager.listener.onCallForwardingIndicatorChanged(err);
		} else {
			final ErrorCode err = new ErrorCode(300401);
			if (this.manager.listener != null) this.manager.listener.onCallForwardingIndicatorChanged(err);
		}
	}
}
