/*
 * Bridges the item-review POST to a ReviewSubmitListener. A success response counts as success
 * without its body being inspected, a failure drops the error details, and finish runs the base
 * class's handling before the listener's.
 */
package cn.com.miroro.mobile.order.reviews;

import android.content.Context;

import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;

class SubmitItemCallback extends BusinessCallback {

	private final ReviewSubmitListener listener;

	SubmitItemCallback(Context context, ReviewSubmitListener listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	public void onSuccess(String json) {
		
			listener.onSuccess();
		
	}

	@Override
	public void onFailure(ErrorType type, int errNo, String errorMessage) {
		listener.onFailure();
	}

	@Override
	public void onFinish() {
		super.onFinish();
		listener.onFinish();
	}
}
