/*
 * Dialog listener whose confirm and cancel both do nothing; it only keeps the cart fragment it was
 * given.
 */
package cn.com.miroro.mobile.cart.ftz;

class EmptyCallback implements cn.com.miroro.mobile.common.DialogActionListener {

	final CartFtzFragment cart;

	EmptyCallback(CartFtzFragment cart) {
		this.cart = cart;
	}

	@Override
	public void onConfirm() {
	}

	@Override
	public void onCancel() {
	}
}
