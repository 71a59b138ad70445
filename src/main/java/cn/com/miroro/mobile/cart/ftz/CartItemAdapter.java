/*
 * Adapts PromotionAdapter for the FTZ cart. Each refresh is forwarded to the CartFtzView given at
 * construction, and every position gets a new CartItemView holder.
 */
package cn.com.miroro.mobile.cart.ftz;

import android.app.Activity;

import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.item.adapter.ItemViewHolder;
import cn.com.miroro.mobile.item.adapter.PromotionAdapter;

import java.util.List;

public class CartItemAdapter extends PromotionAdapter {

	private CartFtzView ftzView;
	
	public CartItemAdapter(Activity activity, List<ItemAttributeEntity> itemList, CartFtzView getFragment) {
		super(activity, itemList, true);
		this.ftzView = getFragment;
	}

	/**
	 * Forwards to updateButtons, which the CartFtzView contract uses to redraw the items and the
	 * summary.
	 */
	@Override
	protected void refresh() {
		ftzView.updateButtons();
	}
	
	@Override
	protected ItemViewHolder createViewHolder(int position) {
		return new CartItemView(activity);
	}
	
}
