/*
 * Stand-in for Google Analytics v4's logger (com.google.android.gms.analytics.Logger): keeps the log level.
 */
package com.google.android.gms.analytics;

public class Logger {

	int logLevel;

	public void setLogLevel(int level) {
		logLevel = level;
	}
}
