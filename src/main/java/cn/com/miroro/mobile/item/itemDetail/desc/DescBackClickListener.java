/*
 * Finishes the stored description activity from onViewClick, so a click on the view this listener
 * is attached to closes that screen.
 */
package cn.com.miroro.mobile.item.itemDetail.desc;

import android.view.View;

import cn.com.miroro.mobile.common.ThrottledClickListener;

class DescBackClickListener extends ThrottledClickListener {
	final ItemDetailDescriptionActivity activity;

	DescBackClickListener(ItemDetailDescriptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onViewClick(View v) {
		activity.finish();
	}

}
