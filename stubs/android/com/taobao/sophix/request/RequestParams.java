/*
 * Stand-in for Alibaba's Sophix hot-fix SDK (com.taobao.sophix.request.RequestParams), which no registry serves:
 * the values of a patch query.
 */
package com.taobao.sophix.request;

public class RequestParams {

	public String idSecret;
	public String utdid;
	public String deviceKey;
	public String appVersion;
	public int queryFlag;
}
