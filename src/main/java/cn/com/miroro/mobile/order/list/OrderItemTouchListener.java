/*
 * Turns a touch on a row's horizontal item strip into a tap that opens the order details, while
 * scroll gestures pass through. Touch positions are stored on the shared OrderListAdapter, so
 * every row writes the same fields.
 */
package cn.com.miroro.mobile.order.list;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import cn.com.miroro.mobile.common.util.DensityUtil;
import cn.com.miroro.mobile.order.details.OrderDetailsActivity;

class OrderItemTouchListener implements View.OnTouchListener {
	private final int position;
	final OrderListAdapter adapter;

	OrderItemTouchListener(OrderListAdapter adapter, int position) {
		this.adapter=adapter;
		this.position = position;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()){
        case MotionEvent.ACTION_DOWN:
        	adapter.touchDownX = event.getX();
			break;
        case MotionEvent.ACTION_MOVE:
        	adapter.touchMoveX = event.getX();
            break;
        case MotionEvent.ACTION_UP:
        	adapter.touchUpX = event.getX();
			// treat a short horizontal movement as a tap
			if (Math.abs(adapter.touchUpX - adapter.touchDownX) < DensityUtil.dipToPx(adapter.activity, 8.0F)) {
				// The list may have changed since the row was bound; a stale position consumes the
				// event and opens nothing.
				if (position >= adapter.orders.size()) {
					return true;
				}
				Intent intent=new Intent(adapter.activity,OrderDetailsActivity.class);
				intent.putExtra("orderId", adapter.orders.get(position).getOrder().getOrderId());
				intent.putExtra("from", "from");

				adapter.activity.startActivityForResult(intent, 214);
			}
			break;
        }
		// Returning false leaves the event to the RecyclerView itself, so the strip can still
		// scroll horizontally.
		return false;
	}
}
