/*
 * Loads the next page of search results on a background thread. The adapter's loading footer is
 * shown before the load starts. The footer is hidden afterwards only if the task was cancelled or
 * the load returned null or an empty list.
 */
package cn.com.miroro.mobile.item.search;

import android.os.AsyncTask;

import cn.com.miroro.mobile.common.entity.ItemDetailEntity;

import java.util.List;

class LoadItemsTask extends AsyncTask<Void, Void, List<ItemDetailEntity>> {

	final LoadMoreTrigger	owner;

	LoadItemsTask(LoadMoreTrigger owner) {
		this.owner = owner;
	}

	@Override
	protected List<ItemDetailEntity> doInBackground(Void... params) {
		return fetchNextPage(params);
	}

	@Override
	protected void onPostExecute(List<ItemDetailEntity> result) {
		handleResult(result);
	}

	@Override
	protected void onPreExecute() {
		owner.activity.adapter.showLoadingFooter();
	}

	protected List<ItemDetailEntity> fetchNextPage(Void... params) {
		// The index moves forward by the page size of 20 before each fetch. For example, an index
		// of 0 becomes 20, and getPage is then called with 20 and 20. The change happens on the
		// background thread.
		owner.activity.pageIndex += 20;
		return owner.activity.searchController
				.getPage(owner.activity.pageIndex,
						20);

	}

	protected void handleResult(List<ItemDetailEntity> result) {
		// if no new items loaded, hide the load more footer view
		
		if (isCancelled() || result == null || result.isEmpty()) {
			// A non-empty result is not applied here, and the footer stays visible.
			owner.activity.mainHandler
					.post(new HideLoadingOnEmptyRunnable(this));
		}
	}

	@Override
	protected void onCancelled() {
		owner.activity.mainHandler
				.post(new HideLoadingOnCancelRunnable(this));
	}
}
