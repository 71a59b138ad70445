/*
 * Stand-in for the Weibo SDK's single-sign-on handler, which no registry serves; it keeps the
 * shrunk names the app calls. It answers as on a device without the Weibo client where the user
 * cancels the web sign-in: a(listener) calls the listener's a() (cancel) later on the main
 * thread. Only a test's own call to setSignInForTest(uid, token) makes the user sign in: the
 * listener's a(Bundle) then gets that uid and access token, valid for a day, as the SDK hands
 * them on success. a(requestCode, resultCode, data) takes the client's result; as no client was
 * started, none of them is this handler's.
 */
package com.sina.weibo.sdk.a.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.a.a_2;
import com.sina.weibo.sdk.a.c;

public class a {
	private static volatile String signInUid;
	private static volatile String signInToken;

	/**
	 * The activity and sign-in settings are ignored here. The SDK's handler uses them to start the
	 * sign-in.
	 */
	public a(Activity activity, a_2 authInfo) {
	}

	/** For tests only: the Weibo user who signs in, or null for one who cancels. */
	public static void setSignInForTest(String uid, String accessToken) {
		signInUid = uid;
		signInToken = accessToken;
	}

	public void a(final c listener) {
		final String uid = signInUid;
		final String token = signInToken;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (uid == null) {
					listener.a();
					return;
				}
				Bundle values = new Bundle();
				values.putString("uid", uid);
				values.putString("access_token", token);
				values.putString("expires_in", "86400");
				listener.a(values);
			}
		});
	}

	public void a(int requestCode, int resultCode, Intent data) {
	}
}
