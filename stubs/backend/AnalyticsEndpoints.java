/*
 * Part of the stand-in backend (StandInBackend): the analytics collector (config, detectIpList, upload).
 * It hands each app its upload settings, names the game server to ping (a loopback address, where a small
 * responder answers on port 80 as a game server would), and keeps every upload it receives in memory.
 */
package backend;

import static backend.StandInBackend.isEmpty;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AnalyticsEndpoints {

	/** Every upload received, one array of events per request, in the order received. */
	public static final List<JsonArray> uploads = new CopyOnWriteArrayList<JsonArray>();

	/** Each app's settings (the config reply) by appId; an app not listed gets the collector's defaults. */
	public static final Map<String, String> settings = new ConcurrentHashMap<String, String>();

	static final String DEFAULT_SETTINGS = "{\"upload_interval\":1,\"net_ping_interval\":3,\"net_ping_timeout\":2,"
			+ "\"msg_expire\":720,\"post_limit\":20,\"auto_update\":false,\"block_data_type\":[]}";

	/** The game server that detectIpList names for every server id. */
	static final String GAME_SERVER = "127.0.0.2";

	static void register() {
		StandInBackend.route("/apimob/config", AnalyticsEndpoints::config);
		StandInBackend.route("/apimob/detectIpList", AnalyticsEndpoints::detectIpList);
		// the game backend's picture and purchase-log uploads share the path: the collector's hosts are routed alone
		for (String region : new String[] { "cn", "jp", "kr", "eu" }) {
			StandInBackend.route(region + ".collector.example/apimob/upload", AnalyticsEndpoints::upload);
		}
		startGameServer();
	}

	private static StandInBackend.Reply refuse(int status, String message) {
		return new StandInBackend.Reply(status, "application/json; charset=utf-8",
				"{\"code\":1,\"message\":\"" + message + "\"}");
	}

	static StandInBackend.Reply config(StandInBackend.Request req) {
		String appId = req.param("appId");
		if (!"GET".equals(req.method) || isEmpty(appId)) {
			return refuse(400, "GET with an appId");
		}
		return StandInBackend.Reply.json(settings.getOrDefault(appId, DEFAULT_SETTINGS));
	}

	static StandInBackend.Reply detectIpList(StandInBackend.Request req) {
		if (isEmpty(req.param("appId")) || isEmpty(req.param("serverId"))) {
			return refuse(200, "appId and serverId required");
		}
		return StandInBackend.Reply.json("{\"code\":0,\"data\":[\"" + GAME_SERVER + "\"]}");
	}

	/** content is a JSON array of events, or one event (the error report); each event names its dataType. */
	static StandInBackend.Reply upload(StandInBackend.Request req) {
		JsonElement content;
		try {
			content = isEmpty(req.param("content")) ? null : JsonParser.parseString(req.param("content"));
		} catch (JsonParseException e) {
			content = null;
		}
		JsonArray events = new JsonArray();
		if (content != null && content.isJsonArray()) {
			events = content.getAsJsonArray();
		} else if (content != null && content.isJsonObject()) {
			events.add(content);
		} else {
			return refuse(400, "content is not JSON");
		}
		for (JsonElement event : events) {
			if (!event.isJsonObject() || !event.getAsJsonObject().has("dataType")) {
				return refuse(400, "an event without dataType");
			}
		}
		uploads.add(events);
		return StandInBackend.Reply.json("{\"code\":0,\"count\":" + events.size() + "}");
	}

	/** The game server that the client pings: answers whatever it is sent with an empty HTTP reply. */
	private static void startGameServer() {
		try {
			final ServerSocket server = new ServerSocket();
			server.bind(new InetSocketAddress(GAME_SERVER, 80));
			Thread thread = new Thread(() -> {
				while (!server.isClosed()) {
					try (Socket socket = server.accept()) {
						socket.getInputStream().read(new byte[1024]);
						socket.getOutputStream().write(
								"HTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, "stand-in-game-server");
			thread.setDaemon(true);
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
