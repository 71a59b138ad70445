/*
 * Stand-in for the Weibo SDK's single-sign-on handler, which no registry serves; it keeps the
 * shrunk names the app calls. It answers as on a device without the Weibo client where the user
 * cancels the web sign-in: a(listener) calls the listener's a() (cancel) later on the main
 * thread. a(requestCode, resultCode, data) takes the client's result; as no client was started,
 * none of them is this handler's.
 */
package com.sina.weibo.sdk.a.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.a.a_2;
import com.sina.weibo.sdk.a.c;

public class a {
	public a(Activity activity, a_2 authInfo) {
	}

	public void a(final c listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.a();
			}
		});
	}

	public void a(int requestCode, int resultCode, Intent data) {
	}
}
