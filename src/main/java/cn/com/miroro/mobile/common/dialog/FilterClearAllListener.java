/*
 * Click handler for the "clear all" footer row, delegating to FilterDialog.clearAllFilters.
 */
package cn.com.miroro.mobile.common.dialog;

import android.view.View;

class FilterClearAllListener implements View.OnClickListener {
	final FilterDialog filterDialog;
	FilterClearAllListener(FilterDialog filterDialog)
	{
		this.filterDialog = filterDialog;
	}
	
	@Override
	public void onClick(View v) {
		filterDialog.clearAllFilters();
	}
}
