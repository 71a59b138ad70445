/*
 * Puts a row's group into rename mode. It first ends any other rename so that at most one group is
 * renaming, then enables rows and disables the edit button while the name is typed.
 */
package cn.com.miroro.mobile.favorite.grouplist;

import android.view.View;

class EditClickListener implements View.OnClickListener {
	final GroupItemViewHolder holder;
	public EditClickListener(GroupItemViewHolder holder) {
		this.holder = holder;
	}
	public void onClick(View v) {
		for(int i = 0; i < holder.groups.size(); ++i) {
			if(holder.groups.get(i).renaming) {
				holder.groups.get(i).renaming = false;
				holder.groups.get(i).editing = true;
				break;
			}
		}
		holder.group.editing = false;
		holder.group.renaming = true;
		holder.nameEdit.requestFocus();
		holder.adapter.setEnabled(true);
		holder.adapter.notifyDataSetChanged();
		holder.listener.onEditingChanged(false);
	}
}
