/*
 * Collects form parameters in insertion order and joins them as URL-encoded key=value pairs.
 */
package com.welbetec.android.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数: form parameters, encoded as application/x-www-form-urlencoded (UTF-8). A null value is left out.
 */
public class RequestParams {
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	/**
	 * A null key or value is ignored, so it cannot clear an earlier entry. A repeated key replaces
	 * the value but keeps its first position.
	 */
	public void put(String key, String value) {
		if (key != null && value != null) {
			params.put(key, value);
		}
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (result.length() > 0) {
					result.append('&');
				}
				// For example, put("a","1") then put("b","x y") gives "a=1&b=x+y".
				result.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this is not reached in
			// practice.
			throw new IllegalStateException(e);
		}
		return result.toString();
	}
}
