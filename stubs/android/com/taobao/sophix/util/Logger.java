/*
 * Stand-in for Alibaba's Sophix hot-fix SDK (com.taobao.sophix.util.Logger), which no registry serves:
 * writes to android.util.Log at the level set (info, warnings and errors by default).
 */
package com.taobao.sophix.util;

import android.util.Log;

public class Logger {

	public enum Level {
		V, D, I
	}

	private static boolean enabled = true;
	private static Level level = Level.I;

	public static void setLogEnabled(boolean logEnabled) {
		enabled = logEnabled;
	}

	public static void setLogLevel(Level logLevel) {
		level = logLevel;
	}

	public static void verbose(String tag, Object... msgs) {
		log(Level.V, Log.VERBOSE, tag, null, msgs);
	}

	public static void debug(String tag, Object... msgs) {
		log(Level.D, Log.DEBUG, tag, null, msgs);
	}

	public static void info(String tag, Object... msgs) {
		log(Level.I, Log.INFO, tag, null, msgs);
	}

	public static void warn(String tag, Object... msgs) {
		log(Level.I, Log.WARN, tag, null, msgs);
	}

	public static void error(String tag, Object... msgs) {
		log(Level.I, Log.ERROR, tag, null, msgs);
	}

	public static void verboseThrowable(String tag, String msg, Throwable t) {
		log(Level.V, Log.VERBOSE, tag, t, msg);
	}

	public static void debugThrowable(String tag, String msg, Throwable t) {
		log(Level.D, Log.DEBUG, tag, t, msg);
	}

	private static void log(Level min, int priority, String tag, Throwable t, Object... msgs) {
		if (!enabled || min.ordinal() < level.ordinal()) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		for (Object msg : msgs) {
			sb.append(msg).append(' ');
		}
		if (t != null) {
			sb.append('\n').append(Log.getStackTraceString(t));
		}
		Log.println(priority, tag, sb.toString());
	}
}
