/*
 * Finishes a delete after the user confirms the dialog by removing the row's group from the model
 * and redrawing the list; cancelling changes nothing.
 */
package cn.com.miroro.mobile.favorite.grouplist;

import cn.com.miroro.mobile.common.DialogActionListener;

class DeleteConfirmListener implements DialogActionListener{
	final DeleteClickListener clickListener;
	public DeleteConfirmListener(DeleteClickListener clickListener) {
		this.clickListener = clickListener;
	}
	@Override
	public void onConfirm() {
		clickListener.holder.model.removeGroup(clickListener.holder.group);
		clickListener.holder.adapter.notifyDataSetChanged();
	}

	@Override
	public void onCancel() {
		// do nothing
	}
}
