/*
 * Stand-in for the IM SDK's DatabaseManager (com.velleRia.data.db), which no registry serves:
 * the SDK's message database; here nothing is held open, so close() has nothing to release.
 */
package com.velleRia.data.db;

public class DatabaseManager {

	private static final DatabaseManager instance = new DatabaseManager();

	public static DatabaseManager getInstance() {
		return instance;
	}

	public void close() {
	}
}
