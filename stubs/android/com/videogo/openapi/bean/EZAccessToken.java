/*
 * Stand-in for the EZVIZ SDK's access token (com.videogo.openapi.bean.EZAccessToken), which no registry serves.
 */
package com.videogo.openapi.bean;

public class EZAccessToken {

	private final String accessToken;

	public EZAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getAccessToken() {
		return accessToken;
	}
}
