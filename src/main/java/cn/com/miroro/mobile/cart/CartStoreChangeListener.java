/*
 * Listener for the calculator check started by checkStoreChange; both outcomes redraw the list,
 * and the error message is ignored.
 */
package cn.com.miroro.mobile.cart;

import cn.com.miroro.mobile.item.adapter.JsUpdateListener;

class CartStoreChangeListener implements JsUpdateListener {
	public CartStoreChangeListener(CartFragment fragment) {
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
