package com.qualetro.iot.base;

/**
 * 网络请求回调: result 为服务器返回内容, 失败时为 null; reqId 为发起请求时的编号
 */
public interface HttpListener {

	void OnResponse(String result, int reqId);
}
