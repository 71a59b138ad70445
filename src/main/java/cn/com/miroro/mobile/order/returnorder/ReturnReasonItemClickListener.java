/*
 * Handles taps in the reason list. List positions include the header rows counted in
 * ReturnReasonPopup.headerCount, so they are shifted before indexing the reasons.
 */
package cn.com.miroro.mobile.order.returnorder;

import android.view.View;
import android.widget.AdapterView;

import cn.com.miroro.mobile.appsetting.SettingItem;
import cn.com.miroro.mobile.order.cancel.ReasonAdapter;

import java.util.List;

class ReturnReasonItemClickListener implements AdapterView.OnItemClickListener {

	private final List reasons;
	private final ReasonAdapter adapter;
	private final ReturnReasonListener listener;

	ReturnReasonItemClickListener(List reasons, ReasonAdapter adapter, ReturnReasonListener listener) {
		this.reasons = reasons;
		this.adapter = adapter;
		this.listener = listener;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int location, long id) {
		// Taps on header rows are ignored. For example, with 2 headers, position 3 maps to reason
		// index 1.
		if (location >= ReturnReasonPopup.headerCount) {

			location = location - ReturnReasonPopup.headerCount;
			// Marks only the tapped reason selected and clears the rest, then refreshes the
			// adapter so the list redraws.
			for (int i = 0; i < reasons.size(); i++) {
				if (i == location) {
					((SettingItem) reasons.get(i)).setSelected(true);
				} else {
					((SettingItem) reasons.get(i)).setSelected(false);
				}
			}
			adapter.notifyDataSetChanged();
			// Reports the reason's getCnName value and its id to the listener.
			listener.onReasonSelected(((SettingItem) reasons.get(location)).getCnName(), Integer.valueOf(((SettingItem) reasons.get(location)).getId()));
		}

	}

}
