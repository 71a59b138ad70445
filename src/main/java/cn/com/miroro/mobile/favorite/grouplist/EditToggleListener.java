/*
 * Toggles the group list between normal and edit mode. editMode is true while the next tap enters
 * edit mode. Each tap copies that value into every group's editing flag, disables row taps and
 * hides the add-group row when entering, restores both when leaving, and then flips the flag.
 */
package cn.com.miroro.mobile.favorite.grouplist;

import android.view.View;

import cn.com.miroro.mobile.R;

class EditToggleListener implements View.OnClickListener{
	final GroupListFragment fragment;
	EditToggleListener(GroupListFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		if (fragment.editMode) {
			fragment.editTextView.setText(fragment.activityContext.getResources().getString(R.string.favorite_group_done));
		} else {
			fragment.editTextView.setText(fragment.activityContext.getResources().getString(R.string.favorite_edit));
		}
		for(int i = 0; i < fragment.model.getFavorGroupList().size(); ++i){
			fragment.model.getFavorGroupList().get(i).editing = fragment.editMode;
		}
		fragment.adapter.setEnabled(!fragment.editMode);
		fragment.adapter.notifyDataSetChanged();
		if (fragment.editMode) {
			fragment.addGroupLayout.setVisibility(View.GONE);
		} else {
			fragment.addGroupLayout.setVisibility(View.VISIBLE);
		}
		fragment.addGroupLayout.setClickable(!fragment.editMode);
		fragment.editMode = !fragment.editMode ? true : false;
	}
}
