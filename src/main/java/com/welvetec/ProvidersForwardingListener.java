package com.welvetec;

/**
 * 呼叫转移状态回调 <br/>
 * 300400 已开启, 300401 已关闭, 300402 号码无效 <br/>
 * 
 */
public interface ProvidersForwardingListener {
	void onCallForwardingIndicatorChanged(final ErrorCode code);
}
