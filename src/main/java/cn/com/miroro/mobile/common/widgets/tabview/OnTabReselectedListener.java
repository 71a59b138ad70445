package cn.com.miroro.mobile.common.widgets.tabview;

/** 选项卡重选事件回调 */
public interface OnTabReselectedListener {
	/**
	 * 重选事件
	 * @param index 被重选的索引
	 */
	void onTabReselected(int index);
}
