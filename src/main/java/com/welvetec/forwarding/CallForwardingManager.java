package com.welvetec.forwarding;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.welvetec.DevicesTools;
import com.welvetec.ErrorCode;
import com.welvetec.ProvidersForwardingListener;

/**
 * 呼叫转移管理器 <br/>
 * 此管理器支持单卡双卡逻辑处理及操作 <br/>
 * 
 */
public final class CallForwardingManager {
	
	static CallForwardingManager instance = null;
	public static CallForwardingManager getInstance() {
		if (instance == null) {
			instance = new CallForwardingManager();
		}
		return instance;
	}
	
	private TelephonyManager telephonyManager;
	ProvidersForwardingListener listener;
	private ForwardingPhoneStateListener phoneListener;

	/**
	 * 关闭呼叫转移 <br/>
	 * 执行结束回调。 <br/>
	 * 
	 * @param context
	 */
	public final void closeCallForwarding(final Context context) {
		DevicesTools.getSimOperator(context,new CloseOperatorListener(this, context));
	}
	
	/**
	 * 启动电话状态监听 <br/>
	 * 
	 * @param context
	 */
	public final void startListening(final Context context, final ProvidersForwardingListener listener) {
		this.listener = listener;
		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		}
		Log.v("FORWARDING_TAG", "1-ON_FORWARDING:"+telephonyManager.getPhoneType() + "      0   " + (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE));
		if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
			phoneListener = new ForwardingPhoneStateListener(this);
		}
		if (phoneListener != null) {
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_FORWARDING_INDICATOR);
		}
		Log.v("FORWARDING_TAG", "2-ON_FORWARDING:" + telephonyManager.getPhoneType() + "      0   " + (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE ? false : true));
	}
	
	static final String[] simExtraKeys = new String[] { 
		"subscription",  
		"Subscription",  
		"com.android.phone.extra.slot", 
		"phone",  
		"com.android.phone.DialingMode",  
		"simId",  
		"simnum",  
		"phone_type",  
		"simSlot"  
	};   
	
	/**
	 * 打开呼叫转移 <br/>
	 * 执行结束回调。 <br/>
	 * 
	 * @param context
	 */
	public final void openCallForwarding(final Context context, final String phoneNumber) {
		final String number = phoneNumber == null ? null : PhoneNumberUtils.stripSeparators(phoneNumber);
		if (number == null || number.length() <= 0 || !PhoneNumberUtils.isGlobalPhoneNumber(number)) {
			final ErrorCode code = new ErrorCode(300402);
			if (listener != null) listener.onCallForwardingIndicatorChanged(code);
			return;
		}
		DevicesTools.getSimOperator(context,new OperatorCallListener(this, number, context));
	}
	
	/**
	 * 继续监听电话状态 <br/>
	 * 
	 */
	public final void resumeListening() {
		if (telephonyManager != null && phoneListener != null) {
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_FORWARDING_INDICATOR);
		}
	}
	
}
