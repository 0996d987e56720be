/*
 * Stand-in for the SMS verification SDK's EventHandler (cn.smssdk), which no registry serves:
 * the SDK reports each finished step to afterEvent(event, result, data).
 */
package cn.smssdk;

public class EventHandler {

	public void afterEvent(int event, int result, Object data) {
	}
}
