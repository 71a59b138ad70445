package cn.com.miroro.mobile.common.widgets.tabview;

import android.view.View;

/**
 * Adapters implementing this supply an extra view that is added into each tab item.
 */
public interface TabViewProvider {
	/**
	 * 获取选项卡的主体部分View，除标题部分
	 * @param tabIndex 选项卡索引
	 * @return 选项卡的View
	 */
	View getTabView(int tabIndex);
}
