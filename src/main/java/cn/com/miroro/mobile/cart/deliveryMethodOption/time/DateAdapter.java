/*
 * Lists the dialog's dates in the left-hand column, one row per timestamp string in the dialog's
 * date list. Each row shows its date as month and day, and the row whose position equals the
 * dialog's selectedDateIndex gets the highlight background. The count view is hidden on every row.
 */
package cn.com.miroro.mobile.cart.deliveryMethodOption.time;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;

import java.util.List;

class DateAdapter extends BaseAdapter {
	final DeliveryTimeDialog dialog;

	/**
	 * The list is kept by reference, so it is the same list the dialog fills and the adapter sees
	 * its contents after notifyDataSetChanged.
	 */
	public DateAdapter(DeliveryTimeDialog dialog, List dates) {
		super();
		this.dialog = dialog;
		this.dates = dates;
		inflater = LayoutInflater.from(dialog.activity);
	}

	@Override
	public int getCount() {
		return dates.size();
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
		Log.i("info", "getView()");
		ItemViewHolder holder;
		// Rows are recycled: a view is inflated only when none is supplied, and its ItemViewHolder
		// is stored as the tag so later calls skip the findViewById lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dialog_delivery_time_listview_item, null);
			holder = new ItemViewHolder(dialog);
			holder.messageView = (TextView) convertView.findViewById(R.id.msg_textview);
			holder.countView = (TextView) convertView.findViewById(R.id.count_textview);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		// The background is set on both branches because a recycled row may still carry the
		// highlight from another position.
		if (position == dialog.selectedDateIndex) {
			holder.messageView.setBackgroundResource(R.color.n_line_light);
		} else {
			holder.messageView.setBackgroundResource(R.color.n_bg_white);
		}
		String date = dates.get(position);
		holder.messageView.setTextColor(dialog.activity.getResources().getColor(R.color.n_text_black));
		// Each entry must parse as a long; a non-numeric string makes Long.parseLong throw
		// NumberFormatException.
		holder.messageView.setText(CommonUtils.formatMonthDayFromMillis(Long.valueOf(Long.parseLong(date))));
		holder.countView.setVisibility(View.GONE);
		return convertView;
	}

	private List<String> dates;
	private LayoutInflater inflater;
}
