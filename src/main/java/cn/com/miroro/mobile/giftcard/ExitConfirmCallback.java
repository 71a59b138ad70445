/*
 * Answers the leave-payment dialog opened by BackClickListener.
 */
package cn.com.miroro.mobile.giftcard;

import android.app.Activity;
import android.content.Intent;

import cn.com.miroro.mobile.common.DialogActionListener;

class ExitConfirmCallback implements DialogActionListener{
	final BackClickListener listener;

	ExitConfirmCallback(BackClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onConfirm() {
		// Confirming sets RESULT_OK with pay_result "cancel", so the caller sees a cancellation
		// instead of the default RESULT_CANCELED; onCancel keeps the screen open.
		Intent intent = new Intent();
		intent.putExtra("pay_result", "cancel");
		listener.activity.setResult(Activity.RESULT_OK, intent);
		listener.activity.finish();
	}
	
	@Override
	public void onCancel() {}
}
