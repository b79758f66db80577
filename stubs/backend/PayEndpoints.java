/*
 * Part of the stand-in backend (StandInBackend): the game backend's payment endpoints. /apimob/pay (and the web
 * pay page's Google report /apimob/gppay) delivers an order only for a signed-in user, only when the store has
 * sold that order (the billing stand-ins tell of each sale through sold(), as a game server asks the store) and
 * only once; /apimob/paymark keeps the steps of each purchase, /apimob/googleverify checks a Google purchase,
 * /apimob/upload keeps the purchase logs and the pictures sent to it. Orders, marks, logs and pictures are kept
 * in memory.
 */
package backend;

import static backend.AccountEndpoints.reply;
import static backend.StandInBackend.isEmpty;

import backend.StandInBackend.Reply;
import backend.StandInBackend.Request;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PayEndpoints {

	static final int OK = 0;
	static final int MISSING_FIELD = 3;
	static final int SIGN_ERROR = 5;
	static final int NOT_SOLD = 104;
	static final int DELIVERED = 105;

	/** What the stores have sold: order id → {cid, proof (purchase token or receipt), item}. */
	private static final Map<String, String[]> sold = new HashMap<String, String[]>();
	/** Orders delivered to the game: order id → the request's parameters. */
	private static final Map<String, Map<String, String>> orders = new LinkedHashMap<String, Map<String, String>>();
	private static final List<Map<String, String>> marks = new ArrayList<Map<String, String>>();
	private static final List<String> purchaseLogs = new ArrayList<String>();
	private static final List<byte[]> pictures = new ArrayList<byte[]>();

	static void register() {
		StandInBackend.route("/apimob/pay", PayEndpoints::pay);
		StandInBackend.route("/apimob/gppay", PayEndpoints::pay);
		StandInBackend.route("/apimob/paymark", PayEndpoints::payMark);
		StandInBackend.route("/apimob/googleverify", PayEndpoints::googleVerify);
		StandInBackend.route("/apimob/upload", PayEndpoints::upload);
	}

	/** A store's sale (cid 13 Google Play, 20 Naver, 21 T store), as the store's server would confirm it. */
	public static synchronized void sold(String cid, String orderId, String proof, String item) {
		sold.put(orderId, new String[] { cid, proof, item });
	}

	/** The orders delivered so far, in order: each the parameters the client sent. */
	public static synchronized List<Map<String, String>> orders() {
		return new ArrayList<Map<String, String>>(orders.values());
	}

	/**
	 * POST common + appid, pay_ext, cid, pay_amount, pay_currency, server_id, item, package_name, orderId, token,
	 * nonce, signdata (the T store's receipt); /apimob/gppay sends the Google fields with cid 13.
	 */
	static synchronized Reply pay(Request req) {
		if (!signedIn(req)) {
			return reply(SIGN_ERROR, "sign error", null);
		}
		String orderId = req.param("orderId");
		String cid = req.param("cid");
		if (isEmpty(orderId) || isEmpty(cid) || isEmpty(req.param("item"))) {
			return reply(MISSING_FIELD, "orderId, cid and item are required", null);
		}
		String[] sale = sold.get(orderId);
		String proof = "21".equals(cid) ? req.param("signdata") : req.param("token");
		if (sale == null || !sale[0].equals(cid) || !sale[1].equals(proof) || !sale[2].equals(req.param("item"))) {
			return reply(NOT_SOLD, "the store has not sold this order", null);
		}
		if (orders.containsKey(orderId)) {
			return reply(DELIVERED, "order already delivered", null);
		}
		orders.put(orderId, new LinkedHashMap<String, String>(req.params));
		JsonObject data = new JsonObject();
		data.addProperty("orderId", orderId);
		return reply(OK, "order delivered", data);
	}

	/** POST common + pay_ext, cid, pay_amount, server_id, item, package_name, orderId, payStatus. */
	static synchronized Reply payMark(Request req) {
		if (isEmpty(req.param("payStatus"))) {
			return reply(MISSING_FIELD, "payStatus is required", null);
		}
		marks.add(new LinkedHashMap<String, String>(req.params));
		return reply(OK, "marked", null);
	}

	/** POST common + item, package_name, token: whether Google sold that purchase, and whether it was delivered. */
	static synchronized Reply googleVerify(Request req) {
		for (Map.Entry<String, String[]> sale : sold.entrySet()) {
			String[] s = sale.getValue();
			if (s[0].equals("13") && s[1].equals(req.param("token")) && s[2].equals(req.param("item"))) {
				JsonObject data = new JsonObject();
				data.addProperty("orderId", sale.getKey());
				data.addProperty("delivered", orders.containsKey(sale.getKey()));
				return reply(OK, "purchase valid", data);
			}
		}
		return reply(NOT_SOLD, "no such purchase", null);
	}

	/** A picture (multipart, part "file") → its link; a purchase log (form field purchase_log) → kept. */
	static synchronized Reply upload(Request req) {
		String type = req.contentType == null ? "" : req.contentType;
		if (type.startsWith("multipart/form-data")) {
			byte[] picture = filePart(req.body, type.substring(type.indexOf("boundary=") + 9));
			if (picture == null) {
				return reply(MISSING_FIELD, "no file", null);
			}
			pictures.add(picture);
			JsonObject data = new JsonObject();
			data.addProperty("file_link", "http://" + req.host + "/apimob/upload/" + pictures.size() + ".png");
			return reply(OK, "uploaded", data);
		}
		if (isEmpty(req.param("purchase_log"))) {
			return reply(MISSING_FIELD, "purchase_log or a file is required", null);
		}
		purchaseLogs.add(req.param("purchase_log"));
		return reply(OK, "log kept", null);
	}

	/** The bytes of the first part that carries a file name. */
	private static byte[] filePart(byte[] body, String boundary) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String delimiter = "--" + boundary;
		for (int at = text.indexOf(delimiter); at >= 0; at = text.indexOf(delimiter, at + delimiter.length())) {
			int headersEnd = text.indexOf("\r\n\r\n", at);
			int next = text.indexOf("\r\n" + delimiter, at + delimiter.length());
			if (headersEnd < 0 || next < 0) {
				break;
			}
			if (text.substring(at, headersEnd).contains("filename=")) {
				return text.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
			}
		}
		return null;
	}

	/** The request's uid must be the user of the session its sign names. */
	private static boolean signedIn(Request req) {
		Reply info = AccountEndpoints.userInfo(req);
		JsonObject body = JsonParser.parseString(new String(info.body, StandardCharsets.UTF_8)).getAsJsonObject();
		return body.get("code").getAsInt() == OK && body.getAsJsonObject("data").has("user_id")
				&& body.getAsJsonObject("data").get("user_id").getAsString().equals(req.param("uid"));
	}
}
