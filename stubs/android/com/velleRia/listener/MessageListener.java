/*
 * Stand-in for the IM SDK's MessageListener (com.velleRia.listener), which no registry serves:
 * the SDK reports a sent message, the progress of a downloading attachment (total and current
 * in KB; 0, 0 when the download failed) and the messages received.
 */
package com.velleRia.listener;

import com.velleRia.data.db.ChatMessage;

import java.util.List;

public interface MessageListener {

	void onSendMsgRespone(ChatMessage msg);

	void onDownloadAttachedProgress(String msgId, String filePath, int total, int current);

	void onReceiveMessage(List msgList);
}
