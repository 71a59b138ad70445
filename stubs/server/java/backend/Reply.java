/*
 * Stand-in for the shop's backend: one answer.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Most answers use the envelope the app's BusinessCallback reads: {"error":0,"msg":"","data":...}
 * plus top-level extras such as "dataVersion"; error codes other than 0 say what failed
 * (401 sends the app to login, 6666 asks it to upgrade, 7777 shows msg).
 */
public final class Reply {

	private final int status;
	private final String type;
	private final JsonObject envelope;
	private final byte[] bytes;
	private final Map<String, String> headers = new LinkedHashMap<>();

	private Reply(int status, String type, JsonObject envelope, byte[] bytes) {
		this.status = status;
		this.type = type;
		this.envelope = envelope;
		this.bytes = bytes;
	}

	/** {"error":0,"msg":"","data":data} */
	public static Reply ok(JsonElement data) {
		JsonObject o = envelope(0, "");
		o.add("data", data);
		return new Reply(200, null, o, null);
	}

	/** {"error":code,"msg":msg} with HTTP 200. */
	public static Reply fail(int code, String msg) {
		return new Reply(200, null, envelope(code, msg), null);
	}

	/** {"error":code,"msg":msg} with another HTTP status (401, 404, ...). */
	public static Reply status(int status, int code, String msg) {
		return new Reply(status, null, envelope(code, msg), null);
	}

	public static Reply bytes(String type, byte[] bytes) {
		return new Reply(200, type, null, bytes);
	}

	public static Reply text(String type, String text) {
		return bytes(type + ";charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
	}

	/** Adds a top-level field next to error/msg/data, e.g. with("dataVersion", "12"). */
	public Reply with(String key, Object value) {
		envelope.add(key, Json.GSON.toJsonTree(value));
		return this;
	}

	public Reply header(String name, String value) {
		headers.put(name, value);
		return this;
	}

	private static JsonObject envelope(int code, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("error", code);
		o.addProperty("msg", msg);
		return o;
	}

	void send(HttpExchange exchange) throws Exception {
		byte[] body = bytes != null ? bytes : Json.GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/json;charset=UTF-8");
		for (Map.Entry<String, String> h : headers.entrySet()) {
			exchange.getResponseHeaders().set(h.getKey(), h.getValue());
		}
		boolean head = exchange.getRequestMethod().equals("HEAD");
		exchange.sendResponseHeaders(status, head ? -1 : body.length);
		if (!head) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
	}
}
