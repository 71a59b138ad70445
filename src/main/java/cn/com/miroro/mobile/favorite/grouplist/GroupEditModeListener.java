/*
 * Passes row editing changes on by making the fragment's edit button clickable or not.
 */
package cn.com.miroro.mobile.favorite.grouplist;

class GroupEditModeListener implements EditingListener{
	final GroupListFragment fragment;
	GroupEditModeListener(GroupListFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onEditingChanged(boolean editable) {
		fragment.editTextView.setClickable(editable);
	}
}
