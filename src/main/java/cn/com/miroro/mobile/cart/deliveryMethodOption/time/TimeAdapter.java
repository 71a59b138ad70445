/*
 * Lists the time slots of the selected date in the right-hand column. Rows with zero stock get
 * assist-colored text on a gray background regardless of selection. The row at the dialog's
 * selectedTimeIndex gets the highlight background, and other rows stay white. The count view is
 * hidden on every row.
 */
package cn.com.miroro.mobile.cart.deliveryMethodOption.time;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.miroro.mobile.R;

import java.util.List;

class TimeAdapter extends BaseAdapter {
	final DeliveryTimeDialog dialog;

	/**
	 * Holds the dialog's timeSlots list by reference; because the dialog refills that same list,
	 * notifyDataSetChanged is all the adapter needs to show new slots.
	 */
	public TimeAdapter(DeliveryTimeDialog dialog, List slots) {
		super();
		this.dialog = dialog;
		this.slots = slots;
		inflater = LayoutInflater.from(dialog.activity);
	}

	@Override
	public int getCount() {
		return slots.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TimeSlot slot = slots.get(position);
		ItemViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dialog_delivery_time_listview_item, null);
			holder = new ItemViewHolder(dialog);
			holder.messageView = (TextView) convertView.findViewById(R.id.msg_textview);
			holder.countView = (TextView) convertView.findViewById(R.id.count_textview);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		// Text colors are reset to black first so a recycled row that last showed a sold-out slot
		// does not keep the assist color.
		holder.countView.setVisibility(View.GONE);
		holder.messageView.setTextColor(dialog.activity.getResources().getColor(R.color.n_text_black));
		holder.countView.setTextColor(dialog.activity.getResources().getColor(R.color.n_text_black));

		// Only a stock of exactly 0 counts as sold out here. The stock check comes before the
		// selection check, so a sold-out row never shows the highlight.
		if (slot.getStock() == 0) {
			holder.messageView.setTextColor(dialog.activity.getResources().getColor(R.color.n_text_assist_light));
			holder.countView.setTextColor(dialog.activity.getResources().getColor(R.color.n_text_assist_light));
			holder.messageView.setBackgroundResource(R.color.n_bg_gray_backgroud);
			holder.countView.setBackgroundResource(R.color.n_bg_gray_backgroud);
		} else {
			if (position == dialog.selectedTimeIndex) {
				holder.messageView.setBackgroundResource(R.color.n_line_light);
				holder.countView.setBackgroundResource(R.color.n_line_light);
			} else {
				holder.messageView.setBackgroundResource(R.color.n_bg_white);
				holder.countView.setBackgroundResource(R.color.n_bg_white);
			}
		}
		holder.messageView.setText(slot.getLabel());
		return convertView;
	}

	private List<TimeSlot> slots;
	private LayoutInflater inflater;
}
