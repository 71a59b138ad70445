/*
 * Holds one order row's views and is stored as the row's tag, so getView can rebind a recycled
 * view without looking the views up again.
 */
package cn.com.miroro.mobile.order.list;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

class OrderViewHolder {
	TextView orderNumView;
	TextView priceView;
	TextView statusView;
	RecyclerView itemListView;
	Button logisticsButton;

	final OrderListAdapter adapter;

	OrderViewHolder(OrderListAdapter adapter){
		this.adapter=adapter;
	}
}
