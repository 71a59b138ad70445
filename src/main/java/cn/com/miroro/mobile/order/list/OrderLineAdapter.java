/*
 * RecyclerView adapter that shows one thumbnail per order line. onCreateViewHolder and
 * onBindViewHolder delegate to the public createHolder and bindHolder. The items list is used as
 * given, and getItemCount reads its size directly.
 */
package cn.com.miroro.mobile.order.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.order.OrderLine;

import java.util.List;

public class OrderLineAdapter extends RecyclerView.Adapter<OrderLineViewHolder> {
	private List<OrderLine> items;
	private Context context;

	@Override
	public OrderLineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent,viewType);
	}

	@Override
	public void onBindViewHolder(OrderLineViewHolder holder, int position) {
		bindHolder(holder,position);
	}

	public OrderLineAdapter(Context context,List<OrderLine> items) {
		this.items = items;
		this.context = context;
	}


	public OrderLineViewHolder createHolder(ViewGroup parent, int viewType) {
		// The view is inflated with a null root, so the layout parameters set on the layout's root
		// element are not applied against the parent.
		View view = android.view.View.inflate(parent.getContext(), R.layout.items_order_imgitems, null);
		return new OrderLineViewHolder(view);
	}

	
	public void bindHolder(OrderLineViewHolder holder, int position) {
		if (position< 0 || position >= items.size()){
			return;
		}
		OrderLine orderLine = items.get(position);
		// The thumbnail path is appended to a fixed image base address, and the image is loaded
		// through CommonUtils.displayImageClearing.
		String url = "http://mobile.shop.example/image/" + orderLine.getThumbnailUrl();
		CommonUtils.displayImageClearing(url, holder.thumbnailView);
	}

	@Override
	public int getItemCount() {
		return items.size();

	}
}
