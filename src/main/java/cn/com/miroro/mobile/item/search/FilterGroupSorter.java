/*
 * Base for sorters bound to one filter group; it holds the group and an ascending flag that
 * subclasses read when ordering items.
 */
package cn.com.miroro.mobile.item.search;

import cn.com.miroro.mobile.appsetting.AppSettingModel.FilterGroupEntity;

public abstract class FilterGroupSorter implements ItemSorter {
	protected FilterGroupEntity		filterGroup;
	public boolean					ascending;

	public FilterGroupSorter(FilterGroupEntity entity, boolean ascending) {
		filterGroup = entity;
		this.ascending = ascending;
	}
}
