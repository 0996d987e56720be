package com.welvetec.forwarding;

import android.util.Log;

import com.welvetec.ErrorCode;

final class DisableForwardingTask implements Runnable {
	final CloseOperatorListener closeListener;
	DisableForwardingTask(final CloseOperatorListener closeListener) {
		this.closeListener = closeListener;
	}
	@Override
	public final void run() {
		Log.v("FORWARDING_TAG", "ON_FORWARDING:" + false);
		
		final ErrorCode code = new ErrorCode(300401);
		if (closeListener.manager.listener != null) closeListener.manager.listener.onCallForwardingIndicatorChanged(code);
	}
}
