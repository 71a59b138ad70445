package cn.com.miroro.mobile.item.search;

import cn.com.miroro.mobile.appsetting.AppSettingModel.FilterGroupEntity;
import cn.com.miroro.mobile.common.entity.ItemDetailEntity;

import java.util.List;

/**
 * Adds no ordering of its own; both constructors and sort defer to BaseItemFilter.
 */
public class PlainItemSorter extends BaseItemFilter {

	public PlainItemSorter() {
		
	}
	public PlainItemSorter(FilterGroupEntity entity, boolean ascending) {
		super(entity, ascending);
	}

	@Override
	public void sort(List<ItemDetailEntity> input,
			List<ItemDetailEntity> target) {
		super.sort(input, target);
	}

}
