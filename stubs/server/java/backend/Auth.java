/*
 * Stand-in for the shop's backend: accounts and login tokens.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Users come from data/users.json, overlaid by those the run registers or changes (save). A login
 * hands out a random token, sent to the app as the cookie "token"; the app sends it back on https
 * calls, and Req.user is the user it belongs to.
 */
public final class Auth {

	private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
	/** Users registered or changed while the server runs, by userId; they stand over the file's. */
	private static final Map<String, JsonObject> SAVED = new ConcurrentHashMap<>();
	private static final SecureRandom RANDOM = new SecureRandom();

	private Auth() {
	}

	public static JsonObject user(String userId) {
		for (JsonObject u : users()) {
			if (Json.str(u, "userId").equals(userId)) {
				return u;
			}
		}
		return null;
	}

	/** Every user: the file's, each replaced by its saved copy, then the ones the run added. */
	public static List<JsonObject> users() {
		List<JsonObject> users = new ArrayList<>();
		Map<String, JsonObject> added = new TreeMap<>(SAVED);
		for (JsonElement e : Data.list("users", "users")) {
			JsonObject saved = added.remove(Json.str(e.getAsJsonObject(), "userId"));
			users.add(saved != null ? saved : e.getAsJsonObject());
		}
		users.addAll(added.values());
		return users;
	}

	/** Keeps a registered or changed user (a copy) for the rest of the run. */
	public static void save(JsonObject user) {
		SAVED.put(Json.str(user, "userId"), user.deepCopy());
	}

	/** The user with this phone number, or null. */
	public static JsonObject byPhone(String mobilePhone) {
		for (JsonObject u : users()) {
			if (Json.str(u, "mobilePhone").equals(mobilePhone)) {
				return u;
			}
		}
		return null;
	}

	/**
	 * The user with this phone number whose password's SHA-512 hex is passwordDigest, or null. A
	 * password set while the server runs is kept as its digest ("passwordSha512").
	 */
	public static JsonObject check(String mobilePhone, String passwordDigest) {
		JsonObject u = byPhone(mobilePhone);
		String digest = u == null ? null : Json.str(u, "passwordSha512", sha512Hex(Json.str(u, "password")));
		return digest != null && digest.equalsIgnoreCase(passwordDigest == null ? "" : passwordDigest) ? u : null;
	}

	/** A new token for the user. */
	public static String issue(JsonObject user) {
		byte[] bytes = new byte[16];
		RANDOM.nextBytes(bytes);
		StringBuilder token = new StringBuilder();
		for (byte b : bytes) {
			token.append(String.format("%02x", b));
		}
		TOKENS.put(token.toString(), Json.str(user, "userId"));
		return token.toString();
	}

	/** The Set-Cookie value that hands the token to the app (HttpClient2.saveTokenFromResponse). */
	public static String cookie(String token) {
		return "token=" + token + "; Path=/";
	}

	public static JsonObject userOf(String token) {
		String userId = token == null ? null : TOKENS.get(token);
		return userId == null ? null : user(userId);
	}

	public static void revoke(String token) {
		if (token != null) {
			TOKENS.remove(token);
		}
	}

	/** The user's fields the app may see (all but the password). */
	public static JsonObject profile(JsonObject user) {
		JsonObject p = user.deepCopy();
		p.remove("password");
		p.remove("passwordSha512");
		return p;
	}

	public static String sha512Hex(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
