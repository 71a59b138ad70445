package cn.com.miroro.mobile.item.search;

import cn.com.miroro.mobile.common.entity.ItemDetailEntity;

import java.util.Comparator;

/**
 * Compares items by sales amount, then by product id. Items without a sales
 * amount come last.
 */
class SalesAmountComparator implements Comparator {
	final SalesSortFilter owner;

	SalesAmountComparator(SalesSortFilter owner) {
		this.owner = owner;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareSalesAmount((ItemDetailEntity) o1, (ItemDetailEntity) o2);
	}

	/**
	 * Compare the sales amount.
	 * 
	 * @param left
	 *            The item to compare in the left.
	 * @param right
	 *            The item to compare in the right.
	 * @return The compare value from left and right.
	 */
	public int compareSalesAmount(ItemDetailEntity left, ItemDetailEntity right) {
		// Lower sales come first, and equal sales put the higher product id first. Example: sales
		// 4 and 7 give 4 first; equal sales with ids 5 and 8 give 8 first.
		if (left.getSalesAmt() != null && right.getSalesAmt() != null) {
			// Compare the sales amount first.
			int result = left.getSalesAmt().compareTo(right.getSalesAmt());

			if (result == 0) {
				return -Long.valueOf(left.getProductId()).compareTo(Long.valueOf(right.getProductId()));
			} else {
				return left.getSalesAmt().compareTo(right.getSalesAmt());
			}
		} else if (left.getSalesAmt() == null && right.getSalesAmt() == null) {
			// Items without a sales amount sort after all others; two such items compare equal,
			// whatever their product ids.
			return 0;
		} else if (left.getSalesAmt() == null && right.getSalesAmt() != null) {
			return 1;
		} else {
			return -1;
		}
	}
}
