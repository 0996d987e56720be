/*
 * Stand-in for the call SDK's network settings (com.lanlevio.tools.NetworkConfig), which no registry serves:
 * keeps the network type the engine is told of.
 */
package com.lanlevio.tools;

public class NetworkConfig {

	private static int networkType;

	public static void updateNetworkType(int type, boolean force) {
		networkType = type;
	}
}
