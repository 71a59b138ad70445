/*
 * Guava predicate that keeps an item when its product id equals one of the given strings;
 * List.contains makes the match exact and case-sensitive.
 */
package cn.com.miroro.mobile.item.search;

import cn.com.miroro.mobile.common.entity.ItemDetailEntity;

import com.google.common.base.Predicate;

import java.util.List;

public class BrandPredicate implements Predicate {
	private List<String> brandNames;
	@Override
	public boolean apply(Object input) {
		return matches((ItemDetailEntity)input);
	}
	public BrandPredicate() {}
	public BrandPredicate(List<String> brandNames) {
		this.brandNames = brandNames;
	}
	public boolean matches(ItemDetailEntity itemDetailEntity) {
		return brandNames.contains(itemDetailEntity.getProductId());
	}
}
