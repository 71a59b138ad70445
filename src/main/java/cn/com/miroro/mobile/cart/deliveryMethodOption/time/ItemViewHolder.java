/*
 * Caches the two text views of a list row so both adapters can restyle a recycled row without
 * looking its views up again.
 */
package cn.com.miroro.mobile.cart.deliveryMethodOption.time;

import android.widget.TextView;

class ItemViewHolder {
	TextView messageView;
	TextView countView;
	final DeliveryTimeDialog dialog;

	ItemViewHolder(DeliveryTimeDialog dialog) {
		this.dialog = dialog;
	}
}
