/*
 * Handles clicks on group rows. The PrivateBrand, ImportBrand and EShopBrand rows act as toggles
 * rather than lists: a click flips the matching flag on the dialog, redraws the rows so their
 * check icons update, and fires the change callback.
 */
package cn.com.miroro.mobile.common.dialog;

import android.view.View;
import android.widget.ExpandableListView;

class FilterGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final FilterDialog filterDialog;
	FilterGroupClickListener(FilterDialog filterDialog)
	{
		this.filterDialog = filterDialog;
	}
	
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		
		// A single position can match both indexes only when both keys map to the same group, and
		// then both flags flip.
		if(groupPosition == filterDialog.privateBrandIndex ||groupPosition == filterDialog.importBrandIndex){
			if(groupPosition == filterDialog.privateBrandIndex){
				filterDialog.privateBrandChecked = !filterDialog.privateBrandChecked;
			}
			if(groupPosition == filterDialog.importBrandIndex){
				filterDialog.importChecked = !filterDialog.importChecked;
			}
			filterDialog.adapter.notifyDataSetChanged();
			
			if(filterDialog.callback != null){
				filterDialog.callback.onFilterChanged();
			}
		}else if(groupPosition == filterDialog.eShopBrandIndex){
			filterDialog.eShopChecked = !filterDialog.eShopChecked;
			filterDialog.adapter.notifyDataSetChanged();
			
			if(filterDialog.callback != null){
				filterDialog.callback.onFilterChanged();
			}
		}
		// Returning false leaves the default expand or collapse handling in place for every group,
		// including the toggle rows.
		return false;
	}

}
