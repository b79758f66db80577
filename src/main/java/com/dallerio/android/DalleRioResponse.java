package com.dallerio.android;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务器返回的 {code, message, data}。code 可为数字或数字串；data 为对象时取其 JSON 文本。
 * 正文不是 JSON（或 code 不是数字）时 code 为 -1，message 为解析错误。
 */
public class DalleRioResponse {

	private int code;
	private String message = "";
	private String data = "";

	public DalleRioResponse(String responseBody) {
		try {
			JSONObject json = new JSONObject(responseBody);
			Object c = json.get("code");
			code = c instanceof Number ? ((Number) c).intValue() : Integer.parseInt(String.valueOf(c).trim());
			message = json.optString("message", "");
			Object d = json.opt("data");
			if (d instanceof JSONObject || d instanceof JSONArray || d instanceof String) {
				data = d.toString();
			}
		} catch (Exception e) {
			code = -1;
			message = String.valueOf(e.getMessage());
			data = "";
		}
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getData() {
		return data;
	}
}
