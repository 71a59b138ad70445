package cn.com.miroro.mobile.favorite.grouplist;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.com.miroro.mobile.favorite.FavoriteGroup;
import cn.com.miroro.mobile.favorite.itemlist.FavoriteItemActivity;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
	final GroupListFragment fragment;
	GroupItemClickListener(GroupListFragment fragment) {
		this.fragment = fragment;
	}
	public void onItemClick(AdapterView<?> listView, View view, int position,
			long id) {
		FavoriteGroup renamingGroup = null;
		boolean isRenaming = false;
		// Finds the one renaming group, if any, before deciding what the tap does.
		for(int i = 0; i < fragment.model.getFavorGroupList().size(); ++i) {
			if(fragment.model.getFavorGroupList().get(i).renaming) {
				isRenaming = true;
				renamingGroup = fragment.model.getFavorGroupList().get(i);
				break; // because there can not be more than one group in renaming mode
			}
		}
		
		// An open add field takes priority, and the tap only closes it.
		if(fragment.addGroupEdit.hasFocus()) { // the add group EditText has focus, close it
			fragment.editTextView.setClickable(true);
			fragment.hideAddGroupInput();
			fragment.inputMethodManager.hideSoftInputFromWindow(fragment.addGroupEdit.getWindowToken(), 0);
		} else if(isRenaming) { // when it is renaming, cancel it, don't do anything else
			fragment.editTextView.setClickable(true);
			renamingGroup.renaming = false;
			renamingGroup.editing = true;
			fragment.inputMethodManager.hideSoftInputFromWindow(fragment.addGroupEdit.getWindowToken(), 0);
			// Back to edit mode, with rows disabled and the toggle clickable.
			fragment.adapter.setEnabled(false);
			fragment.adapter.notifyDataSetChanged();
		} else { // normal operation, start the details activity
			// position indexes the model list directly. The groupId, not the name, goes into the
			// "favorite" extra.
			String groupId = fragment.model.getFavorGroupList().get(position).groupId;
			Intent intent = new Intent(fragment.activityContext, FavoriteItemActivity.class);
			intent.putExtra("favorite", groupId);
			fragment.activityContext.startActivity(intent);
		}
			
	}
}
