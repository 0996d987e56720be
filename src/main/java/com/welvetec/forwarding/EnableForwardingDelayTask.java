package com.welvetec.forwarding;

import android.util.Log;

import com.welvetec.ErrorCode;

final class EnableForwardingDelayTask implements Runnable {
	final OperatorCallListener operatorListener;
	EnableForwardingDelayTask(final OperatorCallListener operatorListener) {
		this.operatorListener = operatorListener;
	}
	@Override
	public final void run() {
		Log.v("FORWARDING_TAG", "ON_FORWARDING:" + true);
		final ErrorCode code = new ErrorCode(300400);
		if (operatorListener.manager.listener != null) operatorListener.manager.listener.onCallForwardingIndicatorChanged(code);
	}
}
