/*
 * Guava predicate that keeps items whose tax-inclusive price lies between the two integer bounds,
 * both ends inclusive. BigDecimal compareTo ignores scale, so with bounds 100 and 200 a price of
 * 200.00 passes and 200.01 fails.
 */
package cn.com.miroro.mobile.item.search;

import cn.com.miroro.mobile.common.entity.ItemDetailEntity;

import com.google.common.base.Predicate;

import java.math.BigDecimal;

public class PriceRangePredicate implements Predicate {
	private int leftInterval, rightInterval;
	public PriceRangePredicate() {}
	public PriceRangePredicate(int left, int right) {
		leftInterval = left;
		rightInterval = right;
	}
	@Override
	public boolean apply(Object price) {
		return matches((ItemDetailEntity)price);
	}

	public boolean matches(ItemDetailEntity price) {
		return (price.getPriceWithTax().compareTo(BigDecimal.valueOf(leftInterval*1.0)) >= 0 
				&& price.getPriceWithTax().compareTo(BigDecimal.valueOf(rightInterval*1.0)) <= 0);
	}
}
