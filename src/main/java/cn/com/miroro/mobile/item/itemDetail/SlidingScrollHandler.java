/*
 * Reacts to the detail page's slide gestures by swapping which tip view is shown. On the first
 * slide to the bottom it also loads the item's HTML description into the activity's web view.
 */
package cn.com.miroro.mobile.item.itemDetail;

import android.view.View;

import cn.com.miroro.mobile.common.parser.ApiEndpoints;
import cn.com.miroro.mobile.item.itemDetail.ftz.SlideListener;

/*package*/ class SlidingScrollHandler implements SlideListener {
		final ItemDetailActivity activity;
		boolean loaded;

		SlidingScrollHandler(ItemDetailActivity activity) {
			this.activity = activity;
			this.loaded = false;
		}

		@Override
		public void onSlideToTop() {
			activity.topTipView.setVisibility(View.GONE);
			activity.bottomTipView.setVisibility(View.VISIBLE);

		}

		@Override
		public void onSlideToBottom() {
			// Before an item is bound, a slide to the bottom changes nothing.
			if (activity.itemDetail != null) {
				// Load the detail page only on the first slide to the bottom
				if (!loaded) {
					loaded = true;
					activity.webView.loadUrl(ApiEndpoints.imageHtmlUrl(activity.itemDetail.getProductId(),
							activity.itemDetail.getDescOnlineDetailHtml()));
				}
				activity.topTipView.setVisibility(View.VISIBLE);
				activity.bottomTipView.setVisibility(View.INVISIBLE);
			}
		}

	}
