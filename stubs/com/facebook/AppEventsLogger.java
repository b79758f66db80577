/*
 * Stand-in for the Facebook Android SDK 3.x app events (com.facebook.AppEventsLogger), a tracking SDK: it records
 * each activation and event it is given, in order, as "name value {parameters}".
 */
package com.facebook;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {

	/** Every activation and event of this run. */
	public static final List<String> events = new ArrayList<String>();

	public static void activateApp(Context context) {
		record("activateApp", null, null);
	}

	public static void activateApp(Context context, String applicationId) {
		record("activateApp " + applicationId, null, null);
	}

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public void logEvent(String eventName) {
		record(eventName, null, null);
	}

	public void logEvent(String eventName, Bundle parameters) {
		record(eventName, null, parameters);
	}

	public void logEvent(String eventName, double valueToSum, Bundle parameters) {
		record(eventName, valueToSum, parameters);
	}

	private static void record(String name, Double value, Bundle parameters) {
		StringBuilder line = new StringBuilder(name);
		if (value != null) {
			line.append(' ').append(value);
		}
		if (parameters != null) {
			line.append(" {");
			for (String key : parameters.keySet()) {
				line.append(key).append('=').append(parameters.get(key)).append(';');
			}
			line.append('}');
		}
		synchronized (events) {
			events.add(line.toString());
		}
	}
}
