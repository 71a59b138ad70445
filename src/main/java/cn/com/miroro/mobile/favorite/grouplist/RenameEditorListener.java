/*
 * Finishes a rename typed in a row's name field. On Enter the row goes back to edit mode, the
 * keyboard is hidden and a non-blank name is sent to the model. A failed rename shows a toast
 * saying the name exists. Rows are then disabled and the edit button is made clickable again.
 */
package cn.com.miroro.mobile.favorite.grouplist;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;

class RenameEditorListener implements TextView.OnEditorActionListener {
	final GroupItemViewHolder holder;
	RenameEditorListener(GroupItemViewHolder holder) {
		this.holder = holder;
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		String groupName = holder.nameEdit.getText().toString().trim();
		// Only IME_NULL, sent for the Enter key, is handled, since the field is given no Done
		// action.
		if (actionId == EditorInfo.IME_NULL) {
			holder.nameEdit.setText("");
			holder.group.renaming = false;
			holder.group.editing = true;
			holder.inputMethodManager.toggleSoftInput(
					InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
			// rename when the new name is not empty; tell the user if the name already exists
			if (!TextUtils.isEmpty(groupName)) {
				boolean success = holder.model.renameGroup(holder.group, groupName);
				if(! success) {
					CommonUtils.showShortToast(
							holder.activity, new StringBuilder().append(groupName).append(" ")
							.append(holder.activity.getResources().getString(R.string.favorite_creategroupname_exists))
							.toString());
				}
			}
			holder.adapter.setEnabled(false);
			holder.adapter.notifyDataSetChanged();
			holder.listener.onEditingChanged(true);
		}
		return false;
	}
	
}
