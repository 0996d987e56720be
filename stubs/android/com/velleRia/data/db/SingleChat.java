/*
 * Stand-in for the IM SDK's SingleChat (com.velleRia.data.db), which no registry serves:
 * a message to one user.
 */
package com.velleRia.data.db;

public class SingleChat extends ChatMessage {
}
