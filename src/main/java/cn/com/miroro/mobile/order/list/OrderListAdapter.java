/*
 * Builds the rows of the order list from the shared orders list. Each row shows the order id, the
 * formatted amount, a status label and color taken from app settings, an optional logistics
 * button, and a horizontal strip of line thumbnails. Views are recycled through an OrderViewHolder
 * stored as the view's tag. Logistics clicks are throttled before LogisticsViewerActivity opens.
 */
package cn.com.miroro.mobile.order.list;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.appsetting.AppSettingLoader;
import cn.com.miroro.mobile.appsetting.SettingItem;
import cn.com.miroro.mobile.common.parser.MoneyFormat;
import cn.com.miroro.mobile.order.Order;
import cn.com.miroro.mobile.order.OrderEntity;
import cn.com.miroro.mobile.order.OrderLine;
import cn.com.miroro.mobile.order.logistics.LogisticsViewerActivity;

import java.util.List;

public class OrderListAdapter extends BaseAdapter implements View.OnClickListener {
	private LayoutInflater inflater;
	Activity activity;
	List<OrderEntity> orders;
	/**
	 * Touch X positions written by OrderItemTouchListener; one set of these fields is shared by
	 * all rows.
	 */
	float touchDownX = 0;
	float touchUpX;
	float touchMoveX;
	/**
	 * Minimum gap between accepted logistics clicks, in milliseconds.
	 */
	private long clickIntervalMillis = 3000;
	private long lastClickTime = 0;
	@SuppressWarnings("deprecation")
	public OrderListAdapter(Activity activity, List<OrderEntity> orders) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		this.orders = orders;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for positions past the end of the list.
		return orders.size() > position ? orders.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		OrderViewHolder holder;
		// A recycled view without an OrderViewHolder tag, such as the empty placeholder returned
		// below, is inflated again instead of being reused.
		if (convertView == null || !(convertView.getTag() instanceof OrderViewHolder)) {
			convertView = inflater.inflate(R.layout.activity_online_order_item, null);
			holder = new OrderViewHolder(this);
			holder.orderNumView = (TextView) convertView.findViewById(R.id.online_order_num);
			holder.priceView = (TextView) convertView.findViewById(R.id.online_order_price);
			holder.statusView = (TextView) convertView.findViewById(R.id.online_order_status);
			holder.itemListView = (RecyclerView) convertView.findViewById(R.id.online_order_item_list);
			holder.logisticsButton = (Button) convertView.findViewById(R.id.view_logist);
			LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
			layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			holder.itemListView.setLayoutManager(layoutManager);
			convertView.setTag(holder);
		} else {
			holder = (OrderViewHolder) convertView.getTag();
		}
		if(position < orders.size() && position >= 0){
			OrderEntity entity = orders.get(position);
			if(entity == null || entity.getOrder() == null){
				// A null entity or order gives an empty placeholder view instead of a row.
				convertView = new View(activity);
			}else{
				Order order = entity.getOrder();
				String orderId = order.getOrderId();
				holder.orderNumView.setText(orderId);
				holder.priceView.setText(activity.getString(R.string.price_symbol)+MoneyFormat.formatMoney(order.getAmount().doubleValue()));
				int status = entity.getOrder().getStatus();
				// The status text, color and actions come from the setting that matches this
				// status; a literal "\\n" in the name becomes a line break.
				SettingItem settingItem = AppSettingLoader.findItemById(activity, 6, status);
				String actions = settingItem.getActions();
				String stauts = settingItem.getCnName().replace("\\n","\n");

				holder.statusView.setText(stauts);
				String color = settingItem.getColor();
				if(color != null && !color.equals("")) {
					// The color setting must be a decimal integer string, since Integer.valueOf
					// throws NumberFormatException otherwise. For example, "16711680" becomes
					// 0xFFFF0000 once the alpha is added.
					int colorint = Integer.valueOf(color);
					// add a full alpha channel to the configured RGB value
					holder.statusView.setTextColor(colorint+0xFF000000);
				}
				// The button shows only when the actions contain "a" and the order type is 2.
				// Otherwise it is hidden, which also clears any state left by a recycled row.
				if (actions.contains("a") && entity != null && entity.getOrder() != null && entity.getOrder().getOrderType() == 2) {
					holder.logisticsButton.setVisibility(View.VISIBLE);
					holder.logisticsButton.setTag(entity.getOrder().getOrderId());//设置tag，方便点击时知道要获得哪条物流信息
					holder.logisticsButton.setOnClickListener(this);
				}else {
					holder.logisticsButton.setVisibility(View.GONE);
				}
				List<OrderLine> orderLines = entity.getOrderLines();
				// A new line adapter and touch listener are set on every bind, because the holder
				// may have been recycled from another position.
				holder.itemListView.setAdapter(new OrderLineAdapter(activity, orderLines));
				holder.itemListView.setOnTouchListener(new OrderItemTouchListener(OrderListAdapter.this, position));
			};
		}else{
			convertView = new View(activity);
		}
		return convertView;
	}

	@Deprecated
	@Override
	public final void onClick(View v) {
		// ignore repeated clicks within the interval
		long currentTime = System.currentTimeMillis();
		// Example: if the last accepted click was at 10000 ms, a click at 12000 is ignored and one
		// at 13001 opens logistics. A clock that has gone backwards also resets the timer.
		if (currentTime - lastClickTime > clickIntervalMillis || currentTime<lastClickTime) {
			lastClickTime = currentTime;
			openLogistics(v);
		}
	}
	public void openLogistics(View v){
		// Only the logistics button is handled, and an empty order id tag opens nothing.
		if (v.getId() == R.id.view_logist){
			String orderId = (String) v.getTag();
			if (!TextUtils.isEmpty(orderId)) {
				Intent intent = new Intent(activity, LogisticsViewerActivity.class);
				intent.putExtra("orderId", orderId);
				activity.startActivity(intent);
			}
		}
	}
}
