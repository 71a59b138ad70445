/*
 * Click handler that closes the filter dialog; it is attached to the empty area outside the list.
 */
package cn.com.miroro.mobile.common.dialog;

import android.view.View;

class FilterDismissListener implements View.OnClickListener {
	final FilterDialog filterDialog;
	FilterDismissListener(FilterDialog filterDialog)
	{
		this.filterDialog = filterDialog;
	}
	
	@Override
	public void onClick(View v) {
		filterDialog.dismiss();
	}
}
