/*
 * Returns the sliding detail page to its starting position through the activity's
 * slidingScrollView when the to-top button is tapped.
 */
package cn.com.miroro.mobile.item.itemDetail;

import android.view.View;

/*package*/ class ToTopClickListener implements View.OnClickListener {
		final ItemDetailActivity activity;

		ToTopClickListener(ItemDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.slidingScrollView.reset();
		}
	}
