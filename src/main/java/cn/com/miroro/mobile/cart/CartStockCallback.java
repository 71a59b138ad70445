/*
 * Stock listener given to the footer: a failure runs the store comparison in checkStoreChange, and
 * switching only redraws the list.
 */
package cn.com.miroro.mobile.cart;

class CartStockCallback implements CartActionListener {
    public CartStockCallback(CartFragment fragment) {
        cartFragment = fragment;
    }
    final CartFragment cartFragment;

    @Override
    public void onFailed() {
        cartFragment.checkStoreChange();
    }

    @Override
    public void onSwitching() {
        cartFragment.cartAdapter.notifyDataSetChanged();
    }
}
