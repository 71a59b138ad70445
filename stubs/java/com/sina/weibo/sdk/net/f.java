/*
 * Stand-in for the Weibo SDK's request listener, which no registry serves; it keeps the shrunk
 * names the app calls: a(String) with the answer, a(WeiboException) on failure.
 */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface f {
	void a(String response);

	void a(WeiboException e);
}
