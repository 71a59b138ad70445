package cn.com.miroro.mobile.item.search;

import cn.com.miroro.mobile.common.entity.ItemDetailEntity;

import java.util.Comparator;

/**
 * Compares items by price, then by sales amount, then by product id.
 * 
 */
class PriceSalesComparator implements Comparator {
	/**
	 * owner.ascending is read on every comparison and sets the direction of the tie-breaks.
	 */
	final PriceSortFilter owner;

	PriceSalesComparator(PriceSortFilter owner) {
		this.owner = owner;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return comparePriceThenSales((ItemDetailEntity) o1, (ItemDetailEntity) o2);
	}

	/**
	 * Compare the two items by price. If the prices are the same, the sales
	 * amount is compared, then the product id.
	 * 
	 * @param left
	 *            The left item to compare.
	 * @param right
	 *            The right item to compare.
	 * @return The compare value.
	 */
	public int comparePriceThenSales(ItemDetailEntity left, ItemDetailEntity right) {
		// Both items need a non-null price, and on a price tie a non-null sales amount, or the
		// comparison throws.
		int result = left.getPriceWithTax().compareTo(right.getPriceWithTax());

		// Same price: compare the sales amount.
		if (result == 0) {
			return compareSales(left, right, owner.ascending);
		} else {
			return left.getPriceWithTax().compareTo(right.getPriceWithTax());
		}
	}

	/**
	 * When two items have the same price, then compare them according to their
	 * sales count. The sorting also rely on the owner's flag.
	 * 
	 * @param left
	 *            The item in the left.
	 * @param right
	 *            The item in the right.
	 * @param ascending
	 *            The owner's flag.
	 * 
	 * @return The compare value of the sales count.
	 */
	private int compareSales(ItemDetailEntity left, ItemDetailEntity right, boolean ascending) {
		// With ascending true, lower sales come first and equal sales put the higher product id
		// first. Otherwise higher sales come first and equal sales put the lower id first.
		// Example: sales 5 and 9, ascending, gives 5 first.
		if (ascending) {
			int result = left.getSalesAmt().compareTo(right.getSalesAmt());

			if (result == 0) {
				// Order the item id.
				return -Long.valueOf(left.getProductId()).compareTo(Long.valueOf(right.getProductId()));
			} else {
				return left.getSalesAmt().compareTo(right.getSalesAmt());
			}

		} else {
			int result = left.getSalesAmt().compareTo(right.getSalesAmt());

			if (result == 0) {
				return Long.valueOf(left.getProductId()).compareTo(Long.valueOf(right.getProductId()));
			} else {
				return -left.getSalesAmt().compareTo(right.getSalesAmt());
			}
		}
	}
}
