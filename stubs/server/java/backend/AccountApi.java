/*
 * Stand-in for the shop's backend: the account (SMS codes, sign-in by code, registration, the
 * user's info and settings, sign-out, third-party sign-in with phone binding).
 */
package backend;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SMS codes: each request for a code draws a new random 6-digit code for the phone, valid for 5
 * minutes and good for one successful check; "sending" it writes it to the phone's inbox file
 * target/sms/PHONE.txt (-Dbackend.sms=DIR to change), which is where a test or a person at the
 * start reads it. Codes for one purpose (verificationCodeType: 1 register, 2 reset password,
 * 3 new phone, 5 sign-in) are not taken for another.
 */
public final class AccountApi implements Area {

	private static final long CODE_MILLIS = 5 * 60 * 1000;
	private static final SecureRandom RANDOM = new SecureRandom();
	/** "phone/purpose" -> {code, issued}. */
	private static final Map<String, String[]> CODES = new ConcurrentHashMap<>();
	/** Registrations waiting for their code: phone -> name. */
	private static final Map<String, String> PENDING = new ConcurrentHashMap<>();
	/** Third-party accounts bound to a user: "type:openid" -> userId. */
	private static final Map<String, String> BOUND = new ConcurrentHashMap<>();

	@Override
	public void register(Router router) {
		router.api("POST", "confirmation/vcode/send", AccountApi::sendCode);
		router.api("POST", "confirmation/vcode/verify", AccountApi::verify);
		router.api("POST", "user/loginWithCode", AccountApi::loginWithCode);
		router.api("POST", "user/signup/v4", AccountApi::signup);
		router.api("*", "user/info/wmauth", req -> Reply.ok(info(req.user)));
		router.api("POST", "user/settings/info/wmauth", AccountApi::settings);
		router.api("POST", "user/settings/password/wmauth", AccountApi::password);
		router.api("POST", "user/session/cancel", req -> {
			Auth.revoke(req.param("sessionid", req.token));
			return Reply.ok(null);
		});
		router.api("POST", "user/oauth", AccountApi::oauth);
	}

	/** Sends a code when the phone fits the purpose: 302 unknown phone, 930 phone already taken. */
	private static Reply sendCode(Req req) throws Exception {
		String phone = req.param("mobilePhone", "");
		String purpose = req.param("verificationCodeType", "");
		boolean known = Auth.byPhone(phone) != null;
		if (purpose.equals("3") && known) {
			return Reply.fail(930, "手机号码已被注册");
		}
		if ((purpose.equals("2") || purpose.equals("5") || purpose.equals("1") && !PENDING.containsKey(phone)) && !known) {
			return Reply.fail(302, "手机号未注册");
		}
		issue(phone, purpose);
		return Reply.ok(null);
	}

	private static void issue(String phone, String purpose) throws Exception {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		CODES.put(phone + "/" + purpose, new String[] { code, Long.toString(System.currentTimeMillis()) });
		File inbox = new File(System.getProperty("backend.sms", "target/sms"), phone + ".txt");
		inbox.getParentFile().mkdirs();
		Files.write(inbox.toPath(), (code + "\n").getBytes(StandardCharsets.UTF_8));
	}

	/** 0 when code is the phone's live code for the purpose (it is then used up), 21 wrong, 22 none or expired. */
	private static int check(String phone, String purpose, String code) {
		String[] issued = CODES.get(phone + "/" + purpose);
		if (issued == null || System.currentTimeMillis() - Long.parseLong(issued[1]) > CODE_MILLIS) {
			return 22;
		}
		if (!issued[0].equals(code)) {
			return 21;
		}
		CODES.remove(phone + "/" + purpose);
		return 0;
	}

	/**
	 * vcode for verificationCodeType 1 signs the user in (finishing a registration), 2 with
	 * "password" (SHA-512 hex) sets a new password, 3 moves the signed-in user to the new phone.
	 */
	private static Reply verify(Req req) {
		String phone = req.param("mobilePhone", "");
		String purpose = req.param("verificationCodeType", "");
		JsonObject user = Auth.byPhone(phone);
		if (purpose.equals("3") && req.user == null) {
			return Reply.status(401, 401, "请先登录");
		}
		if (purpose.equals("3") && user != null) {
			return Reply.fail(930, "手机号码已被注册");
		}
		if (!purpose.equals("3") && user == null && !(purpose.equals("1") && PENDING.containsKey(phone))) {
			return Reply.fail(302, "手机号未注册");
		}
		int error = check(phone, purpose, req.param("vcode", ""));
		if (error != 0) {
			return Reply.fail(error, error == 21 ? "验证码错误" : "验证码已过期");
		}
		if (purpose.equals("3")) {
			JsonObject changed = req.user.deepCopy();
			changed.addProperty("mobilePhone", phone);
			Auth.save(changed);
			return Reply.ok(null);
		}
		if (purpose.equals("2")) {
			JsonObject changed = user.deepCopy();
			changed.addProperty("passwordSha512", req.param("password", ""));
			Auth.save(changed);
			return Reply.ok(null);
		}
		if (user == null) {
			user = newUser(phone, PENDING.remove(phone));
		}
		return signIn(user);
	}

	private static synchronized JsonObject newUser(String phone, String name) {
		long id = 10000;
		for (JsonObject u : Auth.users()) {
			id = Math.max(id, Json.number(u, "userId", 0));
		}
		JsonObject user = Json.obj("userId", Long.toString(id + 1), "mobilePhone", phone,
				"name", name, "gender", "", "birthday", 0, "type", 2, "coupon", "0", "couponThreshold", "0");
		Auth.save(user);
		return user;
	}

	/** The user's profile with a new token, which also goes out as the "token" cookie. */
	private static Reply signIn(JsonObject user) {
		String token = Auth.issue(user);
		JsonObject data = info(user);
		data.addProperty("token", token);
		return Reply.ok(data).header("Set-Cookie", Auth.cookie(token));
	}

	/** The profile the app stores (UserInfoEntity), with the default address; the first-order coupon only before an order. */
	static JsonObject info(JsonObject user) {
		JsonObject data = Auth.profile(user);
		if (!Orders.of(Json.str(user, "userId")).isEmpty()) {
			data.addProperty("coupon", "0");
			data.addProperty("couponThreshold", "0");
		}
		data.addProperty("mobilePhoneVerified", !Json.str(user, "mobilePhone").isEmpty());
		data.addProperty("defaultAddressId", AddressApi.defaultId(Json.str(user, "userId")));
		return data;
	}

	/** 302 unknown phone, 311 a wrong or stale code. */
	private static Reply loginWithCode(Req req) {
		String phone = req.param("mobilePhone", "");
		JsonObject user = Auth.byPhone(phone);
		if (user == null) {
			return Reply.fail(302, "手机号未注册");
		}
		if (check(phone, "5", req.param("vCode", "")) != 0) {
			return Reply.fail(311, "验证码错误");
		}
		return signIn(user);
	}

	/** Keeps the registration and sends its code; 10 when the phone is already registered. */
	private static Reply signup(Req req) throws Exception {
		String phone = req.param("mobilePhone", "");
		if (Auth.byPhone(phone) != null) {
			return Reply.fail(10, "该手机号已注册");
		}
		PENDING.put(phone, req.param("userName", ""));
		issue(phone, "1");
		return Reply.ok(null);
	}

	/** data {"userName","gender","birthdate"}, each optional; answers the updated profile. */
	private static Reply settings(Req req) {
		JsonObject user = req.user.deepCopy();
		if (req.param("userName") != null) {
			user.addProperty("name", req.param("userName"));
		}
		if (req.param("gender") != null) {
			user.addProperty("gender", req.param("gender"));
		}
		if (req.param("birthdate") != null) {
			user.addProperty("birthday", Long.parseLong(req.param("birthdate")));
		}
		Auth.save(user);
		return Reply.ok(info(user));
	}

	/** data {"old_password","new_password"} as SHA-512 hex; 42 when the old one is wrong. */
	private static Reply password(Req req) {
		if (Auth.check(Json.str(req.user, "mobilePhone"), req.param("old_password", "")) == null) {
			return Reply.fail(42, "旧密码错误");
		}
		JsonObject user = req.user.deepCopy();
		user.addProperty("passwordSha512", req.param("new_password", ""));
		Auth.save(user);
		return Reply.ok(null);
	}

	/**
	 * Third-party sign-in, data {"type","openid","name"}: the user bound to that account signs in;
	 * an unbound one gets mobilePhoneVerified false (the app then binds a phone). With
	 * "mobilePhone" alone a code goes to that phone; with "mobilePhone" and "vcode" the account is
	 * bound to the phone's user (a new one for a new phone), who signs in.
	 */
	private static Reply oauth(Req req) throws Exception {
		String key = req.param("type", "") + ":" + req.param("openid", "");
		String phone = req.param("mobilePhone", "");
		if (phone.isEmpty()) {
			JsonObject user = BOUND.containsKey(key) ? Auth.user(BOUND.get(key)) : null;
			return user != null ? signIn(user) : Reply.ok(Json.obj("name", req.param("name", ""), "mobilePhoneVerified", false));
		}
		if (req.param("vcode") == null) {
			issue(phone, "bind");
			return Reply.ok(null);
		}
		int error = check(phone, "bind", req.param("vcode", ""));
		if (error != 0) {
			return Reply.fail(error, error == 21 ? "验证码错误" : "验证码已过期");
		}
		JsonObject user = Auth.byPhone(phone);
		user = user == null ? newUser(phone, req.param("name", "")) : user;
		BOUND.put(key, Json.str(user, "userId"));
		return signIn(user);
	}
}
