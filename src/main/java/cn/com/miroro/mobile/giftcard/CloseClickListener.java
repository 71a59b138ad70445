/*
 * Throttled click handler that closes GiftCardShoppingMallActivity from its back view, with no
 * confirmation step.
 */
package cn.com.miroro.mobile.giftcard;

import android.view.View;

import cn.com.miroro.mobile.common.ThrottledClickListener;

class CloseClickListener extends ThrottledClickListener {
	final GiftCardShoppingMallActivity activity;

	CloseClickListener(GiftCardShoppingMallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onViewClick(View v) {
		activity.finish();
	}
}
