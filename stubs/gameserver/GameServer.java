// A stand-in for the game's web server: it keeps players in memory, for local runs and tests.
// Run: java -cp target/classes gameserver.GameServer 8765
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameServer {

	private static class Player {
		int id;
		String nom, prenom, email, tel, password;
		int score;
	}

	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final List<Player> players = new ArrayList<>();
	private final Map<String, String> tokens = new ConcurrentHashMap<>();

	public GameServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(executor);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		GameServer gameServer = new GameServer(port);
		gameServer.start();
		System.out.println("GameServer listening on http://127.0.0.1:" + gameServer.server.getAddress().getPort());
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
		executor.shutdown();
	}

	public String tokenOf(String deviceId) {
		return tokens.get(deviceId);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try (exchange) {
			Map<String, String> params = new HashMap<>();
			parseForm(exchange.getRequestURI().getRawQuery(), params);
			parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
			String answer = answer(exchange.getRequestURI().getPath(), params);
			if (answer == null) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
	}

	private static void parseForm(String form, Map<String, String> params) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			String[] kv = pair.split("=", 2);
			params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
	}

	/** The text to answer for this path, or null for an unknown path. */
	private synchronized String answer(String path, Map<String, String> p) {
		switch (path) {
		case "/inscription": {
			if (byEmail(p.get("email")) != null) {
				return "-1";
			}
			Player player = new Player();
			player.id = players.size() + 1;
			player.email = p.getOrDefault("email", "");
			player.nom = p.getOrDefault("nom", "");
			player.prenom = p.getOrDefault("prenom", "");
			player.tel = p.getOrDefault("tel", "");
			player.password = p.getOrDefault("password", "");
			players.add(player);
			return "1";
		}
		case "/authentification": {
			Player player = byEmail(p.get("email"));
			return player != null && player.password.equals(p.get("password")) ? toJson(player) : "-1";
		}
		case "/update_profil": {
			Player player = byId(p.get("id"));
			if (player == null) {
				return "-1";
			}
			String email = p.get("email");
			if (email != null) {
				// Dot-atoms, as RFC 5322 has them: no leading, trailing or doubled dot, which the app's check lets by.
				if (!email.matches("[^@\\s.]+(\\.[^@\\s.]+)*@[^@\\s.]+(\\.[^@\\s.]+)+")) {
					return "-2";
				}
				Player other = byEmail(email);
				if (other != null && other != player) {
					return "-1";
				}
				player.email = email;
			}
			player.password = p.getOrDefault("password", player.password);
			player.nom = p.getOrDefault("nom", player.nom);
			player.prenom = p.getOrDefault("prenom", player.prenom);
			player.tel = p.getOrDefault("tel", player.tel);
			return toJson(player);
		}
		case "/forget_password":
			return byEmail(p.get("email")) != null ? "1" : "-1";
		case "/jouer": {
			Player player = byId(p.get("id"));
			String score = p.getOrDefault("score", "");
			if (player == null || !score.matches("-?\\d{1,9}")) {
				return "-1";
			}
			player.score += Integer.parseInt(score);
			return "1";
		}
		case "/classement": {
			Player me = byId(p.get("user_id"));
			List<Player> ranked = new ArrayList<>();
			for (Player player : players) {
				if (player.score > 0) {
					ranked.add(player);
				}
			}
			ranked.sort((a, b) -> a.score != b.score ? Integer.compare(b.score, a.score) : Integer.compare(a.id, b.id));
			StringBuilder json = new StringBuilder("[");
			for (Player player : ranked) {
				json.append(json.length() > 1 ? "," : "")
						.append("{\"id\":").append(player.id)
						.append(",\"nom\":").append(quote(player.nom))
						.append(",\"prenom\":").append(quote(player.prenom))
						.append(",\"score\":").append(player.score)
						.append(",\"me\":").append(player == me ? 1 : 0).append('}');
			}
			return json.append(']').toString();
		}
		case "/gcm/token": {
			String content = p.getOrDefault("content", "");
			String deviceId = field(content, "device_id");
			String token = field(content, "token");
			if (deviceId == null || deviceId.isEmpty() || token == null || token.isEmpty()) {
				return "{\"result\":\"ERROR\"}";
			}
			tokens.put(deviceId, token);
			return "{\"result\":\"SUCCESS\"}";
		}
		default:
			return null;
		}
	}

	private Player byEmail(String email) {
		for (Player player : players) {
			if (player.email.equalsIgnoreCase(email)) {
				return player;
			}
		}
		return null;
	}

	private Player byId(String id) {
		for (Player player : players) {
			if (String.valueOf(player.id).equals(id)) {
				return player;
			}
		}
		return null;
	}

	/** The value of a string field in a flat JSON object, with simple escapes such as \/ undone, or null. */
	private static String field(String json, String name) {
		Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
		return m.find() ? m.group(1).replaceAll("\\\\(.)", "$1") : null;
	}

	private static String toJson(Player player) {
		return "{\"id\":" + player.id + ",\"nom\":" + quote(player.nom) + ",\"prenom\":" + quote(player.prenom)
				+ ",\"email\":" + quote(player.email) + ",\"tel\":" + quote(player.tel) + ",\"score\":" + player.score + "}";
	}

	private static String quote(String s) {
		StringBuilder out = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') {
				out.append('\\').append(c);
			} else if (c < 0x20) {
				out.append(String.format("\\u%04x", (int) c));
			} else {
				out.append(c);
			}
		}
		return out.append('"').toString();
	}
}
