/*
 * Handles the Messages HttpRequester sends, on the thread of the Looper it was bound to, and
 * forwards them to the current listener; with no listener set, results are only logged.
 */
package cn.com.miroro.mobile.common.networkAccess;

import android.os.Handler;
import android.os.Message;

import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.log.Logger;

class ResponseHandler extends Handler {

	final HttpRequester requester;

	ResponseHandler(HttpRequester requester) {
		this.requester = requester;
	}

	@Override
	public void handleMessage(Message message) {
		// All three senders put a String in obj, so the cast holds for codes 1 to 3.
		String jsonString = (String) message.obj;
		switch (message.what) {
			case 1:
				Logger.printInfo("接收数据(成功): " + jsonString);
				if (requester.listener != null) {
					requester.listener.onSuccess(jsonString);
				}
				break;
			case 2:
				Logger.printInfo("接收数据(失败): " + jsonString);
				if (requester.listener != null) {
					CommonUtils.showShortToast(requester.context,
						"Connect failed!");

					requester.listener.onFailure(jsonString);
				}
				break;

			case 3:
				Logger.printInfo("接收数据(失败)401: ");

				if (requester.listener != null) {
					// The obj text "401" is not passed on; the listener gets a fixed message
					// instead.
					requester.listener.onFailure("Please login first.");
				}
				break;
			default:
				break;
		}
	}

}
