package com.welbetec.android.gaeasdkbase;

import static org.junit.Assert.fail;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.AnalyticsEndpoints;
import backend.StandInBackend;

/** Test helper: the stand-in collector's uploads, with bounded waits for the client's requests. */
public class CollectorUploads {

	public static void start() throws Exception {
		StandInBackend.start();
	}

	/** The first uploaded event whose fields hold the given values (key, value, key, value...), waiting up to 15 s. */
	public static JsonObject await(String... fields) throws InterruptedException {
		// 150 rounds of 100 ms give the 15 s bound.
		for (int i = 0; i < 150; i++) {
			// Every upload so far is searched, including earlier tests' uploads, so callers should
			// match on values unique to their test.
			for (JsonArray post : AnalyticsEndpoints.uploads) {
				if (find(post, fields) != null) {
					return find(post, fields);
				}
			}
			Thread.sleep(100);
		}
		// fail throws, so the null return is never reached.
		fail("no upload with " + java.util.Arrays.toString(fields));
		return null;
	}

	public static JsonObject find(JsonArray post, String... fields) {
		for (JsonElement event : post) {
			boolean match = true;
			// Fields come in key and value pairs, so an odd count indexes past the end.
			for (int i = 0; i < fields.length; i += 2) {
				JsonElement field = event.getAsJsonObject().get(fields[i]);
				// Values compare as text: "6.00" does not match "6.0". A missing field or a JSON
				// null never matches.
				match &= field != null && !field.isJsonNull() && field.getAsString().equals(fields[i + 1]);
			}
			if (match) {
				return event.getAsJsonObject();
			}
		}
		return null;
	}

	/** Waits up to 15 s until no request of HCKHttpClient is under way. */
	public static void awaitRequestsDone() throws InterruptedException {
		for (int i = 0; i < 150; i++) {
			boolean running = false;
			// A request counts as under way while any thread is named HCKHttpClient.
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				running |= thread.getName().equals("HCKHttpClient");
			}
			if (!running) {
				return;
			}
			Thread.sleep(100);
		}
		fail("requests still under way");
	}
}
