/*
 * Stand-in for the EZVIZ camera SDK (com.videogo.openapi.EZOpenSDK) and its cloud, which can't be had: no
 * EZVIZ account is logged in here, so the access token is empty and the account has no cameras.
 */
package com.videogo.openapi;

import com.videogo.openapi.bean.EZAccessToken;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class EZOpenSDK {

	private EZAccessToken token = new EZAccessToken("");

	public EZAccessToken getEZAccessToken() {
		return token;
	}

	/** The account's cameras, a page at a time. */
	public List<EZDeviceInfo> getDeviceList(int pageIndex, int pageSize) {
		// pageIndex and pageSize are ignored: always empty.
		return new ArrayList<EZDeviceInfo>();
	}

	public void logout() {
		token = new EZAccessToken("");
	}
}
