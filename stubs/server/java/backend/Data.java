/*
 * Stand-in for the shop's backend: reads the data files under stubs/server/data.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * Loads data/NAME.json once and again whenever the file changes, so the data may be edited while
 * the server runs. Areas keep what the app changes (carts, orders...) in their own memory.
 */
public final class Data {

	private static final Map<String, JsonObject> CACHE = new HashMap<>();
	private static final Map<String, Long> STAMPS = new HashMap<>();

	private Data() {
	}

	public static File file(String name) {
		return new File(Backend.dir(), name);
	}

	/** data/NAME.json as an object. */
	public static synchronized JsonObject load(String name) {
		File f = file("data/" + name + ".json");
		Long stamp = f.lastModified();
		if (!stamp.equals(STAMPS.get(name))) {
			JsonElement e = Json.parse(text(f));
			if (!e.isJsonObject()) {
				throw new IllegalStateException("backend stand-in: " + f + " is missing or not a JSON object");
			}
			CACHE.put(name, e.getAsJsonObject());
			STAMPS.put(name, stamp);
		}
		return CACHE.get(name);
	}

	/** The array NAME.json holds under member, e.g. list("stores", "stores"). */
	public static JsonArray list(String name, String member) {
		return Json.array(load(name), member);
	}

	public static String text(File f) {
		try {
			return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return "";
		}
	}

	/** A version number of content: it changes whenever the content does. */
	public static String version(Object content) {
		CRC32 crc = new CRC32();
		String text = content instanceof String ? (String) content : Json.GSON.toJson(content);
		crc.update(text.getBytes(StandardCharsets.UTF_8));
		return Long.toString(crc.getValue());
	}
}
