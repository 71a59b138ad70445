/*
 * Stand-in for the WeChat SDK's IWXAPI, which no registry serves; only the members the app calls.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	int getWXAppSupportAPI();

	/** True when the request went to WeChat. */
	boolean sendReq(BaseReq req);
}
