/*
 * Stand-in for the WeChat SDK's WXAPIFactory, which no registry serves. Its IWXAPI answers as on
 * a device without WeChat: not installed, support level 0, nothing registered or sent, so no
 * sign-in, share or payment happens. Only a test's own call to setWeChatInstalledForTest(true)
 * makes WeChat present (a client that takes the requests and never answers them).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class WXAPIFactory {
	/** The support level of a WeChat that can pay. */
	private static final int PAY_SUPPORTED_API = 0x22000001;
	private static volatile boolean installed;

	private WXAPIFactory() {
	}

	/** For tests only: whether the device has WeChat. */
	public static void setWeChatInstalledForTest(boolean present) {
		installed = present;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, true);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return installed;
			}

			@Override
			public boolean isWXAppInstalled() {
				return installed;
			}

			@Override
			public int getWXAppSupportAPI() {
				return installed ? PAY_SUPPORTED_API : 0;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				// Only the flag is returned and nothing is delivered, whereas the SDK passes the
				// request on to the installed WeChat app.
				return installed;
			}
		};
	}
}
