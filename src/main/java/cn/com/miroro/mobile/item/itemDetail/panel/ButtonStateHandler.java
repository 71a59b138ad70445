/*
 * Applies the add button's timed states. Message 0 shows the added label and schedules state 1.
 * Any other value shows the add-another label and makes the button clickable again, which ends the
 * sequence.
 */
package cn.com.miroro.mobile.item.itemDetail.panel;

import android.os.Handler;
import android.os.Message;

import cn.com.miroro.mobile.R;

class ButtonStateHandler extends Handler {
	final AddToCartPanel panel;
	ButtonStateHandler(AddToCartPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg.arg1 == 0) {
			panel.addButton.setClickable(false);
			panel.addButton.setText(panel.activity.getResources().getString(R.string.item_detail_added));
			panel.addButton.setBackgroundResource(R.drawable.green_cornerbtn_selector);
			// This second step is the only one that makes the button clickable again.
			panel.resetAfterDelay(1);
		} else {
			panel.addButton.setClickable(true);
			panel.addButton.setText(panel.activity.getResources().getString(R.string.item_detail_addanother));
			panel.addButton.setBackgroundResource(R.drawable.red_btn_selector);
		}
	}
}
