/*
 * Stand-in for the app's web backend, whose PHP scripts can't be had: a small HTTP server that
 * answers android/*.php from data/tables.json, kept in memory, and serves every other path as the
 * file of that name under data/ (the sets' menu00N.jpg and cupNNN.jpg).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {
	static final File DATA = new File("stubs/backend/data");
	static JsonObject tables;
	static HttpServer server;

	/** Starts the server once, on this machine at the port of the app's base URL. */
	public static synchronized void start(String wwwurl) throws IOException {
		if (server != null) {
			return;
		}
		try (FileReader reader = new FileReader(new File(DATA, "tables.json"))) {
			tables = JsonParser.parseReader(reader).getAsJsonObject();
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
				URI.create(wwwurl).getPort()), 0);
		server.createContext("/", BackendServer::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	/** The rows of a table, as they stand now. */
	public static synchronized JsonArray rows(String table) {
		return tables.getAsJsonArray(table).deepCopy();
	}

	static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> params = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				String[] kv = pair.split("=", 2);
				params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		JsonElement answer = path.startsWith("/android/")
				? answer(path.substring("/android/".length()), params) : null;
		File file = new File(DATA, path);
		byte[] body = answer != null ? answer.toString().getBytes(StandardCharsets.UTF_8)
				: file.isFile() ? Files.readAllBytes(file.toPath()) : null;
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) {
			exchange.getResponseBody().write(body);
		}
		exchange.close();
	}

	static synchronized JsonElement answer(String script, Map<String, String> params) {
		switch (script) {
		case "remenu.php":
			return select("menu", params);
		case "repaperlist.php":
			return select("papers", params);
		case "rechecklist.php":
			return select("checks", params);
		case "upviews.php":
			for (JsonElement row : select("menu", params)) {
				JsonObject set = row.getAsJsonObject();
				set.addProperty("clicks", Integer.toString(set.get("clicks").getAsInt() + 1));
			}
			return status("1");
		case "recheckuser.php":
			for (JsonElement row : select("users", params)) {
				JsonObject user = status("1");
				user.add("p_number", row.getAsJsonObject().get("p_number"));
				return user;
			}
			JsonObject refused = status("0");
			refused.addProperty("p_number", "");
			return refused;
		case "recheckup.php":
			JsonObject check = new JsonObject();
			for (String key : new String[] { "f_id", "b_id", "is_ok", "check_text", "p_number" }) {
				check.addProperty(key, params.get(key));
			}
			tables.getAsJsonArray("checks").add(check);
			return status("1");
		}
		return null;
	}

	/**
	 * The rows of a table that match each parameter they carry (so remenu's stype, upviews' id,
	 * recheckuser's account and password), from row start, at most numcount of them.
	 */
	static JsonArray select(String table, Map<String, String> params) {
		int skip = Integer.parseInt(params.getOrDefault("start", "0"));
		int numcount = Integer.parseInt(params.getOrDefault("numcount", "1000"));
		JsonArray rows = new JsonArray();
		for (JsonElement element : tables.getAsJsonArray(table)) {
			JsonObject row = element.getAsJsonObject();
			boolean matches = params.entrySet().stream().allMatch(param -> !row.has(param.getKey())
					|| row.get(param.getKey()).getAsString().equals(param.getValue()));
			if (matches && skip-- <= 0 && rows.size() < numcount) {
				rows.add(row);
			}
		}
		return rows;
	}

	static JsonObject status(String bkstatus) {
		JsonObject status = new JsonObject();
		status.addProperty("bkstatus", bkstatus);
		return status;
	}
}
