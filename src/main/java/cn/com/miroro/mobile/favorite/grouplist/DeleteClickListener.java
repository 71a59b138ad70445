/*
 * Handles the delete button on a group row in edit mode. If any group is being renamed, the tap
 * only cancels that rename and returns the group to edit mode. Otherwise an empty group is removed
 * at once, and a group with items is removed only after the user confirms in a dialog.
 */
package cn.com.miroro.mobile.favorite.grouplist;

import android.view.View;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.common.ThrottledClickListener;

import java.util.List;

class DeleteClickListener extends ThrottledClickListener {
	final GroupItemViewHolder holder;
	DeleteClickListener(GroupItemViewHolder holder) {
		this.holder = holder;
	}
	@Override
	public void onViewClick(View v) {
		boolean isAnotherRenaming = false;
		// The loop stops at the first renaming group and resets only that one.
		for(int i = 0; i < holder.groups.size(); ++i) {
			if(holder.groups.get(i).renaming) {
				holder.groups.get(i).renaming = false;
				holder.groups.get(i).editing = true;
				isAnotherRenaming = true;
				break;
			}
		}
		
		if(isAnotherRenaming) { // in this case, just cancel the renaming, don't delete
			holder.inputMethodManager.hideSoftInputFromWindow(holder.nameEdit.getWindowToken(), 0);
			holder.adapter.setEnabled(false);
			// Rows are disabled and the edit button is made clickable again, the same as when a
			// rename finishes.
			holder.adapter.notifyDataSetChanged();
			holder.listener.onEditingChanged(true);
		} else { // ready to delete
			List<ItemAttributeEntity> items = holder.group.items;
			// A null or empty item list counts as empty, so no confirmation is asked.
			if(items == null || items.isEmpty()) {
				holder.model.removeGroup(holder.group);
				holder.adapter.notifyDataSetChanged();
			} else {
				CommonUtils.showMapSettingDialog(
						holder.activity, holder.activity.getString(R.string.favorite_delete_msg),
						holder.activity.getString(R.string.dialog_confirm), holder.activity.getString(R.string.cancel), 
						false, false, new DeleteConfirmListener(this));
			}
		}
	}
}
