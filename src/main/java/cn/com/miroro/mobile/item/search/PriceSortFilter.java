/*
 * Sorts search results by tax-inclusive price through PriceSalesComparator, which breaks ties by
 * sales and then product id, and writes the order into a caller-supplied list.
 */
package cn.com.miroro.mobile.item.search;

import cn.com.miroro.mobile.appsetting.AppSettingModel.FilterGroupEntity;
import cn.com.miroro.mobile.common.entity.ItemDetailEntity;

import com.google.common.collect.Ordering;

import java.util.Comparator;
import java.util.List;

public class PriceSortFilter extends FilterGroupSorter {

	/**
	 * Constructor.
	 * 
	 * @param filterGroup
	 *            The filter.
	 * @param enabled
	 *            When true, the sort order is reversed.
	 */
	public PriceSortFilter(FilterGroupEntity filterGroup, boolean enabled) {
		super(filterGroup, enabled);
	}

	@Override
	public void sortInto(List<ItemDetailEntity> source, List<ItemDetailEntity> copy) {
		// A choosedIndex of -1 leaves copy untouched; otherwise the sorted items are appended
		// without clearing copy first.
		if (filterGroup.choosedIndex != -1) {
			// With ascending set the comparator is reversed, so prices 5 and 8 come out as 8, 5.
			if (ascending) {
				copy.addAll(Ordering.from(getComparator()).reverse().sortedCopy(source));
			} else {
				copy.addAll(Ordering.from(getComparator()).sortedCopy(source));
			}
		}
	}

	public Comparator<ItemDetailEntity> getComparator() {
		return new PriceSalesComparator(this);
	}
}
