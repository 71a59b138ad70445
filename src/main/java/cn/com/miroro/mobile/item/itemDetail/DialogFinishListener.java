/*
 * Closes the item detail screen whichever way the user leaves the dialog, because confirm and
 * cancel both call finish on the held activity.
 */
package cn.com.miroro.mobile.item.itemDetail;

import cn.com.miroro.mobile.common.dialog.DialogActionListener;

/*package*/ class DialogFinishListener implements DialogActionListener {
		final ItemDetailActivity activity;
		DialogFinishListener(ItemDetailActivity activity) {
			this.activity = activity;
		}
		
	@Override
	public void onConfirm() {
		activity.finish();
	}
	
	@Override
	public void onCancel() {
		activity.finish();
	}

}
