/*
 * Forwards a tap on a home-page row to the section view's listener, passing the tapped entry and
 * that view's section.
 */
package cn.com.miroro.mobile.homePage.items;

import android.view.View;

import cn.com.miroro.mobile.homePage.HomePageEntry;

class ItemClickListener implements View.OnClickListener {

	final HomePageItemHolder holder;

	private final HomePageEntry item;

	ItemClickListener(HomePageItemHolder holder, HomePageEntry item) {
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// The listener is optional; when none is set, taps do nothing.
		if (holder.adapter.sectionView.listener != null) {
			holder.adapter.sectionView.listener.onItemClicked(item, holder.adapter.sectionView.section);
		}
	}
}
