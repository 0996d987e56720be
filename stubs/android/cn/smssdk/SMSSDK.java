/*
 * Stand-in for the SMS verification SDK (cn.smssdk.SMSSDK), which no registry serves.
 * No SMS is sent here: the registration screen takes its code from the app's own server,
 * so the handler it registers is never called.
 */
package cn.smssdk;

public class SMSSDK {

	public static final int RESULT_COMPLETE = -1;
	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

	public static void registerEventHandler(EventHandler handler) {
	}
}
