/*
 * Stand-in for the Weibo SDK's sign-out API, which no registry serves; it keeps the shrunk name
 * the app uses. The app only makes one, which sends nothing.
 */
package com.sina.weibo.sdk.openapi;

import android.content.Context;

public class b {
	/**
	 * The arguments are ignored here, whereas the SDK's API keeps them for its requests.
	 */
	public b(Context context, String appKey, com.sina.weibo.sdk.a.b accessToken) {
	}
}
