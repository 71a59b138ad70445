/*
 * Finishes a Done submission after the delay set in DoneClickListener. It reopens the submitting
 * gate, notifies the callback, dismisses the popup and shows a success toast.
 */
package cn.com.miroro.mobile.item.itemDetail.favoriteGroup;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;

class GroupDoneRunnable implements Runnable {
	final DoneClickListener owner;
	GroupDoneRunnable(DoneClickListener owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		owner.popup.submitting = true;
		owner.popup.groupChangeCallback.onGroupsChanged();
		owner.popup.dismiss();
		CommonUtils.showFavoriteToast(owner.popup.activity, R.drawable.successful_icon2x, null);			
	}
}
