/*
 * Sorts search results by sales amount through SalesAmountComparator, which ranks items without a
 * sales amount last, and makes the caller's list hold the sorted copy.
 */
package cn.com.miroro.mobile.item.search;

import cn.com.miroro.mobile.appsetting.AppSettingModel.FilterGroupEntity;
import cn.com.miroro.mobile.common.entity.ItemDetailEntity;

import com.google.common.collect.Ordering;

import java.util.Comparator;
import java.util.List;

public class SalesSortFilter extends FilterGroupSorter {

	/**
	 * Constructor.
	 * 
	 * @param filterGroup
	 *            The filter.
	 * @param enabled
	 *            When true, the sort order is reversed.
	 */
	public SalesSortFilter(FilterGroupEntity filterGroup, boolean enabled) {
		super(filterGroup, enabled);
	}

	@Override
	public void sortInto(List<ItemDetailEntity> source, List<ItemDetailEntity> copy) {
		if (filterGroup.choosedIndex != -1) {
			// Clearing first leaves copy holding only the sorted source; with choosedIndex -1 copy
			// keeps its prior contents.
			copy.clear();
			// Reversing also flips the null rule, so items with no sales amount move to the front.
			if (ascending) {
				copy.addAll(Ordering.from(getComparator()).reverse().sortedCopy(source));
			} else {
				copy.addAll(Ordering.from(getComparator()).sortedCopy(source));
			}
		}
	}

	public Comparator<ItemDetailEntity> getComparator() {
		return new SalesAmountComparator(this);
	}
}
