/*
 * Network callback for the return submission. A body that parses into a ReturnResponseEntity
 * reports success, while a null parse or a network failure reports failure. onFinish reports
 * completion after the base class's own handling.
 */
package cn.com.miroro.mobile.order.returnorder;

import android.content.Context;

import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.util.ResponseParser;

class ReturnResponseCallback extends BusinessCallback {

	private final ReturnSubmitListener listener;

	ReturnResponseCallback(Context context, ReturnSubmitListener listener) {
		super(context);

		this.listener = listener;
	}

	@Override
	public void onSuccess(String response) {
		ResponseParser<ReturnResponseEntity> responseParser = new ResponseParser<>();
		ReturnResponseEntity returnResponse = responseParser.parseObject(response, ReturnResponseEntity.class);
		if (returnResponse != null) {
			listener.onSubmitSuccess(returnResponse);
		} else {
			listener.onSubmitFailed();
		}
	}

	@Override
	public void onFailure(ErrorType errorType, int errorCode, String message) {
		listener.onSubmitFailed();
	}

	@Override
	public void onFinish() {
		super.onFinish();
		listener.onSubmitFinished();
	}

}
