/*
 * Handles the editor action on the new-group name field. It always resets and hides the field,
 * then on Done or a null action creates a group from the trimmed name and appends it to the
 * popup's list.
 */
package cn.com.miroro.mobile.item.itemDetail.favoriteGroup;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.com.miroro.mobile.favorite.FavoriteGroup;

class GroupNameEditorListener implements TextView.OnEditorActionListener {
	final FavoriteGroupPopup popup;
	GroupNameEditorListener(FavoriteGroupPopup popup) {
		this.popup = popup;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		String name = popup.groupNameEdit.getText().toString().trim();
		// The new group's id is the current time in milliseconds, written as decimal text.
		String groupId = System.currentTimeMillis() + "";

		popup.groupNameEdit.setFocusable(true);
		popup.groupNameEdit.setText("");
		popup.groupNameEdit.setVisibility(View.GONE);
		popup.createGroupLayout.setVisibility(View.VISIBLE);

		// 0 and 6 are EditorInfo.IME_NULL and IME_ACTION_DONE. The field is hidden for any action,
		// but a group is created only for these two, and a blank or whitespace-only name adds
		// nothing.
		if (actionId == 0 || actionId == 6) {
			popup.inputMethodManager
					.toggleSoftInput(
							0,
							InputMethodManager.HIDE_NOT_ALWAYS);

			if(!TextUtils.isEmpty(name)){
				boolean flag = popup.favoriteModel.addNewGroup(groupId,
						name);
				// Only when the model reports success is the group fetched back by its id and
				// appended, so it shows at the end of the list.
				if (flag) {
					FavoriteGroup newGroup= popup.favoriteModel.getFavorGroup(groupId);
					popup.groups.add(newGroup);
					popup.groupAdapter.notifyDataSetChanged();
				}
			}
		}
		// Returning false lets the default editor action handling run as well.
		return false;
	}
}
