/*
 * Receives the raw search results once the search response arrives.
 */
package cn.com.miroro.mobile.item.search;

import cn.com.miroro.mobile.common.entity.ItemDetailEntity;

import java.util.List;

public interface  SearchResultListener {
	void onResultsReady(List<ItemDetailEntity> list);
}
