/*
 * Dialog listener for the cart's edit mode: cancelling leaves edit mode, while confirming deletes
 * the items marked in edit mode, redraws the cart and notifies the update listener if one is set.
 */
package cn.com.miroro.mobile.cart.ftz;

import cn.com.miroro.mobile.common.dialog.DialogActionListener;

/**
 * 编辑模式 - 对话框消息回调。取消后取消编辑状态，确认后删除商品。
 */
class CartDialogCallback implements DialogActionListener {
	final CartFtzFragment cart;

	CartDialogCallback(CartFtzFragment cart) {
		this.cart = cart;
	}

	@Override
	public void onCancel() {
		cart.exitEditMode();
	}

	@Override
	public void onConfirm() {
		cart.cartManager.removeSelectedItems();
		cart.refreshCart();
		if (cart.updateListener != null) {
			cart.updateListener.onCartUpdated();
		}
	}
}
