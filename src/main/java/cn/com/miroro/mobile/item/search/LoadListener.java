/*
 * Receives a finished page of items, or notice that loading failed.
 */
package cn.com.miroro.mobile.item.search;

import cn.com.miroro.mobile.common.entity.ItemDetailEntity;

import java.util.List;

public interface  LoadListener {
	void onLoadSucceeded(List<ItemDetailEntity> items);
	void onLoadFailed();
}
