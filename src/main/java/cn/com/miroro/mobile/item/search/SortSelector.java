/*
 * Orders a filtered list by the sort option chosen in the group. The chosen entry's sort key name
 * is checked for price descending, price ascending, discount descending and sales descending, in
 * that order, and the first match picks the sorter. With nothing chosen the source is copied
 * unchanged, and a key name matching none leaves result empty.
 */
package cn.com.miroro.mobile.item.search;

import cn.com.miroro.mobile.appsetting.AppSettingModel.FilterGroupEntity;
import cn.com.miroro.mobile.common.entity.ItemDetailEntity;

import java.util.List;

public class SortSelector {
	private FilterGroupEntity filterGroup;
	public SortSelector(FilterGroupEntity list){
		filterGroup = list;
	}
	
	public void applySort(List<ItemDetailEntity> source, List<ItemDetailEntity> result){
		if(filterGroup.choosedIndex == -1){
			result.addAll(source);
			return;
		}
		ItemSorter s = null;
		if(filterGroup.itemEntityList.get(filterGroup.choosedIndex).getSortKeyName().indexOf("taxPrice desc") >= 0){
			s = new PriceSortFilter(filterGroup, true);
		} else if(filterGroup.itemEntityList.get(filterGroup.choosedIndex).getSortKeyName().indexOf("taxPrice asc") >= 0){
			s = new PriceSortFilter(filterGroup, false);
		} else if(filterGroup.itemEntityList.get(filterGroup.choosedIndex).getSortKeyName().indexOf("discount desc") >= 0){
			s = new DiscountSorter(filterGroup, true);
		} else if(filterGroup.itemEntityList.get(filterGroup.choosedIndex).getSortKeyName().indexOf("sales desc") >= 0) {
			s = new SalesSortFilter(filterGroup, true);
		}
		if (null != s) {
			s.sortInto(source, result);
		}
	}
}
