/*
 * Handles taps on a group row in the popup list.
 */
package cn.com.miroro.mobile.item.itemDetail.favoriteGroup;

import android.view.View;
import android.widget.AdapterView;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
	final FavoriteGroupPopup popup;
	GroupItemClickListener(FavoriteGroupPopup popup) {
		this.popup = popup;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// While the name field has focus, a row tap only closes the field and hides the keyboard,
		// and no group is toggled. Otherwise the tapped group's selected flag flips, the list
		// redraws and the Done label is updated.
		if(popup.groupNameEdit.hasFocus()){
			popup.createGroupLayout.setVisibility(View.VISIBLE);
			popup.groupNameEdit.setVisibility(View.GONE);
			popup.inputMethodManager.hideSoftInputFromWindow(
					popup.groupNameEdit.getWindowToken(),
					0);
		}else {
			popup.groups.get(position).selected = !popup.groups.get(position).selected;
			popup.groupAdapter.notifyDataSetChanged();
			popup.updateDoneText();
		}
	}
}
