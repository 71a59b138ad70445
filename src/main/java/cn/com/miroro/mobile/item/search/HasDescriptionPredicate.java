package cn.com.miroro.mobile.item.search;

import cn.com.miroro.mobile.common.entity.ItemDetailEntity;

import com.google.common.base.Predicate;
import com.google.common.base.Strings;

public class HasDescriptionPredicate implements Predicate {

	@Override
	public boolean apply(Object input) {
		// Casts without a check, so any input that is not an ItemDetailEntity throws
		// ClassCastException.
		return lacksDescription((ItemDetailEntity) input);
	}

	// Returns true when the item's online description is null or empty.
	public boolean lacksDescription(ItemDetailEntity input) {
		return Strings.isNullOrEmpty(input.getDescOnline());
	}

}
