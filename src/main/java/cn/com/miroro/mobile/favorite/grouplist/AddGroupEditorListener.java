/*
 * Submits a name typed in the add-group field. On Enter or Done it restores the edit button,
 * toggles the keyboard away and hides the field. It then asks the model to add a group with a
 * time-based id and redraws the list on success.
 */
package cn.com.miroro.mobile.favorite.grouplist;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class AddGroupEditorListener implements TextView.OnEditorActionListener {
	final GroupListFragment fragment;
	AddGroupEditorListener(GroupListFragment fragment) {
		this.fragment = fragment;
	}
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		final String groupName = fragment.addGroupEdit.getText().toString().trim();
		// The id is the current time in milliseconds, written as decimal text.
		String groupId = new StringBuilder().append(System.currentTimeMillis()).toString();
		if (actionId == EditorInfo.IME_NULL
				|| actionId == EditorInfo.IME_ACTION_DONE) {
			fragment.editTextView.setClickable(true);
			fragment.inputMethodManager.toggleSoftInput(0,
					InputMethodManager.SHOW_FORCED);
			fragment.hideAddGroupInput();

			/** update listview when editText of input groupname is not empty
			 *  and input groupname is available
			 **/ 
			if (!TextUtils.isEmpty(groupName)) {
				boolean success = fragment.model.addNewGroup(groupId, groupName);
				if(success) {
					fragment.adapter.notifyDataSetChanged();
				}
			}
		}
		// Returning false leaves the event to the default handling.
		return false;
	}
	
}
