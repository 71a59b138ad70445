/*
 * Stand-in for the shop's backend: JSON helpers.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class Json {

	public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private Json() {
	}

	/** Parses text; null, empty or broken text gives JsonNull. */
	public static JsonElement parse(String text) {
		if (text == null || text.trim().isEmpty()) {
			return JsonNull.INSTANCE;
		}
		try {
			return JsonParser.parseString(text);
		} catch (RuntimeException e) {
			return JsonNull.INSTANCE;
		}
	}

	/** obj("a", 1, "b", "x") gives {"a":1,"b":"x"}. */
	public static JsonObject obj(Object... keysAndValues) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			o.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
		}
		return o;
	}

	public static String str(JsonObject o, String key, String fallback) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? fallback : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	public static String str(JsonObject o, String key) {
		return str(o, key, "");
	}

	public static int integer(JsonObject o, String key, int fallback) {
		try {
			return Integer.parseInt(str(o, key, "").trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	public static long number(JsonObject o, String key, long fallback) {
		try {
			return Long.parseLong(str(o, key, "").trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	public static JsonArray array(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
	}

	/** True when the array holds the value (compared as text). */
	public static boolean contains(JsonArray a, Object value) {
		for (JsonElement e : a) {
			if (e.isJsonPrimitive() && e.getAsString().equals(String.valueOf(value))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * JSON text with every character past ASCII written as a \\uXXXX escape, for files the app
	 * reads and hashes in the platform charset (the promotion data).
	 */
	public static String ascii(JsonElement e) {
		StringBuilder out = new StringBuilder();
		for (char c : GSON.toJson(e).toCharArray()) {
			if (c < 0x80) {
				out.append(c);
			} else {
				out.append(String.format("\\u%04x", (int) c));
			}
		}
		return out.toString();
	}
}
