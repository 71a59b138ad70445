package cn.com.miroro.mobile.item.search;

import cn.com.miroro.mobile.appsetting.AppSettingModel.FilterGroupEntity;
import cn.com.miroro.mobile.common.entity.ItemDetailEntity;

import java.util.List;

/**
 * Define filter for the price range.
 * 
 */

public class PriceRangeFilter extends BaseItemFilter {

	/**
	 * The filter group entity of this filter.
	 */
	private FilterGroupEntity groupEntity;

	/**
	 * Constructor.
	 */
	public PriceRangeFilter() {
	}

	/**
	 * Constructor.
	 * 
	 * @param filterGroup
	 *            The filter.
	 * @param enabled
	 *            The flag passed to the base filter.
	 */
	public PriceRangeFilter(FilterGroupEntity filterGroup, boolean enabled) {
		super(filterGroup, enabled);
	}

	@Override
	public FilterGroupEntity getFilterGroup() {
		// Null until setFilterGroup is called, including after the no-argument constructor.
		// buildFilters calls it right after construction.
		return groupEntity;
	}

	@Override
	public void setFilterGroup(FilterGroupEntity filterGroup) {
		this.groupEntity = filterGroup;
	}

	@Override
	public void sort(List<ItemDetailEntity> original, List<ItemDetailEntity> items) {
		super.sort(original, items);
	}
}
