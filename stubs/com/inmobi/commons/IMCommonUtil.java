/*
 * Stand-in for InMobi's common utilities (com.inmobi.commons.IMCommonUtil): keeps the log level.
 */
package com.inmobi.commons;

public class IMCommonUtil {

	public enum LOG_LEVEL {
		DEBUG
	}

	static LOG_LEVEL logLevel;

	public static void setLogLevel(LOG_LEVEL level) {
		logLevel = level;
	}
}
