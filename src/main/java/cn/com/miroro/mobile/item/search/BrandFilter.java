/*
 * Brand filter that adds no behaviour of its own; the search screen builds at most one per search
 * from the dialog's merged brand group.
 */
package cn.com.miroro.mobile.item.search;

import cn.com.miroro.mobile.appsetting.AppSettingModel.FilterGroupEntity;
import cn.com.miroro.mobile.common.entity.ItemDetailEntity;

import java.util.List;

/**
 * Define filter for the brand type.
 * 
 */

public class BrandFilter extends BaseItemFilter {

	public BrandFilter(FilterGroupEntity filterGroup, boolean enabled) {
		super(filterGroup, enabled);
	}

	@Override
	public void sort(List<ItemDetailEntity> original, List<ItemDetailEntity> items) {
		// Sorting is left entirely to BaseItemFilter.
		super.sort(original, items);
	}
}
