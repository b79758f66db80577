package com.dallerio.tstore.helper;

import com.dallerio.tstore.pdu.Response;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Turns the T store plugin's JSON answers into Response objects.
 */
public class ConverterFactory {

	private static Converter converter;

	/**
	 * Synchronized so two threads cannot each build a Converter. The single instance is shared,
	 * which Gson allows across threads.
	 */
	public static synchronized Converter getConverter() {
		if (converter == null) {
			converter = new Converter();
		}
		return converter;
	}

	public static class Converter {

		private final Gson gson = new Gson();

		/** Null when the text is no answer of the plugin. */
		public Response fromJson(String json) {
			try {
				Response response = gson.fromJson(json, Response.class);
				// Rejects JSON that parses but has no result.code, e.g. "{}" or "null", so callers
				// can treat null as "not an answer".
				if (response == null || response.result == null || response.result.code == null) {
					return null;
				}
				return response;
			} catch (JsonParseException e) {
				return null;
			}
		}
	}
}
