/*
 * Narrows an item list by one configured filter group, picked by the group's key name: price
 * range, discount range or brand. Each sort call first re-reads the group's current choice through
 * updateBounds. That call turns the chosen entry's value into two integer bounds, or into a list
 * of chosen names for the brand group. Matching items are then copied into results through one of
 * the static predicate factories. With nothing chosen, every item passes through.
 */
package cn.com.miroro.mobile.item.search;

import cn.com.miroro.mobile.appsetting.AppSettingModel.FilterGroupEntity;
import cn.com.miroro.mobile.appsetting.AppSettingModel.FilterItemEntity;
import cn.com.miroro.mobile.common.entity.ItemDetailEntity;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;

import java.util.ArrayList;
import java.util.List;

public abstract  class  BaseItemFilter implements ItemListSorter {
	private FilterGroupEntity filterGroup;
	private int lowerBound, upperBound;
	private List<String> brandNames;
	private boolean useDiscount;
	public BaseItemFilter(FilterGroupEntity filterGroup, boolean useDiscount) {
		setFilterGroup(filterGroup);
		this.useDiscount = useDiscount;
	}
	public BaseItemFilter() {}
	/**
	 * Rebuilds the bounds or the brand list from the group's choosedIndex; with nothing chosen it
	 * returns at once and the previous values stay.
	 */
	public void updateBounds() {
		int choosedIndex = getFilterGroup().choosedIndex;
		if (choosedIndex == -1) {
			return;
		}
		if (getFilterGroup().getGroupKeyName().equalsIgnoreCase("Brand")) {
			if (null == brandNames) {
				brandNames = new ArrayList<String>();
			} else {
				brandNames.clear();
			}
			for (FilterItemEntity item: getFilterGroup().itemEntityList) {
				if (item.isChoosed) {
					brandNames.add(item.itemName);
				}
			}
			return;
		}
		String entity = getFilterGroup().itemEntityList.get(choosedIndex).itemValue;
		// Example value "[100 TO 200]" splits into "[100 " and " 200]", and the two substring cuts
		// below reduce these to 100 and 200.
		String[] values = entity.split("TO");
		String stringLeft = values[0].trim().substring(1, values[0].length()-1);
		Double leftInterval = Double.parseDouble(stringLeft);
		// A right side containing "*" keeps Double.MAX_VALUE here, which intValue turns into
		// Integer.MAX_VALUE, so a price range then has no upper limit.
		Double rightInterval = Double.MAX_VALUE;
		if (values[1].indexOf("*") < 0) {
			String stringRight = values[1].trim().substring(0, values[1].length()-2);
			rightInterval = Double.parseDouble(stringRight);
		}	
		
		// Discount bounds are flipped into percentages: 0.5 TO 0.75 gives lowerBound 100 - 75 = 25
		// and upperBound 100 - 50 = 50.
		if (useDiscount) {
			lowerBound = 100 - Double.valueOf(rightInterval * 100.0).intValue();
			upperBound = 100 - Double.valueOf(leftInterval * 100.0).intValue();		
		} else {	
			lowerBound = leftInterval.intValue();
			upperBound = rightInterval.intValue();
		}
	}
	@Override
	public void sort(List<ItemDetailEntity> items, List<ItemDetailEntity> results) {
		updateBounds();
		if (getFilterGroup().choosedIndex != -1) {
			// With a choice made but a key name other than these three, nothing is added to
			// results.
			if (getFilterGroup().getGroupKeyName().equalsIgnoreCase("Price Range")) {
				results.addAll(Collections2.filter(items, priceBetween(lowerBound, upperBound)));
			} else if(getFilterGroup().getGroupKeyName().equalsIgnoreCase("Discount")) {
				results.addAll(Collections2.filter(items, discountBetween(lowerBound, upperBound)));
			} else if(getFilterGroup().getGroupKeyName().equalsIgnoreCase("Brand")) {
				results.addAll(Collections2.filter(items, brandIn(brandNames)));
			}
		} else {
			results.addAll(items);
		}
	}
	
	public static Predicate<ItemDetailEntity>discountBetween(int left, int right) {
		return new DiscountRangePredicate(left, right);
	}
	
	public static Predicate<ItemDetailEntity>priceBetween(int left, int right) {
		return new PriceRangePredicate(left, right);
	}
	
	public static Predicate<ItemDetailEntity>brandIn(List<String> brans) {
		return new BrandPredicate(brans);
	}
	
	public FilterGroupEntity getFilterGroup() {
		return filterGroup;
	}
	public void setFilterGroup(FilterGroupEntity filterGroup) {
		this.filterGroup = filterGroup;
	}
}
