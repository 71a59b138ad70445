/*
 * Handles a tap on the add-group row. It refuses with a toast once the model has 11 or more
 * groups. Otherwise it swaps the create row for an empty, focused name field, forces the soft
 * keyboard up and arms the Done action.
 */
package cn.com.miroro.mobile.favorite.grouplist;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;

class AddGroupClickListener implements View.OnClickListener {
	final GroupListFragment fragment;
	AddGroupClickListener(GroupListFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		// With 11 groups already present, 11 >= 11 holds, so a twelfth is refused.
		if (fragment.model.getFavorGroupList().size() >= 11) {
			CommonUtils
					.showShortToast(
							fragment.activityContext,
							fragment.getString(R.string.favorite_max_groupname_msg));
		} else {
			// The edit button stays unclickable while a name is typed, and AddGroupEditorListener
			// makes it clickable again.
			fragment.editTextView.setClickable(false);
			fragment.createLayout.setVisibility(View.GONE);
			fragment.addGroupEdit.setText("");
			fragment.addGroupEdit.setVisibility(View.VISIBLE);
			fragment.addGroupEdit.setFocusable(true);
			fragment.addGroupEdit.requestFocus();
			fragment.inputMethodManager.toggleSoftInput(0,
					InputMethodManager.SHOW_FORCED);
			fragment.addGroupEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
			fragment.addGroupEdit.setOnEditorActionListener(new AddGroupEditorListener(fragment));
		}
	}
}
