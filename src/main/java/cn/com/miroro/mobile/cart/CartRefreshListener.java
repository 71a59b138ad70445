/*
 * Listener for the calculator check in fetchCartItems: the list is redrawn whether the check
 * completes or fails, and the error message is not used.
 */
package cn.com.miroro.mobile.cart;

import cn.com.miroro.mobile.item.adapter.JsUpdateListener;

class CartRefreshListener implements JsUpdateListener {
	public CartRefreshListener(CartFragment fragment) {
		cartFragment = fragment;
	}

	final CartFragment cartFragment;

	@Override
	public void onComplete() {
		cartFragment.cartAdapter.notifyDataSetChanged();
	}

	@Override
	public void onError(String msg) {
		cartFragment.cartAdapter.notifyDataSetChanged();
	}
}
