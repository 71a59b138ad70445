/*
 * Guava predicate that keeps items whose discount rate lies between the two bounds, both ends
 * inclusive, so bounds 25 and 50 pass rates 25 and 50 and reject 51. The constructor logs the
 * bounds as a warning.
 */
package cn.com.miroro.mobile.item.search;

import cn.com.miroro.mobile.common.entity.ItemDetailEntity;
import cn.com.miroro.mobile.common.log.Logger;

import com.google.common.base.Predicate;

public class DiscountRangePredicate implements Predicate {
	private int leftInterval, rightInterval;
	public DiscountRangePredicate() {}
	public DiscountRangePredicate(int leftInterval, int rightInterval) {
		this.leftInterval= leftInterval;
		this.rightInterval = rightInterval;
		Logger.printWarning("",
				"debug DiscountBetweenAndPredicate leftInterval is " + leftInterval + 
				",rightInterval is " + rightInterval);

	}
	
	@Override
	public boolean apply(Object input) {
		return matches((ItemDetailEntity)input);
	}

	public boolean matches(ItemDetailEntity itemDetailEntity) {
		return (itemDetailEntity.getDiscountRate() >= leftInterval && itemDetailEntity.getDiscountRate() <= rightInterval);
	}

}
