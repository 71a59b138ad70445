/*
 * Stand-in for the Weibo SDK's app sign-in settings (app key, redirect URL, scope), which no
 * registry serves; it keeps the shrunk name the app uses.
 */
package com.sina.weibo.sdk.a;

import android.content.Context;

public class a_2 {
	final String appKey;
	final String redirectUrl;
	final String scope;

	public a_2(Context context, String appKey, String redirectUrl, String scope) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
		this.scope = scope;
	}

	@Override
	public String toString() {
		return appKey + " " + redirectUrl + " " + scope;
	}
}
