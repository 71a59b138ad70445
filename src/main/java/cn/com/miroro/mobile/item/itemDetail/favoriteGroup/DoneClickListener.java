/*
 * Handles the Done button. It collects the ticked groups, adds the popup's items to them through
 * the favorite model, and closes the popup after a short delay. With nothing ticked it closes at
 * once.
 */
package cn.com.miroro.mobile.item.itemDetail.favoriteGroup;

import android.os.Handler;
import android.view.View;

import cn.com.miroro.mobile.common.ThrottledClickListener;
import cn.com.miroro.mobile.favorite.FavoriteGroup;

import java.util.ArrayList;
import java.util.List;

class DoneClickListener extends ThrottledClickListener {
	final FavoriteGroupPopup popup;
	DoneClickListener(FavoriteGroupPopup popup) {
		this.popup = popup;
	}
	@Override
	public void onViewClick(View view) {
		// submitting works as a one-shot gate. It is cleared here, so further taps do nothing
		// until the empty branch or GroupDoneRunnable sets it back to true.
		if(popup.submitting) {
			popup.submitting = false;

			List<FavoriteGroup> selectGroups = new ArrayList<FavoriteGroup>();
			// Walks the list backwards, so the selected groups are passed in reverse list order.
			for (int i = popup.groups.size()-1; i >=0; i--) {
				if (popup.groups.get(i).selected) {
					selectGroups.add(popup.groups.get(i));
				}
			}
			if (selectGroups != null && selectGroups.size() > 0) {
				popup.favoriteModel.addItemListToGroups(selectGroups,
						popup.itemAttributes);
				popup.groupAdapter.notifyDataSetChanged();
				// The no-argument Handler posts to this thread's looper. About 500 ms later
				// GroupDoneRunnable notifies the callback, dismisses the popup and shows a toast.
				new Handler().postDelayed(new GroupDoneRunnable(this), 500);
			}else{
				popup.submitting = true;
				popup.dismiss();
			}
		}
	}
}
