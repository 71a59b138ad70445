/*
 * Stand-in for the shop's backend: one request, with its parameters read the way the app sends
 * them.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The app posts forms "storeId=..&orderStoreId=..&dagId=..&clientInfo={json}&data=<urlencoded
 * json>" (HttpClient2), with the token in a "token" cookie over https; a body that is bare JSON
 * is taken as the data. GET requests carry only the query.
 */
public final class Req {

	public final String method;
	public final String path;
	public final String host;
	public final boolean secure;
	public final Map<String, String> query = new HashMap<>();
	public final Map<String, String> form = new HashMap<>();
	public final Map<String, String> cookies = new HashMap<>();
	/** Values of the route's {name} segments. */
	public final Map<String, String> vars = new HashMap<>();
	/** The "data" JSON of the body, or the body itself when it is JSON; never null. */
	public final JsonElement body;
	/** The token cookie's value, or null. */
	public final String token;
	/** The logged-in user the token belongs to, or null. */
	public final JsonObject user;

	Req(HttpExchange exchange) throws Exception {
		method = exchange.getRequestMethod();
		path = exchange.getRequestURI().getPath();
		String h = exchange.getRequestHeaders().getFirst("Host");
		host = h == null ? "" : h.replaceAll(":\\d+$", "");
		secure = exchange instanceof HttpsExchange;
		parse(exchange.getRequestURI().getRawQuery(), query);
		String text = read(exchange.getRequestBody());
		String trimmed = text.trim();
		if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
			body = Json.parse(trimmed);
		} else {
			parse(text, form);
			body = Json.parse(form.get("data"));
		}
		String cookie = exchange.getRequestHeaders().getFirst("Cookie");
		if (cookie != null) {
			for (String part : cookie.split(";")) {
				int eq = part.indexOf('=');
				if (eq > 0) {
					cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
				}
			}
		}
		token = cookies.get("token");
		user = Auth.userOf(token);
	}

	/** The body's data as an object (empty when it is none). */
	public JsonObject data() {
		return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
	}

	/** A path variable, query value, data field or form field, in that order; else null. */
	public String param(String name) {
		if (vars.containsKey(name)) {
			return vars.get(name);
		}
		if (query.containsKey(name)) {
			return query.get(name);
		}
		JsonElement e = data().get(name);
		if (e != null && !e.isJsonNull()) {
			return e.isJsonPrimitive() ? e.getAsString() : e.toString();
		}
		return form.get(name);
	}

	public String param(String name, String fallback) {
		String v = param(name);
		return v == null || v.isEmpty() ? fallback : v;
	}

	public int intParam(String name, int fallback) {
		try {
			return Integer.parseInt(param(name, "").trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	public double doubleParam(String name, double fallback) {
		try {
			return Double.parseDouble(param(name, "").trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static void parse(String text, Map<String, String> into) throws UnsupportedEncodingException {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			// clientInfo goes out as raw JSON, not URL-encoded.
			if (!key.equals("clientInfo")) {
				try {
					value = URLDecoder.decode(value, "UTF-8");
				} catch (IllegalArgumentException e) {
					// kept as sent
				}
			}
			into.put(URLDecoder.decode(key, "UTF-8"), value);
		}
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
