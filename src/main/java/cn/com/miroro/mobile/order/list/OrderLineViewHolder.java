/*
 * Caches the thumbnail ImageView of an order line item so that bindHolder can set the image
 * without a repeated lookup.
 */
package cn.com.miroro.mobile.order.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.com.miroro.mobile.R;

public class OrderLineViewHolder extends RecyclerView.ViewHolder {
	public ImageView thumbnailView;
	public OrderLineViewHolder(View itemView) {
		super(itemView);
		thumbnailView = (ImageView) itemView.findViewById(R.id.items_order_imgitems_image);
	}

}
