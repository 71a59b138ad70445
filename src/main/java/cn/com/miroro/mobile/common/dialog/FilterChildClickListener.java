/*
 * Forwards a child-row click in the filter list to FilterDialog.onChildSelected, which toggles the
 * item, redraws the list and fires the change callback.
 */
package cn.com.miroro.mobile.common.dialog;

import android.view.View;
import android.widget.ExpandableListView;

class FilterChildClickListener implements ExpandableListView.OnChildClickListener {
	final FilterDialog filterDialog;
	FilterChildClickListener(FilterDialog filterDialog)
	{
		this.filterDialog = filterDialog;
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		filterDialog.onChildSelected(groupPosition, childPosition);
		// Returning false leaves the click unconsumed by this listener.
		return false;
	}

}
