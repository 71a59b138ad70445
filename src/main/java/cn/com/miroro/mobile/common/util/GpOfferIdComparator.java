package cn.com.miroro.mobile.common.util;

import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;

import java.util.Comparator;

/**
 * <p>
 * Title:GpOfferIdComparator
 * <p>
 * Description: This comparator comparing two {@link ItemAttributeEntity}
 */
@SuppressWarnings("rawtypes")
class GpOfferIdComparator implements Comparator {

	@Override
	public int compare(Object item1, Object item2) {
		// A raw Comparator, so any element that is not an ItemAttributeEntity throws
		// ClassCastException here.
		return compareGpOfferId((ItemAttributeEntity) item1, (ItemAttributeEntity) item2);
	}

	/**
	 * compare two {@link ItemAttributeEntity} by gpOfferId
	 * 
	 * @param lhs
	 * @param rhs
	 * @return -1 if gpOfferId of lhs less than rhs, 1 if greater, 0 if equal or if either item or its GP info is null
	 */
	public int compareGpOfferId(ItemAttributeEntity lhs, ItemAttributeEntity rhs) {
		int compareResult = 0;
		// If either side or its GP info is null, the result stays 0 and the item keeps its place
		// relative to the other.
		if (lhs != null && lhs.getItemGPInfo() != null && rhs != null && rhs.getItemGPInfo() != null) {
			int lhsGpOfferId = lhs.getItemGPInfo().getGpOfferId();
			int rhsGpOfferId = rhs.getItemGPInfo().getGpOfferId();
			// Explicit comparison instead of lhs - rhs, which overflows for far-apart values such
			// as Integer.MIN_VALUE and 1.
			if (lhsGpOfferId < rhsGpOfferId) {
				compareResult = -1;
			} else if (lhsGpOfferId > rhsGpOfferId) {
				compareResult = 1;
			}
		}
		return compareResult;
	}

}
