/*
 * Stand-in for the IM SDK's ChatMessage (com.velleRia.data.db), which no registry serves:
 * one message with its target, type, text, direction and send status (2 = sent).
 */
package com.velleRia.data.db;

import com.velleRia.data.MSGTYPE;

public class ChatMessage {

	private String targetId;
	private MSGTYPE msgType;
	private String content;
	private boolean fromMyself;
	private int sendStatus;

	public int getSendStatus() {
		return sendStatus;
	}

	public void setSendStatus(int sendStatus) {
		this.sendStatus = sendStatus;
	}

	public String getTargetId() {
		return targetId;
	}

	public MSGTYPE getMsgType() {
		return msgType;
	}

	public String getContent() {
		return content;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public void setMsgType(MSGTYPE msgType) {
		this.msgType = msgType;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFromMyself(boolean fromMyself) {
		this.fromMyself = fromMyself;
	}
}
