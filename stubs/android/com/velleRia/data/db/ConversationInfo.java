/*
 * Stand-in for the IM SDK's ConversationInfo (com.velleRia.data.db), which no registry serves:
 * a conversation, pinned to the top or not, with the time of its last message.
 */
package com.velleRia.data.db;

public class ConversationInfo {

	private boolean isTop;
	private long lastTime;

	public boolean getIsTop() {
		return isTop;
	}

	public long getLastTime() {
		return lastTime;
	}
}
