/*
 * Builds an MD5-signed request ticket, posts it on a background thread and checks the signature on
 * the reply before passing the result to a listener. generateCert hashes the app key and secret,
 * plus a non-empty uid, into the static cert. toJson wraps the parameter bundle in an envelope and
 * signs it with cert. sendTicket then recomputes the reply's signature from cert, the raw
 * ticket_sdata text, code and msg.
 */
package com.ixraren;

import android.os.Bundle;
import android.util.Log;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class DalleRioTicket {

	/**
	 * Shared by all instances and overwritten by every constructor call and every setUid; toJson
	 * and the reply check in sendTicket both read whatever value is current.
	 */
	public static String cert;
	private static final String APP_KEY = "YOUR_APP_KEY";
	private static final String APP_SECRET = "YOUR_APP_SECRET";
	private static final String TAG = "DalleRioTicket";
	private String uid = "";
	private Bundle params;
	private int code;
	private String message;
	private String sData;
	private String sign;

	public DalleRioTicket() {
		generateCert();
	}

	/**
	 * Regenerates cert because its hash includes the uid, so a non-empty uid changes the key used
	 * by every later signature.
	 */
	public void setUid(String uid) {
		this.uid = uid;
		generateCert();
	}

	public void setParams(Bundle params) {
		this.params = params;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return this.code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return this.message;
	}

	public void setSData(String sData) {
		this.sData = sData;
	}

	public String getSData() {
		return this.sData;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getSign() {
		return this.sign;
	}

	/**
	 * With uid "42" the hash input is APP_KEY + APP_SECRET + "42"; with a null or empty uid it is
	 * APP_KEY + APP_SECRET alone.
	 */
	private void generateCert() {
		String md5Source = "";
		if (uid != null && !uid.equals("")) {
			md5Source = APP_KEY + APP_SECRET + uid;
		} else {
			md5Source = APP_KEY + APP_SECRET;
		}

		cert = DalleRioUtil.md5(md5Source);
		Log.i(TAG, "generateCert");
	}

	/**
	 * A null bundle yields an empty data object; an entry that JSONObject.put rejects, such as a
	 * NaN or infinite double, is logged and left out while the other keys still go in.
	 */
	private JSONObject paramToJsonData(Bundle param) {
		JSONObject json = new JSONObject();
		if (param != null) {
			Set<String> keySet = param.keySet();
			Iterator<String> it = keySet.iterator();
			while (it.hasNext()) {
				String key = (String) it.next();
				Object obj = param.get(key);
				try {
					json.put(key, obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("data", json);
			jsonData.put("plat", "android");
			jsonData.put("sdk_version", "android3.4.5");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i(TAG, "bundleToJson: jsonData=" + jsonData.toString());
		return jsonData;
	}

	public String toJson() {
		JSONObject jsonObject;
		jsonObject = new JSONObject();
		JSONObject jsonData = paramToJsonData(params);
		try {
			jsonObject.put("uid", uid);
			jsonObject.put("app_key", APP_KEY);
			// The signature is MD5 of the cert string followed directly by the envelope's JSON
			// text, with no separator between them.
			String sign = DalleRioUtil.md5(cert + jsonData.toString());
			Log.i(TAG, "md5 sign: " + jsonData.toString());
			jsonObject.put("ticket_sign", sign); // 数字签名
			jsonObject.put("ticket_sdata", jsonData);
		} catch (JSONException e) {
			e.printStackTrace();

		}
		Log.i(TAG, "jsonObject.toString=" + jsonObject.toString());
		return jsonObject.toString();
	}

	/**
	 * Takes the raw text between "ticket_sdata": and the following ,"ticket_sign": so the check
	 * hashes the exact characters received rather than a re-serialized copy whose key order could
	 * differ. ticket_sdata must come right before ticket_sign; if the end marker is absent,
	 * indexOf gives -1 and substring throws.
	 */
	public static String extractTicketSdata(String response) {
		String sdata_start = "\"ticket_sdata\":";
		String sdata_end = ",\"ticket_sign\":";
		int start = response.indexOf(sdata_start) + sdata_start.length();
		int end = response.indexOf(sdata_end);
		String sdata = response.substring(start, end);
		Log.i(TAG, "extractTicketSdata:" + sdata);
		return sdata;
	}

	public static void sendTicket(final String requestUrl, final Bundle parameters,
			final String httpMethod, final DalleRio.ITicketRequestListener requestListener) {
		// An empty URL is only logged: no thread starts and the listener is never called.
		if (requestUrl.equals(""))
			DalleRioUtil.logd(TAG, "Async request url is empty.");
		else {
			new Thread() {
				@Override
				public void run() {
					try {
						String resp;
						DalleRioTicket dalleRioTicket = new DalleRioTicket();
						if (parameters != null) {

							// A non-empty uid here is folded into cert, which changes the
							// signature key.
							String uid = parameters.getString("uid");
							if (uid != null && !uid.equals(""))
								dalleRioTicket.setUid(uid);
						}
						dalleRioTicket.setParams(parameters);
						Bundle param = new Bundle();
						param.putString("ticket", dalleRioTicket.toJson());
						resp = DalleRioUtil.openUrl(requestUrl, httpMethod, param, "");
						Log.i(TAG, "sendTicket Response:" + resp);
						
						JSONObject jsonResult = new JSONObject(resp);

						JSONObject ticket = jsonResult.getJSONObject("ticket");
						int code = ticket.getInt("code");
						String message = ticket.getString("msg");
						String sData = ticket.getString("ticket_sdata");
						String sign = ticket.getString("ticket_sign");

						// 验证签名
						String md5Source;
						String sdata = DalleRioTicket.extractTicketSdata(resp);
						// For example, code 0 and msg "ok" give the hash input cert + sdata + "0"
						// + "ok".
						md5Source = DalleRioTicket.cert + sdata + code + message;
						String md5Temp = DalleRioUtil.md5(md5Source);
						Log.i(TAG, "服务器 md5Source：" + sdata + code + message);
						Log.i(TAG, "服务器sign：" + sign);
						Log.i(TAG, "客户端sign：" + md5Temp);
						if (sign.equals(md5Temp)) {
							Log.i(TAG, "验证签名成功");
						} else {
							// A mismatch does not throw; the listener still gets onComplete, with
							// code -1 and this message in place of the server's.
							code = -1;
							message = "验证签名失败";
							Log.i(TAG, "验证签名失败");
						}
						dalleRioTicket.setCode(code);
						dalleRioTicket.setMessage(message);
						dalleRioTicket.setSData(sData);
						dalleRioTicket.setSign(sign);
						requestListener.onComplete(dalleRioTicket);
					} catch (FileNotFoundException e) {
						// FileNotFoundException and MalformedURLException are caught ahead of
						// IOException because both extend it; in the reverse order these handlers
						// would be unreachable and the code would not compile.
						DalleRioUtil.logd(TAG, "onFileNotFoundException:" + e.getMessage());
						requestListener.onFileNotFoundException(e);
					} catch (MalformedURLException e) {
						DalleRioUtil.logd(TAG, "MalformedURLException:" + e.getMessage());
						requestListener.onMalformedURLException(e);
					} catch (IOException e) {
						DalleRioUtil.logd(TAG, "IOException:" + e.getMessage());
						requestListener.onIOException(e);
					} catch (JSONException e) {
						DalleRioUtil.logd(TAG, "JSONException:" + e.getMessage());
						requestListener.onJSONException(e);
					} catch (TimeoutException e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}
}
