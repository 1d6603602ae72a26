package com.jalmetor.util;

/**
 * Debug lines of the file helpers; they go to the module's log.
 */
public class AppLogger {
	public static void d(String msg) {
		LogUtil2.debug(msg);
	}
}
