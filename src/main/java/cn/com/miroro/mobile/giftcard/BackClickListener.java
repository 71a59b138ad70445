/*
 * Back button handler for GiftCardActivity; the hasOrder flag decides whether leaving needs
 * confirmation.
 */
package cn.com.miroro.mobile.giftcard;

import android.view.View;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.ThrottledClickListener;

class BackClickListener extends ThrottledClickListener {
	final GiftCardActivity activity;

	BackClickListener(GiftCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onViewClick(View v) {
		if (activity.hasOrder) {
			// The dialog gets confirm and cancel labels; confirming runs ExitConfirmCallback,
			// which reports a cancelled payment to the caller.
			CommonUtils.showMapSettingDialog(activity, activity.getString(R.string.giftcart_pay_msg),
					activity.getString(R.string.ok), activity.getString(R.string.cancel), false, true,
					new ExitConfirmCallback(this));
		} else {
			activity.finish();
		}
	}
}
