/*
 * Opens OrderDetailsActivity for a tapped order row. It passes the order id and a "from" extra,
 * using request code 214 so OnlineOrdersActivity.onActivityResult can apply the result.
 */
package cn.com.miroro.mobile.order.list;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.com.miroro.mobile.order.details.OrderDetailsActivity;

class OrderItemClickListener implements AdapterView.OnItemClickListener {
	final OnlineOrdersActivity activity;

	OrderItemClickListener(OnlineOrdersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions outside the orders list are ignored instead of being indexed.
		if (position < 0||position>=activity.orders.size()) {
			return;
		}

		Intent intent = new Intent(activity, OrderDetailsActivity.class);
		intent.putExtra("orderId", activity.orders.get(position).getOrder().getOrderId());
		intent.putExtra("from", "from");

		activity.startActivityForResult(intent, 214);
	}
}
