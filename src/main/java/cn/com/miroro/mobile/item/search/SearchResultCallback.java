package cn.com.miroro.mobile.item.search;

import android.view.View;

import cn.com.miroro.mobile.DebugLog;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.common.entity.ItemDetailEntity;
import cn.com.miroro.mobile.common.log.Logger;

import java.util.List;

/**
 * The result list listener.
 * 
 */
public class SearchResultCallback implements LoadListener {

	/**
	 * The result's host activty.
	 */
	final InfiniteScrollListViewActivity activity;

	/**
	 * The constrctor.
	 * 
	 * @param activity
	 *            The host activity.
	 */
	public SearchResultCallback(InfiniteScrollListViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadSucceeded(List<ItemDetailEntity> items) {
		// Replies that arrive after the activity starts finishing are dropped.
		if (!activity.isFinishing()) {
			// Convert the items to attributes.
			List<ItemAttributeEntity> attributes = InfiniteScrollListViewActivity.toAttributeEntities(items);
			logCount();
			if (items != null && items.size() > 0) {
				// Only ever set to true and never reset, so once any search returns items the
				// filter button stays enabled on later empty replies.
				activity.hasResults = true;
			}
			// If no result was found, show the empty state.
			if ((activity.adapter.getCount() == 0 && (attributes == null || attributes.isEmpty())) || (activity.isDoFilter && (attributes == null || attributes.isEmpty()))) {
				activity.mainHandler.post(new ShowEmptyStateRunnable(this));
			} else {
				activity.mainHandler.post(new ShowResultListRunnable(this));
			}
			if (activity.isDoFilter) {
				// Cleared after the decision above, so only the first reply after startSearch
				// counts as filtered.
				activity.isDoFilter = false;
			}
			logResponseSize(attributes);
			// Update the results.
			activity.showResults(attributes);
			// Refresh the favorite state when the result is updated.
			refreshFavorites(attributes);

			// The posted view updates run after this dismiss.
			activity.loadingDialog.dismiss();
			DebugLog.log("search_success");
		}
	}

	@Override
	public void onLoadFailed() {
		// Changes views directly instead of posting to mainHandler, so this must be called on the
		// main thread.
		if (!activity.isFinishing()) {
			// Just show the failed message.
			CommonUtils.showShortToast(activity, activity.getString(R.string.network_error));
			activity.listView.setVisibility(View.GONE);
			activity.noResultLayout.setVisibility(View.VISIBLE);
			// Disable filter
			activity.filterButton.setEnabled(false);
			Logger.printError("SearchResultActivity", "Failed!!");
			activity.loadingDialog.dismiss();
			DebugLog.log("search_failed");
		}
	}

	/**
	 * Refresh the favor status.
	 * 
	 * @param favorList
	 *            The favor list.
	 */
	private void refreshFavorites(List<ItemAttributeEntity> favorList) {
		activity.mainHandler.post(new RefreshFavorStateRunnable(this, favorList));
	}

	/**
	 * Log the adapter count and the filter flag.
	 */
	private void logCount() {
		Logger.printError("SearchResultActivity", "Search searchListAdapter getCount:" + activity.adapter.getCount() + "," + "isDoFilter" + "  is " + activity.isDoFilter);
	}

	/**
	 * Log the page start and the search result size.
	 * 
	 * @param attributes
	 *            The results.
	 */
	private void logResponseSize(List<ItemAttributeEntity> attributes) {
		Logger.printError("SearchResultActivity", "Page start:" + activity.pageIndex);
		// Log the search result count.
		Logger.printError("SearchResultActivity", "Search result size:" + attributes.size());
	}
}
