/*
 * Handles a tap in the time column. Taps on slots with zero stock are ignored; otherwise the slot
 * and its index become the selection and the column is redrawn to move the highlight.
 */
package cn.com.miroro.mobile.cart.deliveryMethodOption.time;

import android.view.View;
import android.widget.AdapterView;

class TimeItemClickListener implements AdapterView.OnItemClickListener {
	final DeliveryTimeDialog dialog;

	TimeItemClickListener(DeliveryTimeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (dialog.timeSlots.get(position).getStock() == 0) {// 无库存
			return;
		}
		dialog.selectedTime = dialog.timeSlots.get(position);
		dialog.selectedTimeIndex = position;
		dialog.timeAdapter.notifyDataSetChanged();
	}
}
