/*
 * Stand-in for the shop's backend: accounts and login tokens.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Users come from data/users.json. A login hands out a random token, sent to the app as the
 * cookie "token"; the app sends it back on https calls, and Req.user is the user it belongs to.
 */
public final class Auth {

	private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
	private static final SecureRandom RANDOM = new SecureRandom();

	private Auth() {
	}

	public static JsonObject user(String userId) {
		for (JsonElement e : Data.list("users", "users")) {
			if (Json.str(e.getAsJsonObject(), "userId").equals(userId)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The user with this phone number whose password's SHA-512 hex is passwordDigest, or null. */
	public static JsonObject check(String mobilePhone, String passwordDigest) {
		for (JsonElement e : Data.list("users", "users")) {
			JsonObject u = e.getAsJsonObject();
			if (Json.str(u, "mobilePhone").equals(mobilePhone)
					&& sha512Hex(Json.str(u, "password")).equalsIgnoreCase(passwordDigest == null ? "" : passwordDigest)) {
				return u;
			}
		}
		return null;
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
