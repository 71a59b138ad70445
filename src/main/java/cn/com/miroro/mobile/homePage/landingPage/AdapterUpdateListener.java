/*
 * Lets item views redraw the whole list by calling notifyDataSetChanged on the SolutionAdapter
 * that created this listener.
 */
package cn.com.miroro.mobile.homePage.landingPage;

import cn.com.miroro.mobile.common.ActionListener;

class AdapterUpdateListener implements ActionListener {

	final SolutionAdapter adapter;
	
	AdapterUpdateListener(SolutionAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onAction() {
		adapter.notifyDataSetChanged();
	}

}
