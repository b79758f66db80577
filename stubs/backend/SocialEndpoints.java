/*
 * Part of the stand-in backend (StandInBackend): the sign-in services' OAuth, user and share endpoints that the
 * code calls over HTTPS: Facebook Graph, QQ Connect, Sina Weibo, Tencent Weibo, Twitter (OAuth 1.0a) and Google.
 * An app is one that unionConfig hands out (HubEndpoints): its key is "<service>-<game>-<channel>" and its secret
 * the md5 of that key. The authorize step is a sign-in page whose form names a user; the code it redirects with
 * leads, at the token step (app secret and redirect address checked), to a token that names that user, and the user
 * and share endpoints answer for the token's user. Twitter's requests must carry a valid HMAC-SHA1 signature.
 * Codes, tokens and the posts shared are kept in memory; replies are in each service's own format.
 */
package backend;

import static backend.StandInBackend.isEmpty;

import backend.StandInBackend.Reply;
import backend.StandInBackend.Request;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SocialEndpoints {

	/** What an authorization code or a token stands for. */
	static class Grant {
		String service;
		String clientId;
		String redirect;
		String user;
		String secret;
		String verifier;
		long expiresAt;
	}

	private static final long TOKEN_SECONDS = 7200;
	private static final SecureRandom random = new SecureRandom();
	private static final Map<String, Grant> codes = new HashMap<String, Grant>();
	private static final Map<String, Grant> tokens = new HashMap<String, Grant>();
	private static final Map<String, Grant> refreshTokens = new HashMap<String, Grant>();
	private static final Map<String, String> ids = new HashMap<String, String>();
	private static final List<String> posts = new ArrayList<String>();

	static void register() {
		StandInBackend.route("/oauth/authorize", r -> r.host.contains("twitter") ? twitterAuthorize(r) : authorize("facebook", r));
		StandInBackend.route("/oauth/access_token", r -> r.host.contains("twitter") ? twitterAccessToken(r) : facebookToken(r));
		StandInBackend.route("/me", r -> facebookMe(r));
		StandInBackend.route("/me/feed", r -> facebookFeed(r));
		StandInBackend.route("/oauth2.0/authorize", r -> authorize("qq", r));
		StandInBackend.route("/oauth2.0/token", r -> qqToken(r));
		StandInBackend.route("/oauth2.0/me", r -> qqMe(r));
		StandInBackend.route("/oauth2/authorize", r -> authorize("weibo", r));
		StandInBackend.route("/oauth2/access_token", r -> weiboToken(r));
		StandInBackend.route("/oauth2/get_token_info", r -> weiboTokenInfo(r));
		StandInBackend.route("/2/statuses/update.json", r -> weiboPost(r));
		StandInBackend.route("/2/statuses/upload.json", r -> weiboPost(r));
		StandInBackend.route("/2/users/show.json", r -> weiboUser(r));
		StandInBackend.route("/cgi-bin/oauth2/authorize", r -> authorize("tencentweibo", r));
		StandInBackend.route("/cgi-bin/oauth2/access_token", r -> tencentToken(r));
		StandInBackend.route("/api/t/add", r -> tencentPost(r));
		StandInBackend.route("/api/t/add_pic", r -> tencentPost(r));
		StandInBackend.route("/api/t/add_pic_url", r -> tencentPost(r));
		StandInBackend.route("/api/t/upload_pic", r -> tencentUploadPic(r));
		StandInBackend.route("/oauth/request_token", r -> twitterRequestToken(r));
		StandInBackend.route("/1.1/statuses/update.json", r -> twitterPost(r));
		StandInBackend.route("/1.1/statuses/update_with_media.json", r -> twitterPost(r));
		StandInBackend.route("/o/oauth2/auth", r -> authorize("googleplus", r));
		StandInBackend.route("/o/oauth2/token", r -> googleToken(r));
		StandInBackend.route("/oauth2/v1/userinfo", r -> googleUser(r));
	}

	/** Every post shared during this run, as "service user: text" (and " [picture]" when one came with it). */
	public static synchronized List<String> posts() {
		return new ArrayList<String>(posts);
	}

	// ---- OAuth 2.0 (Facebook, QQ, Weibo, Tencent Weibo, Google) ----

	/**
	 * The authorize step. GET shows the sign-in page; its form posts back with the user's name, and the reply redirects
	 * to redirect_uri with a code (response_type=code) or, for the SDKs, a token in the fragment (response_type=token).
	 */
	static synchronized Reply authorize(String service, Request req) throws Exception {
		String clientId = req.param("client_id");
		String redirect = req.param("redirect_uri");
		if (!isApp(service, clientId) || isEmpty(redirect)) {
			return new Reply(400, "text/html; charset=utf-8", "<html><body>Unknown app or redirect address.</body></html>");
		}
		String user = req.param("user");
		if (!"POST".equals(req.method) || isEmpty(user)) {
			StringBuilder form = new StringBuilder("<html><body><form method=\"post\">");
			for (Map.Entry<String, String> p : req.params.entrySet()) {
				form.append("<input type=\"hidden\" name=\"").append(p.getKey()).append("\" value=\"").append(p.getValue().replace("\"", "&quot;"))
						.append("\">");
			}
			return Reply.html(form.append("User <input name=\"user\"> <input type=\"submit\" value=\"Sign in\">")
					.append("</form></body></html>").toString());
		}
		Grant grant = new Grant();
		grant.service = service;
		grant.clientId = clientId;
		grant.redirect = redirect;
		grant.user = user;
		String state = req.param("state") == null ? "" : "&state=" + enc(req.param("state"));
		if ("token".equals(req.param("response_type"))) {
			return Reply.redirect(redirect + "#access_token=" + issue(grant) + "&expires_in=" + TOKEN_SECONDS + state);
		}
		String code = newKey("c");
		codes.put(code, grant);
		String openid = "tencentweibo".equals(service) ? "&openid=" + uid(grant) + "&openkey=" + newKey("k") : "";
		return Reply.redirect(redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code + openid + state);
	}

	/** The token step: the code is used once, by the app it was given to, with that app's secret and redirect address. */
	private static Grant redeem(String service, Request req) {
		Grant grant = codes.remove(req.param("code"));
		if (grant == null || !grant.service.equals(service) || !grant.clientId.equals(req.param("client_id"))
				|| !grant.redirect.equals(req.param("redirect_uri")) || !secretOf(grant.clientId).equals(req.param("client_secret"))) {
			return null;
		}
		return grant;
	}

	static synchronized Reply facebookToken(Request req) {
		Grant grant = redeem("facebook", req);
		if (grant == null) {
			return new Reply(400, "application/json", "{\"error\":{\"message\":\"Invalid verification code\",\"type\":\"OAuthException\"}}");
		}
		return Reply.text("access_token=" + issue(grant) + "&expires=" + TOKEN_SECONDS);
	}

	static synchronized Reply facebookMe(Request req) {
		Grant grant = token("facebook", req.param("access_token"));
		if (grant == null) {
			return facebookError();
		}
		return Reply.json("{\"id\":\"" + uid(grant) + "\",\"name\":\"" + grant.user + "\"}");
	}

	/** A post to the user's feed: message (or the feed dialog's description), with an optional picture or link. */
	static synchronized Reply facebookFeed(Request req) {
		Grant grant = token("facebook", req.param("access_token"));
		if (grant == null || !"POST".equals(req.method) && !"post".equals(req.param("method"))) {
			return facebookError();
		}
		String text = req.param("message") != null ? req.param("message") : req.param("description");
		String id = post(grant, text, !isEmpty(req.param("picture")) || !isEmpty(req.param("link")));
		return Reply.json("{\"id\":\"" + uid(grant) + "_" + id + "\"}");
	}

	private static Reply facebookError() {
		return new Reply(400, "application/json", "{\"error\":{\"message\":\"Invalid OAuth access token.\",\"type\":\"OAuthException\",\"code\":190}}");
	}

	static synchronized Reply qqToken(Request req) {
		Grant grant = redeem("qq", req);
		if (grant == null) {
			return Reply.text("callback( {\"error\":100019,\"error_description\":\"code to access token error\"} );");
		}
		return Reply.text("access_token=" + issue(grant) + "&expires_in=" + TOKEN_SECONDS + "&refresh_token=" + refresh(grant));
	}

	/** The openid of a token, as JSONP. */
	static synchronized Reply qqMe(Request req) {
		Grant grant = token("qq", req.param("access_token"));
		if (grant == null) {
			return Reply.text("callback( {\"error\":100016,\"error_description\":\"access token check failed\"} );");
		}
		return Reply.text("callback( {\"client_id\":\"" + grant.clientId + "\",\"openid\":\"" + uid(grant) + "\"} );");
	}

	static synchronized Reply weiboToken(Request req) {
		Grant grant = redeem("weibo", req);
		if (grant == null) {
			return weiboError(21325, "invalid_grant", req);
		}
		return Reply.json("{\"access_token\":\"" + issue(grant) + "\",\"remind_in\":\"" + TOKEN_SECONDS + "\",\"expires_in\":"
				+ TOKEN_SECONDS + ",\"uid\":\"" + uid(grant) + "\"}");
	}

	/** expire_in: the seconds the token has left. */
	static synchronized Reply weiboTokenInfo(Request req) {
		Grant grant = tokens.get(req.param("access_token"));
		if (grant == null || !"weibo".equals(grant.service)) {
			return weiboError(21332, "invalid_access_token", req);
		}
		return Reply.json("{\"uid\":" + uid(grant) + ",\"appkey\":\"" + grant.clientId + "\",\"expire_in\":"
				+ (grant.expiresAt - now()) + "}");
	}

	/** A status, from a form (update.json) or a multipart upload with its picture pic (upload.json). */
	static synchronized Reply weiboPost(Request req) {
		Map<String, String> fields = req.contentType != null && req.contentType.startsWith("multipart/") ? multipart(req) : req.params;
		Grant grant = token("weibo", fields.get("access_token"));
		if (grant == null) {
			return weiboError(21332, "invalid_access_token", req);
		}
		if (isEmpty(fields.get("status")) || req.path.endsWith("upload.json") && !fields.containsKey("pic")) {
			return weiboError(10008, "param error", req);
		}
		String id = post(grant, fields.get("status"), fields.containsKey("pic"));
		return Reply.json("{\"id\":" + id + ",\"text\":\"" + escape(fields.get("status")) + "\"}");
	}

	static synchronized Reply weiboUser(Request req) {
		Grant grant = token("weibo", req.param("access_token"));
		if (grant == null || !uid(grant).equals(req.param("uid"))) {
			return weiboError(21332, "invalid_access_token", req);
		}
		return Reply.json("{\"id\":" + uid(grant) + ",\"screen_name\":\"" + grant.user + "\"}");
	}

	private static Reply weiboError(int code, String error, Request req) {
		return new Reply(400, "application/json", "{\"error\":\"" + error + "\",\"error_code\":" + code + ",\"request\":\""
				+ req.path + "\"}");
	}

	/** grant_type authorization_code or refresh_token; the reply is form-encoded, with the user's openid, name and nick. */
	static synchronized Reply tencentToken(Request req) {
		Grant grant;
		if ("refresh_token".equals(req.param("grant_type"))) {
			grant = refreshTokens.remove(req.param("refresh_token"));
			if (grant != null && !grant.clientId.equals(req.param("client_id"))) {
				grant = null;
			}
		} else {
			grant = redeem("tencentweibo", req);
		}
		if (grant == null) {
			return Reply.text("errorCode=1&errorMsg=invalid+grant");
		}
		return Reply.text("access_token=" + issue(grant) + "&expires_in=" + TOKEN_SECONDS + "&refresh_token=" + refresh(grant)
				+ "&openid=" + uid(grant) + "&name=" + grant.user + "&nick=" + grant.user);
	}

	/** Checks the token, app and openid of an open.t.qq.com call; null when they hold. */
	private static Reply tencentCheck(Map<String, String> fields, Grant grant) {
		if (grant == null || !grant.clientId.equals(fields.get("oauth_consumer_key")) || !uid(grant).equals(fields.get("openid"))) {
			return Reply.json("{\"ret\":3,\"errcode\":36,\"msg\":\"check sign error\"}");
		}
		return null;
	}

	/** A status (add), with a picture uploaded in the same request (add_pic) or at a picture address (add_pic_url). */
	static synchronized Reply tencentPost(Request req) {
		Map<String, String> fields = req.contentType != null && req.contentType.startsWith("multipart/") ? multipart(req) : req.params;
		Grant grant = token("tencentweibo", fields.get("access_token"));
		Reply refused = tencentCheck(fields, grant);
		if (refused != null) {
			return refused;
		}
		boolean picture = fields.containsKey("pic") || !isEmpty(fields.get("pic_url"));
		if (isEmpty(fields.get("content")) || !req.path.endsWith("/add") && !picture) {
			return Reply.json("{\"ret\":1,\"errcode\":1,\"msg\":\"param error\"}");
		}
		String id = post(grant, fields.get("content"), picture);
		return Reply.json("{\"ret\":0,\"errcode\":0,\"msg\":\"ok\",\"data\":{\"id\":\"" + id + "\"}}");
	}

	/** Takes in a picture by its address and answers the address the service keeps it at. */
	static synchronized Reply tencentUploadPic(Request req) {
		Reply refused = tencentCheck(req.params, token("tencentweibo", req.param("access_token")));
		if (refused != null) {
			return refused;
		}
		if (isEmpty(req.param("pic_url"))) {
			return Reply.json("{\"ret\":1,\"errcode\":1,\"msg\":\"param error\"}");
		}
		return Reply.json("{\"ret\":0,\"errcode\":0,\"msg\":\"ok\",\"data\":{\"pic_url\":\"https://open.t.qq.com/pic/" + newKey("p")
				+ "\"}}");
	}

	static synchronized Reply googleToken(Request req) {
		Grant grant = "authorization_code".equals(req.param("grant_type")) ? redeem("googleplus", req) : null;
		if (grant == null) {
			return new Reply(400, "application/json", "{\"error\":\"invalid_grant\"}");
		}
		return Reply.json("{\"access_token\":\"" + issue(grant) + "\",\"token_type\":\"Bearer\",\"expires_in\":" + TOKEN_SECONDS
				+ ",\"id_token\":\"" + newKey("i") + "\"}");
	}

	static synchronized Reply googleUser(Request req) {
		Grant grant = token("googleplus", req.param("access_token"));
		if (grant == null) {
			return new Reply(401, "application/json", "{\"error\":{\"code\":401,\"message\":\"Invalid Credentials\"}}");
		}
		return Reply.json("{\"id\":\"" + uid(grant) + "\",\"name\":\"" + grant.user + "\"}");
	}

	// ---- Twitter (OAuth 1.0a) ----

	/** A request token for a signed request carrying oauth_callback. */
	static synchronized Reply twitterRequestToken(Request req) throws Exception {
		Map<String, String> oauth = oauthParams(req);
		if (!signed(req, oauth, "") || isEmpty(oauth.get("oauth_callback"))) {
			return twitterError();
		}
		Grant grant = new Grant();
		grant.service = "twitter";
		grant.clientId = oauth.get("oauth_consumer_key");
		grant.redirect = oauth.get("oauth_callback");
		grant.secret = newKey("s");
		String requestToken = newKey("r");
		codes.put(requestToken, grant);
		return Reply.text("oauth_token=" + requestToken + "&oauth_token_secret=" + grant.secret + "&oauth_callback_confirmed=true");
	}

	/** The sign-in page of a request token; its form posts back with the user's name and is redirected to the callback. */
	static synchronized Reply twitterAuthorize(Request req) throws Exception {
		String requestToken = req.param("oauth_token");
		Grant grant = codes.get(requestToken);
		if (grant == null || !"twitter".equals(grant.service)) {
			return new Reply(400, "text/html; charset=utf-8", "<html><body>Invalid request token.</body></html>");
		}
		if (!"POST".equals(req.method) || isEmpty(req.param("user"))) {
			return Reply.html("<html><body><form method=\"post\"><input type=\"hidden\" name=\"oauth_token\" value=\"" + requestToken
					+ "\">User <input name=\"user\"> <input type=\"submit\" value=\"Authorize app\"></form></body></html>");
		}
		grant.user = req.param("user");
		grant.verifier = newKey("v");
		return Reply.redirect(grant.redirect + (grant.redirect.contains("?") ? "&" : "?") + "oauth_token=" + requestToken
				+ "&oauth_verifier=" + grant.verifier);
	}

	/** An access token for an authorized request token, its verifier and a request signed with its secret. */
	static synchronized Reply twitterAccessToken(Request req) throws Exception {
		Map<String, String> oauth = oauthParams(req);
		Grant grant = codes.get(oauth.get("oauth_token"));
		if (grant == null || !"twitter".equals(grant.service) || grant.verifier == null
				|| !grant.verifier.equals(oauth.get("oauth_verifier")) || !grant.clientId.equals(oauth.get("oauth_consumer_key"))
				|| !signed(req, oauth, grant.secret)) {
			return twitterError();
		}
		codes.remove(oauth.get("oauth_token"));
		grant.secret = newKey("s");
		return Reply.text("oauth_token=" + issue(grant) + "&oauth_token_secret=" + grant.secret + "&user_id=" + uid(grant)
				+ "&screen_name=" + grant.user);
	}

	/** A tweet: status from the form, or from a multipart body with its picture (update_with_media). */
	static synchronized Reply twitterPost(Request req) throws Exception {
		Map<String, String> oauth = oauthParams(req);
		Grant grant = token("twitter", oauth.get("oauth_token"));
		if (grant == null || !grant.clientId.equals(oauth.get("oauth_consumer_key")) || !signed(req, oauth, grant.secret)) {
			return twitterError();
		}
		boolean media = req.path.contains("with_media");
		Map<String, String> fields = media ? multipart(req) : req.params;
		if (isEmpty(fields.get("status")) || media && fields.size() < 2) {
			return new Reply(403, "application/json", "{\"errors\":[{\"code\":170,\"message\":\"Missing required parameter\"}]}");
		}
		String id = post(grant, fields.get("status"), media);
		return Reply.json("{\"id_str\":\"" + id + "\",\"text\":\"" + escape(fields.get("status")) + "\"}");
	}

	private static Reply twitterError() {
		return new Reply(401, "application/json", "{\"errors\":[{\"code\":32,\"message\":\"Could not authenticate you.\"}]}");
	}

	/** The request's parameters with those of an OAuth Authorization header. */
	private static Map<String, String> oauthParams(Request req) throws Exception {
		Map<String, String> all = new TreeMap<String, String>(req.params);
		String header = req.headers.get("authorization");
		if (header != null && header.startsWith("OAuth ")) {
			for (String part : header.substring(6).split(",")) {
				String[] kv = part.trim().split("=", 2);
				if (kv.length == 2 && kv[0].startsWith("oauth_")) {
					all.put(kv[0], java.net.URLDecoder.decode(kv[1].replace("\"", ""), "UTF-8"));
				}
			}
		}
		return all;
	}

	/** Checks the HMAC-SHA1 signature of the consumer (its secret from the key) and the token secret. */
	private static boolean signed(Request req, Map<String, String> oauth, String tokenSecret) throws Exception {
		String consumerKey = oauth.get("oauth_consumer_key");
		if (!isApp("twitter", consumerKey) || !"HMAC-SHA1".equals(oauth.get("oauth_signature_method"))
				|| oauth.get("oauth_signature") == null) {
			return false;
		}
		StringBuilder params = new StringBuilder();
		for (Map.Entry<String, String> p : oauth.entrySet()) {
			if (!p.getKey().equals("oauth_signature")) {
				params.append(params.length() == 0 ? "" : "&").append(enc(p.getKey())).append('=').append(enc(p.getValue()));
			}
		}
		String base = req.method + "&" + enc("https://" + req.host + req.path) + "&" + enc(params.toString());
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec((secretOf(consumerKey) + "&" + tokenSecret).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
		String expected = Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
		return expected.equals(oauth.get("oauth_signature"));
	}

	// ---- shared ----

	/** A registered app of the service: unionConfig's key "<service>-<game>-<channel>". */
	private static boolean isApp(String service, String clientId) {
		return clientId != null && clientId.startsWith(service + "-") && clientId.length() > service.length() + 1;
	}

	/** The app's secret, as HubEndpoints.secret makes it: the md5 of the app's key. */
	private static String secretOf(String clientId) {
		return AccountEndpoints.md5(clientId);
	}

	private static String issue(Grant grant) {
		String token = newKey("t");
		grant.expiresAt = now() + TOKEN_SECONDS;
		tokens.put(token, grant);
		return token;
	}

	private static String refresh(Grant grant) {
		String refreshToken = newKey("f");
		refreshTokens.put(refreshToken, grant);
		return refreshToken;
	}

	/** The live token's grant for the service, or null. */
	private static Grant token(String service, String accessToken) {
		Grant grant = accessToken == null ? null : tokens.get(accessToken);
		return grant == null || !grant.service.equals(service) || grant.expiresAt < now() ? null : grant;
	}

	/** The id the service gives the user: an openid per app (QQ, Tencent Weibo), else a number per user. */
	private static String uid(Grant grant) {
		if (grant.service.equals("qq") || grant.service.equals("tencentweibo")) {
			return AccountEndpoints.md5(grant.clientId + ":" + grant.user).toUpperCase();
		}
		String key = grant.service + ":" + grant.user;
		if (!ids.containsKey(key)) {
			ids.put(key, String.valueOf(10000001 + ids.size()));
		}
		return ids.get(key);
	}

	private static String post(Grant grant, String text, boolean picture) {
		posts.add(grant.service + " " + grant.user + ": " + text + (picture ? " [picture]" : ""));
		return String.valueOf(posts.size());
	}

	/** The text fields of a multipart body; a file field stands with the value "(file)". */
	private static Map<String, String> multipart(Request req) {
		Map<String, String> fields = new HashMap<String, String>();
		String boundary = "--" + req.contentType.replaceAll(".*boundary=", "");
		String body = new String(req.body, StandardCharsets.ISO_8859_1);
		for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
			int end = part.indexOf("\r\n\r\n");
			java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
			if (end < 0 || !name.find()) {
				continue;
			}
			String value = part.substring(end + 4, Math.max(end + 4, part.length() - 2));
			fields.put(name.group(1), part.substring(0, end).contains("filename=") ? "(file)"
					: new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		}
		return fields;
	}

	private static String newKey(String prefix) {
		return prefix + new java.math.BigInteger(96, random).toString(16);
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private static String escape(String s) {
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	/** RFC 3986 percent-encoding, as OAuth 1.0a signs. */
	private static String enc(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}
}
