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
		// "token" and in data.token. 302: no such phone, 303: wrong password (the codes the app's
		// login callbacks tell apart).
		router.api("POST", "user/login", req -> {
			String phone = req.param("mobilePhone", "");
			JsonObject user = Auth.check(phone, req.param("password", ""));
			if (user == null) {
				return Auth.byPhone(phone) == null ? Reply.fail(302, "手机号未注册") : Reply.fail(303, "手机号或密码错误");
			}
			String token = Auth.issue(user);
			JsonObject data = AccountApi.info(user);
			data.addProperty("token", token);
			return Reply.ok(data).header("Set-Cookie", Auth.cookie(token));
		});
	}
}
