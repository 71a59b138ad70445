/*
 * Handles a tap in the date column: it records the new date and its index, clears the chosen time
 * slot, refills the shared slot list for that date and redraws both columns.
 */
package cn.com.miroro.mobile.cart.deliveryMethodOption.time;

import android.view.View;
import android.widget.AdapterView;

class DateItemClickListener implements AdapterView.OnItemClickListener {
	final DeliveryTimeDialog dialog;

	DateItemClickListener(DeliveryTimeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dialog.selectedDateIndex = position;
		dialog.yearAdapter.notifyDataSetChanged();
		dialog.selectedDate = Long.parseLong((dialog.dates.get(position)));
		// The time selection is reset because the old index would point into the previous date's
		// slots.
		dialog.selectedTimeIndex = -1;
		dialog.selectedTime = null;
		dialog.loadTimeSlots(dialog.selectedDate);
		dialog.timeAdapter.notifyDataSetChanged();
	}
}
