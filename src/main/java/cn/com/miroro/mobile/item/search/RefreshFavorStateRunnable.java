package cn.com.miroro.mobile.item.search;

import cn.com.miroro.mobile.favorite.FavoriteModel;

import java.util.List;

/**
 * Refresh the favor status.
 * 
 */
class RefreshFavorStateRunnable implements Runnable {

	/**
	 * The search result call back object.
	 */
	final SearchResultCallback callback;

	/**
	 * Holds only the items of the current reply, not every row in the adapter.
	 */
	private final List favorList;

	/**
	 * Constructor
	 * 
	 * @param callback
	 *            The search result call back object.
	 * @param favorList
	 *            The items whose favor state is refreshed.
	 */
	RefreshFavorStateRunnable(SearchResultCallback callback, List favorList) {
		this.callback = callback;
		this.favorList = favorList;
	}

	@Override
	public void run() {
		// The FavoriteModel instance is fetched with the activity as context each time this runs.
		FavoriteModel.getInstance(callback.activity).refreshFavorState(favorList);
	}
}
