/*
 * Orders items by discount rate ascending, breaking ties first by sales amount ascending and then
 * by product id descending.
 */
package cn.com.miroro.mobile.item.search;

import cn.com.miroro.mobile.common.entity.ItemDetailEntity;

import java.util.Comparator;

class DiscountComparator implements Comparator<ItemDetailEntity> {

	final DiscountSorter	discountSorter;

	DiscountComparator(DiscountSorter discountSorter) {
		this.discountSorter = discountSorter;
	}

	@Override
	public int compare(ItemDetailEntity object1, ItemDetailEntity object2) {
		return compareItems(object1, object2);
	}

	public int compareItems(ItemDetailEntity object1,
			ItemDetailEntity object2) {
		if (object1.getDiscountRate().compareTo(
				object2.getDiscountRate()) == 0) {
			if (object1.getSalesAmt().compareTo(object2.getSalesAmt()) == 0) {
				// Negated so that, with equal rates and sales, larger product ids sort first; for
				// ids 5 and 9 the inner compare gives -1, negated to 1, so 9 comes before 5.
				return -Long.valueOf(object1.getProductId())
						.compareTo(Long.valueOf(object2.getProductId()));
			} else {
				return object1.getSalesAmt().compareTo(
						object2.getSalesAmt());
			}
		}
		return object1.getDiscountRate().compareTo(
				object2.getDiscountRate());
	}

}
