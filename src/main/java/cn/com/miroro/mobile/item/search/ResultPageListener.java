/*
 * Passes SearchRequester's page results to the activity, converting ItemDetailEntity pages with
 * SearchResultActivity.toAttributeEntities before calling onResultsLoaded.
 */
package cn.com.miroro.mobile.item.search;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.common.entity.ItemDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each page of the search to SearchResultActivity. A failed search shows the network error
 * and counts as an empty page.
 */
class ResultPageListener implements LoadListener {
	final SearchResultActivity activity;

	ResultPageListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadSucceeded(List<ItemDetailEntity> items) {
		// Skipped once the activity is finishing, because a reply can still arrive after the
		// screen was closed and the UI must not be touched then.
		if (!activity.isFinishing()) {
			activity.onResultsLoaded(SearchResultActivity.toAttributeEntities(items));
		}
	}

	@Override
	public void onLoadFailed() {
		if (!activity.isFinishing()) {
			CommonUtils.showShortToast(activity, activity.getString(R.string.network_error));
			// The same onResultsLoaded path as a real page is used, only with an empty list.
			activity.onResultsLoaded(new ArrayList<ItemAttributeEntity>());
		}
	}
}
