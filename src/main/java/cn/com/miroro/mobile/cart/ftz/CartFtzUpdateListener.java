/*
 * Forwards cart summary updates to CartFtzFragment.refreshCart, which repaints the buttons, the
 * rows and the tab badge.
 */
package cn.com.miroro.mobile.cart.ftz;

class CartFtzUpdateListener implements CartUpdateListener{

    final CartFtzFragment fragment;

    CartFtzUpdateListener(CartFtzFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCartUpdated() {
        fragment.refreshCart();
    }
}
