/*
 * Click handler for tab items: moves the pager to the clicked tab and reports a reselect if that
 * tab was already current.
 */
package cn.com.miroro.mobile.common.widgets.tabview;

import android.view.View;

class TabClickListener implements View.OnClickListener {
	final TabIndicator indicator;

	TabClickListener(TabIndicator indicator) {
		this.indicator = indicator;
	}

	public void onClick(View view) {
		indicator.scrollSyncEnabled = false;
		// Pauses colour syncing for 2000 ms so the smooth page scroll does not recolour tabs;
		// clearing the handler first restarts that window on each click.
		indicator.handler.removeCallbacksAndMessages(null);
		indicator.handler.postDelayed(new ClickUnlockTask(this), 2000);
		TabItemView item = (TabItemView) view;
		int ocItem = indicator.viewPager.getCurrentItem();
		int nwItem = item.getIndex();
		indicator.viewPager.setCurrentItem(nwItem, true);
		if (ocItem == nwItem && indicator.reselectedListener != null) {
			indicator.reselectedListener.onTabReselected(nwItem);
		}
	}
}
