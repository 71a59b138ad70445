/*
 * Contract for sorting an input list of items into a separate target list.
 */
package cn.com.miroro.mobile.item.search;

import cn.com.miroro.mobile.common.entity.ItemDetailEntity;

import java.util.List;

public interface ItemListSorter {
	void sort(List<ItemDetailEntity> input, List<ItemDetailEntity> target);
}
