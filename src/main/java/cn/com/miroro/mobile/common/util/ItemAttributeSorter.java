package cn.com.miroro.mobile.common.util;

import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;

import java.util.Collections;
import java.util.List;

/**
 * <p>
 * Title:ItemAttributeSorter
 * </p>
 * <p>
 * Description:sort item attributes by {@link GpOfferIdComparator}
 * </p>
 */
public class ItemAttributeSorter {

	/**
	 * sort {@link ItemAttributeEntity} list
	 * 
	 * @param attributeList item attribute list
	 */
	@SuppressWarnings("unchecked")
	public static void sort(List<ItemAttributeEntity> attributeList) {

		// Sorts in place by ascending gpOfferId. Collections.sort is stable, so items that compare
		// equal keep their relative order.
		Collections.sort(attributeList, new GpOfferIdComparator());

	}
}
