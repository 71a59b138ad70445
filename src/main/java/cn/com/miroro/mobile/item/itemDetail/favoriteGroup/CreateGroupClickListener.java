/*
 * Handles a tap on the create-group row of the favorite group popup. If the popup still has room
 * for another group, it swaps the row for the name field, focuses the field and toggles the
 * keyboard. Otherwise it shows a toast. GroupNameEditorListener, attached here, then handles the
 * entered name.
 */
package cn.com.miroro.mobile.item.itemDetail.favoriteGroup;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.ThrottledClickListener;

class CreateGroupClickListener extends ThrottledClickListener {
	final FavoriteGroupPopup popup;
	CreateGroupClickListener(FavoriteGroupPopup popup) {
		this.popup = popup;
	}
	@Override
	public void onViewClick(View view) {
		// group limit depends on the entry type
		int maxSize = 0;
		// Entry type 1 allows up to 11 groups and type 2 up to 10. For any other type maxSize
		// stays 0, so a non-null list never passes the check below.
		if(popup.entryType == 1){
			maxSize = 11;
		}
		if(popup.entryType == 2){
			maxSize = 10;
		}
		// Example: entry type 2 with 10 groups gives 10 < 10, which is false, so the toast is
		// shown instead of the name field.
		if(popup.groups == null || popup.groups.size() < maxSize){
			popup.createGroupLayout.setVisibility(View.GONE);
			popup.groupNameEdit.setVisibility(View.VISIBLE);
			popup.groupNameEdit.setFocusable(true);
			popup.groupNameEdit.requestFocus();
			popup.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			popup.groupNameEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
			// A fresh listener is set on each tap and replaces the one set before.
			popup.groupNameEdit.setOnEditorActionListener(new GroupNameEditorListener(popup));
		}else{
			CommonUtils.showShortToast(popup.activity,
					popup.activity.getString(R.string.favorite_max_groupname_msg));
		}
	}
}
