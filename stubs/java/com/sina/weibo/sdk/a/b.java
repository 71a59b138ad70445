/*
 * Stand-in for the Weibo SDK's access token, which no registry serves; it keeps the shrunk names
 * the app calls: a(Bundle) reads a token from a sign-in answer (uid, access_token,
 * refresh_token, expires_in in seconds), a() tells whether it is valid (a token that has not
 * expired), b() the uid, c() the token, d() the refresh token.
 */
package com.sina.weibo.sdk.a;

import android.os.Bundle;
import android.text.TextUtils;

public class b {
	private String uid = "";
	private String token = "";
	private String refreshToken = "";
	private long expiresAt;

	public static b a(Bundle values) {
		b t = new b();
		if (values != null) {
			t.uid = values.getString("uid", "");
			t.token = values.getString("access_token", "");
			t.refreshToken = values.getString("refresh_token", "");
			try {
				long seconds = Long.parseLong(values.getString("expires_in", "0"));
				t.expiresAt = seconds > 0 ? System.currentTimeMillis() + seconds * 1000 : 0;
			} catch (NumberFormatException e) {
				t.expiresAt = 0;
			}
		}
		return t;
	}

	public boolean a() {
		return !TextUtils.isEmpty(token) && expiresAt != 0 && System.currentTimeMillis() < expiresAt;
	}

	public String b() {
		return uid;
	}

	public String c() {
		return token;
	}

	public String d() {
		return refreshToken;
	}
}
