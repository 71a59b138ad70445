/*
 * Stand-in for the Weibo SDK's sign-in listener, which no registry serves; it keeps the shrunk
 * names the app calls: a(Bundle) on completion, a() on cancel, a(WeiboException) on failure.
 */
package com.sina.weibo.sdk.a;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface c {
	void a(Bundle values);

	void a();

	void a(WeiboException e);
}
