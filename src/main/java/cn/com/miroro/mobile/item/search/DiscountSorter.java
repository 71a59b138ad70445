/*
 * Sorts items into a target list by discount rate through a DiscountComparator, but only when its
 * filter group has a chosen index. Guava's Ordering sorts a copy, so the input list is never
 * reordered.
 */
package cn.com.miroro.mobile.item.search;

import cn.com.miroro.mobile.appsetting.AppSettingModel.FilterGroupEntity;
import cn.com.miroro.mobile.common.entity.ItemDetailEntity;

import com.google.common.collect.Ordering;

import java.util.Comparator;
import java.util.List;

public class DiscountSorter extends FilterGroupSorter {
	public DiscountSorter(FilterGroupEntity entity, boolean ascending) {
		super(entity, ascending);
	}

	@Override
	public void sortInto(List<ItemDetailEntity> input,
			List<ItemDetailEntity> target) {
		// An index of -1 leaves target exactly as it was, neither cleared nor filled.
		if (filterGroup.choosedIndex != -1) {
			target.clear();

			// With ascending set, the comparator is reversed, so the highest discount rate ends up
			// first.
			if (ascending) {
				target.addAll(Ordering.from(getComparator()).reverse()
						.sortedCopy(input));
			} else {
				target.addAll(Ordering.from(getComparator()).sortedCopy(input));
			}
		}
	}

	public Comparator<ItemDetailEntity> getComparator() {
		return new DiscountComparator(this);
	}

}
