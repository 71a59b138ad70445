package cn.com.miroro.mobile.favorite.grouplist;

import android.view.View;

import cn.com.miroro.mobile.common.ThrottledClickListener;

class AllGroupsClickListener extends ThrottledClickListener {
	final GroupListFragment fragment;
	AllGroupsClickListener(GroupListFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onViewClick(View v) {
		// A tap on the all-groups area closes the add field and cancels any rename.
		fragment.hideAddGroupInput();
		boolean isRenaming = false;
		for(int i = 0; i < fragment.model.getFavorGroupList().size(); ++i) {
			if(fragment.model.getFavorGroupList().get(i).renaming) {
				isRenaming = true;
				fragment.model.getFavorGroupList().get(i).renaming = false;
				fragment.model.getFavorGroupList().get(i).editing = true;
				break; // because there can not be more than one group in renaming mode
			}
		}
		
		if(isRenaming) {
			// The list is redrawn only when a rename was cancelled, back in edit mode with rows
			// disabled.
			fragment.adapter.setEnabled(false);
			fragment.adapter.notifyDataSetChanged();
		}
		
		// In every case the toggle is unblocked and the keyboard hidden.
		fragment.editTextView.setClickable(true);
		fragment.inputMethodManager.hideSoftInputFromWindow( 
				fragment.addGroupEdit.getWindowToken(), 0);
	}
}
