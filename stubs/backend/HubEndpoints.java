/*
 * Part of the stand-in backend (StandInBackend): the game backend's start-up configuration (/apimob/unionConfig),
 * the ticket host's query, and the pages that the SDK's web views load (user center, person center, Facebook
 * invite, pay page, questions, home, forum, legal documents). The configuration is computed from the request's
 * game (domain) and channel (union_id): each key is "<service>-<game>-<channel>" and each secret its md5, so the
 * sign-in stand-ins can check what a client sends. The store key pair is made once per run (storeKeys()).
 */
package backend;

import static backend.StandInBackend.isEmpty;

import backend.StandInBackend.Reply;
import backend.StandInBackend.Request;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;

public class HubEndpoints {

	/** The ticket host's apps: app key → app secret (the pair com.ixraren.DalleRioTicket holds). */
	private static final Map<String, String> TICKET_APPS = new TreeMap<String, String>();
	/** The products each game sells: sku → price in cents. */
	private static final Map<String, Integer> PRODUCTS = new TreeMap<String, Integer>();
	/** Per game, the newest client version that has asked for its configuration (a test may offer a newer one). */
	public static final Map<String, Integer> latestVersions = new TreeMap<String, Integer>();
	/** lm_version's forced_update: "0" makes the update forced; a test may set another value. */
	public static String forcedUpdate = "0";
	private static KeyPair storeKeys;

	static {
		TICKET_APPS.put("YOUR_APP_KEY", "YOUR_APP_SECRET");
		PRODUCTS.put("gem60", 600);
		PRODUCTS.put("gem300", 3000);
		PRODUCTS.put("gem980", 9800);
	}

	static void register() {
		StandInBackend.route("/apimob/unionConfig", HubEndpoints::unionConfig);
		StandInBackend.route("/cm_commonquery/gameList", HubEndpoints::gameList);
		StandInBackend.route("/user/tokenLogin", HubEndpoints::userCenter);
		StandInBackend.route("/question/index", HubEndpoints::question);
		StandInBackend.route("/game", HubEndpoints::gamePage);
		StandInBackend.route("/game/*", HubEndpoints::gamePage);
		StandInBackend.route("/service/privacy", HubEndpoints::document);
		StandInBackend.route("/service/terms", HubEndpoints::document);
		StandInBackend.route("/service/terms2", HubEndpoints::document);
		StandInBackend.route("/service/rule", HubEndpoints::document);
		StandInBackend.route("/service/purchase", HubEndpoints::document);
	}

	/**
	 * The stores' RSA key pair: the public half is served as googleplay.key and NStore.BASE64_PUBLIC_KEY; the
	 * billing stand-ins sign purchases with the private half.
	 */
	public static synchronized KeyPair storeKeys() {
		if (storeKeys == null) {
			try {
				KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
				generator.initialize(2048);
				storeKeys = generator.generateKeyPair();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return storeKeys;
	}

	/** A service's key for a game and channel, as unionConfig serves it. */
	public static String key(String service, String game, String channel) {
		return service + "-" + game + "-" + channel;
	}

	/** A service's secret for a game and channel, as unionConfig serves it. */
	public static String secret(String service, String game, String channel) {
		return AccountEndpoints.md5(key(service, game, channel));
	}

	/**
	 * POST domain (game id), union_id (channel), action (1 open, 2 guest registration, 3 registration), clientVersion.
	 * lm_version names the newest client version that has asked for the game; an older client must update.
	 */
	static synchronized Reply unionConfig(Request req) {
		String game = req.param("domain");
		String channel = req.param("union_id");
		String action = req.param("action");
		if (isEmpty(game) || isEmpty(channel)) {
			return config(1, "unknown game or channel", null);
		}
		if (!"1".equals(action) && !"2".equals(action) && !"3".equals(action)) {
			return config(2, "unknown action", null);
		}
		String base = "http://" + req.host;
		JsonObject info = new JsonObject();
		info.add("weibo", social("weibo", game, channel, base, "key", "secret", "callbackurl"));
		info.add("tencentweibo", social("tencentweibo", game, channel, base, "key", "secret", "callbackurl"));
		info.add("qq", social("qq", game, channel, base, "key", "secret", "callbackurl"));
		info.add("twitter", social("twitter", game, channel, base, "oauthConsumerKey", "oauthConsumerSecret",
				"oauthCallback"));
		JsonObject google = social("googleplus", game, channel, base, "googleClientId", "googleApiKey", "callbackurl");
		info.add("googleplus", google);
		JsonObject facebook = social("facebook", game, channel, base, "AppId", "AppSecret", "Appcallbackurl");
		facebook.addProperty("ADKey", key("fbad", game, channel));
		info.add("facebook", facebook);

		String storeKey = Base64.getEncoder().encodeToString(storeKeys().getPublic().getEncoded());
		info.add("googleplay", object("key", storeKey));
		info.add("NStore", object("AppCode", key("nstore", game, channel), "IAP_KEY", secret("nstore", game, channel),
				"BASE64_PUBLIC_KEY", storeKey));
		info.add("TStore", object("AppID", key("tstore", game, channel), "pluginMode", "release"));
		JsonObject products = new JsonObject();
		for (Map.Entry<String, Integer> product : PRODUCTS.entrySet()) {
			String price = String.format(Locale.US, "%.2f", product.getValue() / 100.0);
			products.addProperty(product.getKey(), "Buy " + product.getKey() + " for " + price + "?|" + product.getKey()
					+ ": " + price);
		}
		info.add("android_product_id", products);

		info.add("appsFlyer", object("DevKey", key("appsflyer", game, channel)));
		info.add("chartboost", object("AppId", key("chartboost", game, channel), "AppSignature",
				secret("chartboost", game, channel)));
		info.add("MobileApp", object("conversionKey", secret("mat", game, channel), "AdvertiserId",
				key("mat", game, channel)));
		info.add("Mobogenie", object("MobogenieId", key("mobogenie", game, channel)));
		info.add("metaps", object("applicationId", key("metaps", game, channel)));
		info.add("GoogleAnalytics", object("trackingID", "UA-" + game + "-" + channel));
		info.add("googleAdWords", object("conversionId", key("adwords", game, channel), "label", "install"));
		info.add("inmobi", object("AppId", key("inmobi", game, channel)));

		JsonObject floatButton = object("floatFBURL", "http://home.example/game/" + game + "/fans", "floatHomeURL",
				"http://home.example/game/" + game, "floatForumURL", "http://forum.example/game/" + game, "inven",
				"http://mobile.example/game/" + game);
		floatButton.addProperty("floatbtn_ext", 0x7a);
		info.add("FloatBtnConfig", floatButton);

		int version = parseInt(req.param("clientVersion"));
		Integer latest = latestVersions.get(game);
		if (latest == null || version > latest) {
			latestVersions.put(game, version);
			latest = version;
		}
		info.add("lm_version", object("latest_version", String.valueOf(latest), "down_url",
				base + "/download/" + game, "forced_update", forcedUpdate));
		info.add("user_agreement_version", object("version_code", "1", "agreement_url",
				"http://www.sdk-service.example/service/terms"));
		return config(0, "ok", info);
	}

	/**
	 * POST ticket={"uid","app_key","ticket_sign","ticket_sdata"}: ticket_sign must be md5(cert + ticket_sdata as
	 * sent), cert = md5(app_key + app_secret [+ uid]); the password in the data must be RSA-encrypted with the
	 * ticket key. The reply is signed the same way over its own ticket_sdata, code and msg.
	 */
	static synchronized Reply gameList(Request req) throws Exception {
		String ticket = req.param("ticket");
		if (isEmpty(ticket)) {
			return Reply.json("{\"error\":\"no ticket\"}");
		}
		JsonObject json = JsonParser.parseString(ticket).getAsJsonObject();
		String uid = json.get("uid").getAsString();
		String secret = TICKET_APPS.get(json.get("app_key").getAsString());
		if (secret == null) {
			return Reply.json("{\"error\":\"unknown app_key\"}");
		}
		String cert = AccountEndpoints.md5(json.get("app_key").getAsString() + secret + uid);
		String marker = "\"ticket_sdata\":";
		String sdata = ticket.substring(ticket.indexOf(marker) + marker.length(), ticket.lastIndexOf('}'));
		int code;
		String msg;
		JsonObject data = new JsonObject();
		if (!AccountEndpoints.md5(cert + sdata).equals(json.get("ticket_sign").getAsString())) {
			code = 1;
			msg = "sign error";
		} else if (decrypt(json.getAsJsonObject("ticket_sdata").getAsJsonObject("data").get("password")
				.getAsString()) == null) {
			code = 2;
			msg = "password not readable";
		} else {
			code = 0;
			msg = "ok";
			data.addProperty("uid", uid);
			data.add("games", new Gson().toJsonTree(latestVersions.keySet()));
		}
		String replyData = data.toString();
		String sign = AccountEndpoints.md5(cert + replyData + code + msg);
		return Reply.json("{\"ticket\":{\"code\":" + code + ",\"msg\":\"" + msg + "\",\"ticket_sdata\":" + replyData
				+ ",\"ticket_sign\":\"" + sign + "\"}}");
	}

	/**
	 * The user center (jumpto=/user/email, with rid: the person center), the Facebook invite page
	 * (jumpto=/fbinvite) and the pay page (jumpto=/pay/mpay); all need the uid and token of a signed-in user.
	 */
	static Reply userCenter(Request req) {
		String uid = req.param("uid");
		if (isEmpty(uid) || isEmpty(req.param("token"))) {
			return page("Sign in", "<p>Please sign in first.</p>" + button("doClose()", "Close"));
		}
		String jumpto = String.valueOf(req.param("jumpto"));
		if (jumpto.equals("/pay/mpay")) {
			return payPage(req, uid);
		}
		if (jumpto.equals("/fbinvite")) {
			return page("Invite friends", "<p>Invite your Facebook friends to play with user " + escape(uid) + ".</p>"
					+ button("doFinish()", "Done") + button("doClose()", "Close"));
		}
		StringBuilder body = new StringBuilder("<p>User " + escape(uid) + ", server "
				+ escape(String.valueOf(req.param("serverId"))) + "</p>");
		if (!isEmpty(req.param("rid"))) {
			body.append("<p>Role ").append(escape(req.param("rid"))).append(" <img id=\"avatar\" alt=\"\"/></p>")
					.append("<script>function showAvatar(link, name) {"
							+ " document.getElementById('avatar').src = link; }</script>")
					.append(button("doUploadImage('showAvatar', 'avatar')", "Change picture"));
		}
		body.append(button("doFinish()", "Done")).append(button("doClose()", "Close"))
				.append(button("GAEA_Logout()", "Log out"));
		return page("User center", body.toString());
	}

	private static Reply payPage(Request req, String uid) {
		String item = String.valueOf(req.param("item"));
		Integer cents = PRODUCTS.get(item);
		if (cents == null) {
			return page("Pay", "<p>No such product: " + escape(item) + "</p>" + button("doClose()", "Close"));
		}
		String amount = String.format(Locale.US, "%.2f", cents / 100.0);
		String order = String.valueOf(req.param("pay_ext"));
		String sid = String.valueOf(req.param("sid"));
		return page("Pay", "<p>" + escape(item) + ": " + amount + " CNY, order " + escape(order) + "</p>"
				+ button("doGoogle('" + js(item) + "', '" + js(sid) + "', '" + js(order) + "')", "Google Play")
				+ button("alipayInAppPurchaseV2('out_trade_no=" + js(order) + "&subject=" + js(item) + "&total_fee="
						+ amount + "&buyer=" + js(uid) + "')", "Alipay")
				+ button("weChatInAppPurchase('" + js(AccountEndpoints.md5(order + uid)) + "', '"
						+ js(req.param("pid") + "") + "', '" + js(order) + "', '" + js(item) + "')", "WeChat")
				+ button("doClose()", "Close"));
	}

	static Reply question(Request req) {
		if (isEmpty(req.param("uid")) || isEmpty(req.param("token"))) {
			return page("Questions", "<p>Please sign in first.</p>" + button("doClose()", "Close"));
		}
		return page("Questions", "<p>Ask a question, user " + escape(req.param("uid")) + ".</p>"
				+ "<textarea></textarea>" + button("doFinish()", "Send") + button("doClose()", "Close"));
	}

	/** home.example/game/<game>[/fans], forum.example/game/<game>, mobile.example/game/<game>. */
	static Reply gamePage(Request req) {
		String title = req.host.startsWith("forum.") ? "Forum"
				: req.host.startsWith("mobile.") ? "Mobile" : req.path.endsWith("/fans") ? "Fans" : "Home";
		return page(title, "<p>" + title + " of " + escape(req.path.replaceAll("^/game/?", "")) + " ("
				+ escape(String.valueOf(req.param("languageCode"))) + ")</p>" + button("doFinish()", "Done")
				+ button("doClose()", "Close"));
	}

	/** The legal documents (privacy, terms, rule, purchase) and the first-open terms (terms2). */
	static Reply document(Request req) {
		String name = req.path.substring(req.path.lastIndexOf('/') + 1);
		return page(name, "<p>The " + name + " document (" + escape(String.valueOf(req.param("languageCode")))
				+ ").</p>" + button("doClose()", "Close"));
	}

	private static String decrypt(String base64) {
		try {
			String pem = new String(Files.readAllBytes(Paths.get("stubs/backend/ticket_private_key.pem")),
					StandardCharsets.US_ASCII);
			String body = pem.substring(pem.indexOf("-----BEGIN PRIVATE KEY-----") + 27,
					pem.indexOf("-----END PRIVATE KEY-----")).replaceAll("\\s", "");
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.getDecoder().decode(body)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	private static JsonObject social(String service, String game, String channel, String base, String keyName,
			String secretName, String callbackName) {
		return object(keyName, key(service, game, channel), secretName, secret(service, game, channel), callbackName,
				base + "/oauth/" + service);
	}

	private static JsonObject object(String... pairs) {
		JsonObject object = new JsonObject();
		for (int i = 0; i < pairs.length; i += 2) {
			object.addProperty(pairs[i], pairs[i + 1]);
		}
		return object;
	}

	/** The reply DalleRioInitThread reads: {"code","message","info"}. */
	private static Reply config(int code, String message, JsonObject info) {
		JsonObject body = new JsonObject();
		body.addProperty("code", code);
		body.addProperty("message", message);
		if (info == null) {
			body.addProperty("info", "");
		} else {
			body.add("info", info);
		}
		return Reply.json(body.toString());
	}

	private static Reply page(String title, String body) {
		return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title)
				+ "</title></head><body><h1>" + escape(title) + "</h1>" + body + "</body></html>");
	}

	/** A button calling the web view's bridge, window._script_2_java_. */
	private static String button(String call, String label) {
		return "<button onclick=\"window._script_2_java_." + escape(call) + "\">" + label + "</button> ";
	}

	private static String js(String s) {
		return s.replace("\\", "\\\\").replace("'", "\\'");
	}

	private static int parseInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
