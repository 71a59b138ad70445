/*
 * Delivers one finished request to its RequestCallback. On Success it stores any dagId from the
 * body before calling onResponse, on Failed it calls onNetworkError, and onFinish follows either
 * way.
 */
package cn.com.miroro.mobile.common.networkAccess;

import android.content.Context;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.log.Logger;

class ResultDispatcher implements Runnable {

	private String url;

	private ResultStatus status;

	private String body;

	private int code;

	/**
	 * Must not be null; RequestManager substitutes a default callback for null.
	 */
	private RequestCallback callback;

	private Context context;

	public ResultDispatcher(Context context, String url, ResultStatus status,
			String body, int code, RequestCallback callback) {
		this.url = url;
		this.status = status;
		this.body = body;
		this.code = code;
		this.callback = callback;
		this.context = context;
	}

	@Override
	public void run() {
		switch (status) {
			case Success:
				RequestManager.saveDagId(context, body);
				callback.onResponse(body);
				callback.onFinish();
				break;
			case Failed:
				// Code -321 marks a certificate check failure, which also gets a toast before the
				// normal error path.
				if (code == -321) {
					Logger.printWarning("https证书验证失败(走失败)");
					CommonUtils
						.showShortToast(
							context,
							context.getString(R.string.connection_invalid_certification));
				}
				callback.onNetworkError(code, body);
				callback.onFinish();
				break;
			default:
				break;
		}
	}

}
