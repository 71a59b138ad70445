package cn.com.miroro.mobile.item.search;

import cn.com.miroro.mobile.common.entity.ItemDetailEntity;

import java.util.List;

/**
 * Provides an entry to transform a given item list to a result list.
 */
public interface ItemSorter {
	/**
	 * Transform items to results, with rules defined in method implementations.
	 * @param items
	 * @param results
	 */
	void sortInto(List<ItemDetailEntity> items, List<ItemDetailEntity> results);
}
