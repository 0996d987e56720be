/*
 * Stand-in for the IM SDK's message types (com.velleRia.data.MSGTYPE), which no registry serves:
 * only the text message that the app sends and reads.
 */
package com.velleRia.data;

public enum MSGTYPE {
	MSG_DATA_TEXT
}
