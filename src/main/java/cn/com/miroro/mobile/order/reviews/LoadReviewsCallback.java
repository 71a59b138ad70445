/*
 * Adapts the network layer's BusinessCallback to a ReviewsLoadListener for the reviews fetch. The
 * response JSON is parsed into a ReviewsEntity. A parsed object goes to onLoaded, while a null
 * parse result or a request failure both go to onEmpty.
 */
package cn.com.miroro.mobile.order.reviews;

import android.content.Context;

import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;
import cn.com.miroro.mobile.common.util.ResponseParser;

class LoadReviewsCallback extends BusinessCallback {

	private final ReviewsLoadListener listener;

	LoadReviewsCallback(Context context, ReviewsLoadListener listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	public void onSuccess(String json) {
		ResponseParser<ReviewsEntity> parser = new ResponseParser<ReviewsEntity>();
		ReviewsEntity datas = parser.parseObject(json, ReviewsEntity.class);
		
		if (datas != null) {
			listener.onLoaded(datas);			
		} else {
			listener.onEmpty();
		}
		
	}
	
	@Override
	public void onFailure(ErrorType type, int errNo, String errorMessage) {
		listener.onEmpty();
	}
	@Override
	public void onFinish() {
		super.onFinish();
		// On finish it calls listener.onFailure, which LoadReviewsListener uses only to dismiss
		// the loading dialog.
		listener.onFailure();
	}
}
