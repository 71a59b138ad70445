/*
 * Stand-in for the Weibo SDK's users API, which no registry serves; it keeps the shrunk names the
 * app calls. The Weibo service can't be reached here, so a(uid, listener), the user profile
 * request, fails later on the main thread with a WeiboException.
 */
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.a.b;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.f;

public class c {
	/**
	 * The arguments are dropped here; the SDK keeps them to make its requests.
	 */
	public c(Context context, String appKey, b accessToken) {
	}

	public void a(final long uid, final f listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.a(new WeiboException("the Weibo service can't be reached for user " + uid));
			}
		});
	}
}
