/*
 * Stand-in for the voice engine (com.gl.softphone.UGoManager), which no registry serves: keeps the network
 * type it is told of.
 */
package com.gl.softphone;

public class UGoManager {

	private static final UGoManager instance = new UGoManager();
	private int networkType;

	public static UGoManager getInstance() {
		return instance;
	}

	public void pub_UGoUGoUpdateNetworkType(int type) {
		networkType = type;
	}
}
