/*
 * Stand-in for the call SDK demo's broadcast names (com.lanlevio.tool.UIDfineAction), which no registry serves:
 * the call screens and ConnectionService talk through these broadcasts.
 */
package com.lanlevio.tool;

public class UIDfineAction {

	public static final String ACTION_DIAL = "com.lanlevio.action.dial";
	public static final String ACTION_DIAL_STATE = "com.lanlevio.action.dial.state";
	public static final String ACTION_ANSWER = "com.lanlevio.action.answer";
	public static final String ACTION_CALL_TIME = "com.lanlevio.action.call.time";
	public static final String ACTION_NETWORK_STATE = "com.lanlevio.action.network.state";
	public static final String ACTION_NET_ERROR_KICKOUT = "com.lanlevio.action.net.error.kickout";
	public static final String ACTION_CALL_STOP_RECALL_TIMER = "com.lanlevio.action.call.stop.recall.timer";
	public static final String CALL_UID = "call_uid";
}
