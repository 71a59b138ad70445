/*
 * Stand-in for the shop's backend: password login, which hands out the token that the
 * "wmauth" calls need.
 */
package backend;

import com.google.gson.JsonObject;

public final class AuthApi implements Area {

	@Override
	public void register(Router router) {
		// data {"mobilePhone":..,"password":SHA-512 hex}; the token comes back as the cookie
		// "token" and in data.token.
		router.api("POST", "user/login", req -> {
			JsonObject user = Auth.check(req.param("mobilePhone", ""), req.param("password", ""));
			if (user == null) {
				return Reply.fail(1001, "手机号或密码错误");
			}
			String token = Auth.issue(user);
			JsonObject data = Auth.profile(user);
			data.addProperty("token", token);
			return Reply.ok(data).header("Set-Cookie", Auth.cookie(token));
		});
	}
}
