/*
 * Fetches search results, keeps them in memory and serves them to a LoadListener one page at a
 * time. search posts the URL; onSuccess stores and enriches the items and calls refresh. refresh
 * runs the filter chain and then the sort selector into resultList, and calls loadPage with the
 * stored offset and page size. The filters, sort selector, offset, page size and callback are read
 * when the reply arrives, so they must be set before then. Errors and failures both reach the
 * callback as onLoadFailed.
 */
package cn.com.miroro.mobile.item.search;

import android.text.TextUtils;

import cn.com.miroro.mobile.common.entity.ItemDetailEntity;
import cn.com.miroro.mobile.common.networkAccess.HttpForWalmartClient;
import cn.com.miroro.mobile.common.networkAccess.SearchListCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Searches through HttpForWalmartClient for SearchResultActivity. Like ItemSearchController it
 * keeps the whole reply in items, filters and sorts a copy, and serves pages of that copy to the
 * callback.
 */
public class SearchRequester implements SearchListCallback<ItemDetailEntity> {
	private final HttpForWalmartClient<ItemDetailEntity> httpClient;
	/**
	 * The whole reply as received. It stays null until the first success, which is how refresh
	 * knows there is nothing to serve yet.
	 */
	private List<ItemDetailEntity> items;
	/**
	 * The filtered and sorted copy that loadPage slices. It is cleared and refilled on every
	 * refresh, never replaced.
	 */
	private List<ItemDetailEntity> resultList = new ArrayList<ItemDetailEntity>();
	private Iterator<ItemListSorter> filters;
	private SortSelector sortFilter;
	/**
	 * Both default to 0, and with a page size of 0 every served page is empty.
	 */
	private int offset, pageSize;
	private LoadListener callback;

	public SearchRequester(HttpForWalmartClient<ItemDetailEntity> httpClient) {
		this.httpClient = httpClient;
	}

	public void search(String url) {
		httpClient.postForSearchList(url, this, ItemDetailEntity.class);
	}

	/**
	 * Keeps the reply's items, computes their discount rates, fills each undescribed item from
	 * its detailed entry, then serves the page at the current offset.
	 */
	@Override
	public void onSuccess(ResponseBody<ItemDetailEntity> body) {
		// A missing data part or a missing items list becomes an empty list, so a reply with no
		// results still serves an empty page.
		items = body.getData() == null || body.getData().getItems() == null
				? new ArrayList<ItemDetailEntity>() : body.getData().getItems();
		ItemSearchController.computeDiscountRates(items);
		List<ItemDetailEntity> detailedList = body.getData() == null ? null : body.getData().getDetailedItems();
		if (detailedList != null) {
			// The break means each detailed entry fills at most one item: the first one with the
			// same product id whose online description is empty.
			for (ItemDetailEntity ie : detailedList) {
				for (ItemDetailEntity item : items) {
					if (ie.getProductId().equals(item.getProductId()) && TextUtils.isEmpty(item.getDescOnline())) {
						ItemSearchController.mergeDetail(ie, item);
						break;
					}
				}
			}
		}
		refresh();
	}

	@Override
	public void onError(int code, String msg) {
		if (callback != null) {
			callback.onLoadFailed();
		}
	}

	@Override
	public void onFailure() {
		if (callback != null) {
			callback.onLoadFailed();
		}
	}

	/**
	 * Filters and sorts the kept items again and serves the page at the offset. Does nothing
	 * before the first reply.
	 */
	public void refresh() {
		if (items == null) {
			return;
		}
		// Filtering works on a copy so items is never changed and every refresh starts again from
		// the full reply.
		List<ItemDetailEntity> source = new ArrayList<ItemDetailEntity>(items);
		if (filters != null) {
			// The iterator is used up by the first refresh; later ones keep every item until
			// setFilters is called again.
			List<ItemDetailEntity> result = new ArrayList<ItemDetailEntity>();
			while (filters.hasNext()) {
				// Each filter's output becomes the next filter's input; for example, 50 items, a
				// first filter keeping 30 and a second keeping 12 leave 12 items for sorting.
				filters.next().sort(source, result);
				source.clear();
				source.addAll(result);
				result.clear();
			}
		}
		resultList.clear();
		if (sortFilter != null) {
			sortFilter.applySort(source, resultList);
		} else {
			// Without a sort selector the filtered order is kept as it is.
			resultList.addAll(source);
		}
		loadPage(offset, pageSize);
	}

	/**
	 * Hands the callback the filtered items from start, at most size of them; past the end the
	 * page is empty.
	 */
	public void loadPage(int start, int size) {
		List<ItemDetailEntity> page = new ArrayList<ItemDetailEntity>();
		// For example, with 25 results, start 20 and size 10 give items 20 to 24, while start 30
		// gives an empty page, which is still handed to the callback.
		if (start < resultList.size()) {
			page.addAll(resultList.subList(start, Math.min(start + size, resultList.size())));
		}
		if (callback != null) {
			callback.onLoadSucceeded(page);
		}
	}

	public void setFilters(Iterator<ItemListSorter> filters) {
		this.filters = filters;
	}

	public void setSortFilter(SortSelector sortFilter) {
		this.sortFilter = sortFilter;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setCallback(LoadListener callback) {
		this.callback = callback;
	}
}
