/*
 * Part of the stand-in backend (StandInBackend): the game backend's account endpoints (login, regist, fplay for
 * guests and social sign-ins, account binding, password change, user info, notice, event log, registration code
 * check) and the find-password and find-user-name pages. Accounts, sessions, events and codes are kept in memory.
 * Every reply is the envelope the code reads: {"code":..,"message":"..","data":{..}}.
 */
package backend;

import static backend.StandInBackend.isEmpty;

import backend.StandInBackend.Reply;
import backend.StandInBackend.Request;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AccountEndpoints {

	static final int OK = 0;
	static final int NO_SUCH_USER = 1;
	static final int WRONG_PASSWORD = 2;
	static final int MISSING_FIELD = 3;
	static final int NAME_TAKEN = 4;
	static final int SIGN_ERROR = 5;
	static final int ALREADY_BOUND = 7;
	static final int NO_SUCH_REG_CODE = 8;
	static final int REG_CODE_USED = 9;

	/** One account: a named account, a guest (device id) or a social sign-in (mark and provider uid). */
	static class User {
		final String userId;
		String userName;
		String password;
		String mobId;
		String expandMark;
		final List<String> events = new ArrayList<String>();

		User(String userId) {
			this.userId = userId;
		}
	}

	/** The keys each host shares with the clients (the code's KEY per language, formal and debug). */
	private static final Map<String, List<String>> KEYS = new HashMap<String, List<String>>();

	static {
		keys("YOUR_CN_KEY", "api-cn.example", "api-tw.example", "api-jp.example");
		keys("YOUR_DEBUG_KEY", "api-cn.example", "api-tw.example", "api-vn.example", "test-th.example", "test-id.example",
				"test-en.example", "test-sg.example");
		keys("YOUR_VI_KEY", "api-vn.example");
		keys("YOUR_SEA_KEY", "api-th.example", "api-sea.example");
		keys("YOUR_ID_KEY", "api-id.example");
		keys("YOUR_EN_KEY", "api-en.example");
		keys("YOUR_SG_KEY", "api-sg.example");
		keys("YOUR_KR_KEY", "api-kr.example");
	}

	private static final Map<String, User> users = new HashMap<String, User>();
	private static final Map<String, User> byName = new HashMap<String, User>();
	private static final Map<String, User> byDevice = new HashMap<String, User>();
	private static final Map<String, String> sessions = new HashMap<String, String>();
	private static final Map<String, String[]> notices = new HashMap<String, String[]>();
	private static final Map<String, String> regCodes = new HashMap<String, String>();
	private static int nextUserId = 100001;

	private static void keys(String key, String... hosts) {
		for (String host : hosts) {
			if (!KEYS.containsKey(host)) {
				KEYS.put(host, new ArrayList<String>());
			}
			KEYS.get(host).add(key);
		}
	}

	static void register() {
		StandInBackend.route("/apimob/login", AccountEndpoints::login);
		StandInBackend.route("/apimob/regist", AccountEndpoints::regist);
		StandInBackend.route("/apimob/fplay", AccountEndpoints::fplay);
		StandInBackend.route("/apimob/account", AccountEndpoints::bind);
		StandInBackend.route("/apimob/changepwd", AccountEndpoints::changePwd);
		StandInBackend.route("/apimob/userinfo", AccountEndpoints::userInfo);
		StandInBackend.route("/apimob/getNocice", AccountEndpoints::notice);
		StandInBackend.route("/apimob/addeventlog", AccountEndpoints::addEventLog);
		StandInBackend.route("/apimob/checkregcode", AccountEndpoints::checkRegCode);
		StandInBackend.route("/service/findpwd", AccountEndpoints::findPassword);
		StandInBackend.route("/user/findpwdmobile", AccountEndpoints::findPassword);
		StandInBackend.route("/user/findaccountmobile", AccountEndpoints::findUserName);
	}

	/** Publishes a notice for a game (product_id); an empty content withdraws it. */
	public static synchronized void notice(String productId, String title, String content) {
		notices.put(productId, new String[] { title, content });
	}

	/** Issues a registration (activation) code that one account may use. */
	public static synchronized void issueRegCode(String regCode) {
		regCodes.put(regCode, null);
	}

	/** The event codes logged for a user. */
	public static synchronized List<String> events(String userId) {
		User user = users.get(userId);
		return user == null ? Collections.<String>emptyList() : new ArrayList<String>(user.events);
	}

	static synchronized Reply login(Request req) {
		User user = byName.get(req.param("username"));
		if (user == null) {
			return reply(NO_SUCH_USER, "user name does not exist", null);
		}
		if (!user.password.equals(req.param("password"))) {
			return reply(WRONG_PASSWORD, "wrong password", null);
		}
		return reply(OK, "login success", session(user, false));
	}

	static synchronized Reply regist(Request req) {
		String name = req.param("username");
		String password = req.param("password");
		if (isEmpty(name) || isEmpty(password)) {
			return reply(MISSING_FIELD, "user name and password are required", null);
		}
		if (byName.containsKey(name)) {
			return reply(NAME_TAKEN, "user name already taken", null);
		}
		User user = newUser();
		user.userName = name;
		user.password = password;
		byName.put(name, user);
		return reply(OK, "regist success", session(user, true));
	}

	/** Fast play: a guest by device id, or (with expand_mark) a social sign-in by the provider's uid. */
	static synchronized Reply fplay(Request req) {
		String mobId = req.param("mob_id");
		if (isEmpty(mobId) || !signedByClient(req, mobId)) {
			return reply(SIGN_ERROR, "sign error", null);
		}
		String mark = isEmpty(req.param("expand_mark")) ? "guest" : req.param("expand_mark");
		String device = mark + ":" + mobId;
		User user = byDevice.get(device);
		boolean isNew = user == null;
		if (isNew) {
			user = newUser();
			user.mobId = mobId;
			user.expandMark = mark;
			byDevice.put(device, user);
		}
		return reply(OK, "success", session(user, isNew));
	}

	/** Binds the guest of the session (sign) to a user name and password. */
	static synchronized Reply bind(Request req) {
		User guest = userOfSession(req.param("sign"));
		if (guest == null || !"guest".equals(guest.expandMark) || !guest.mobId.equals(req.param("mob_id"))) {
			return reply(SIGN_ERROR, "sign error", null);
		}
		String name = req.param("username");
		String password = req.param("password");
		if (isEmpty(name) || isEmpty(password)) {
			return reply(MISSING_FIELD, "user name and password are required", null);
		}
		if (guest.userName != null) {
			return reply(ALREADY_BOUND, "this guest is already bound", null);
		}
		if (byName.containsKey(name)) {
			return reply(NAME_TAKEN, "user name already taken", null);
		}
		guest.userName = name;
		guest.password = password;
		byName.put(name, guest);
		return reply(OK, "bind success", session(guest, false));
	}

	static synchronized Reply changePwd(Request req) {
		User user = userOfSession(req.param("sign"));
		if (user == null || user.userName == null || !user.userName.equals(req.param("username"))) {
			return reply(SIGN_ERROR, "sign error", null);
		}
		if (!user.password.equals(req.param("oldpwd"))) {
			return reply(WRONG_PASSWORD, "wrong password", null);
		}
		if (isEmpty(req.param("password"))) {
			return reply(MISSING_FIELD, "new password is required", null);
		}
		user.password = req.param("password");
		return reply(OK, "password changed", new JsonObject());
	}

	static synchronized Reply userInfo(Request req) {
		User user = userOfSession(req.param("sign"));
		if (user == null) {
			return reply(SIGN_ERROR, "sign error", null);
		}
		JsonObject data = new JsonObject();
		data.addProperty("user_id", user.userId);
		if (user.userName != null) {
			data.addProperty("user_name", user.userName);
		}
		data.addProperty("type", user.expandMark == null ? "gaea" : user.expandMark);
		return reply(OK, "success", data);
	}

	/** The game's notice, if one is published; an empty data object otherwise. */
	static synchronized Reply notice(Request req) {
		String[] notice = notices.get(req.param("product_id"));
		JsonObject data = new JsonObject();
		if (notice != null && !isEmpty(notice[1])) {
			data.addProperty("title", notice[0]);
			data.addProperty("content", notice[1]);
		}
		return reply(OK, "success", data);
	}

	static synchronized Reply addEventLog(Request req) {
		User user = userOfSession(req.param("sign"));
		if (user == null || !user.userId.equals(req.param("user_id"))) {
			return reply(SIGN_ERROR, "sign error", null);
		}
		String eventCode = req.param("event_code");
		if (eventCode == null || !eventCode.matches("-?\\d+")) {
			return reply(MISSING_FIELD, "event_code is required", null);
		}
		user.events.add(eventCode);
		return reply(OK, "event logged", new JsonObject());
	}

	static synchronized Reply checkRegCode(Request req) {
		User user = userOfSession(req.param("sign"));
		if (user == null || !user.userId.equals(req.param("user_id"))) {
			return reply(SIGN_ERROR, "sign error", null);
		}
		String regCode = req.param("reg_code");
		if (regCode == null || !regCodes.containsKey(regCode)) {
			return reply(NO_SUCH_REG_CODE, "registration code does not exist", null);
		}
		String owner = regCodes.get(regCode);
		if (owner != null && !owner.equals(user.userId)) {
			return reply(REG_CODE_USED, "registration code already used", null);
		}
		regCodes.put(regCode, user.userId);
		return reply(OK, "registration code accepted", new JsonObject());
	}

	/** Find password page: a user name in, the answer out; the page's buttons call the SDK's JS bridge. */
	static synchronized Reply findPassword(Request req) {
		String name = req.param("username");
		String answer = "";
		if (name != null) {
			answer = byName.containsKey(name) ? "A password reset link has been sent for " + escape(name) + "."
					: "User name " + escape(name) + " does not exist.";
		}
		return page("Find password", "username", "User name", answer);
	}

	/** Find user name page: a user id in, its user name out. */
	static synchronized Reply findUserName(Request req) {
		String userId = req.param("user_id");
		String answer = "";
		if (userId != null) {
			User user = users.get(userId);
			answer = user != null && user.userName != null ? "Your user name is " + escape(user.userName) + "."
					: "No user name is bound to user id " + escape(userId) + ".";
		}
		return page("Find user name", "user_id", "User id", answer);
	}

	private static Reply page(String title, String field, String label, String answer) {
		return Reply.html("<html><head><title>" + title + "</title></head><body><h3>" + title + "</h3>"
				+ "<form method=\"post\" action=\"\">" + label + ": <input name=\"" + field
				+ "\"/> <input type=\"submit\" value=\"OK\"/></form><p>" + answer + "</p>"
				+ "<button onclick=\"window._script_2_java_.doFinish()\">Done</button> "
				+ "<button onclick=\"window._script_2_java_.doClose()\">Close</button> "
				+ "<button onclick=\"window._script_2_java_.GAEA_Logout()\">Log out</button></body></html>");
	}

	private static User newUser() {
		User user = new User(String.valueOf(nextUserId++));
		users.put(user.userId, user);
		return user;
	}

	/** Opens a session: a new token (the reply's "sign") that later signed requests carry. */
	private static JsonObject session(User user, boolean isNew) {
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, user.userId);
		JsonObject data = new JsonObject();
		data.addProperty("user_id", user.userId);
		data.addProperty("sign", token);
		data.addProperty("is_newuser", isNew ? "1" : "0");
		data.addProperty("need_bind", user.userName == null ? "1" : "0");
		if (user.userName != null) {
			data.addProperty("user_name", user.userName);
		}
		return data;
	}

	private static User userOfSession(String token) {
		String userId = token == null ? null : sessions.get(token);
		return userId == null ? null : users.get(userId);
	}

	/** sign = md5(mob_id + game_code + KEY), KEY being one the request's host shares with the clients. */
	private static boolean signedByClient(Request req, String mobId) {
		List<String> keys = KEYS.get(req.host);
		String sign = req.param("sign");
		if (keys == null || sign == null) {
			return false;
		}
		for (String key : keys) {
			if (md5(mobId + req.param("game_code") + key).equalsIgnoreCase(sign)) {
				return true;
			}
		}
		return false;
	}

	static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static Reply reply(int code, String message, JsonObject data) {
		JsonObject body = new JsonObject();
		body.addProperty("code", code);
		body.addProperty("message", message);
		body.add("data", data == null ? new JsonObject() : data);
		return Reply.json(body.toString());
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
