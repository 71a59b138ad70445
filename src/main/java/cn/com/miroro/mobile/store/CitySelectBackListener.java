/*
 * Closes the city selection screen on tap. The throttled base class decides whether a tap reaches
 * onViewClick.
 */
package cn.com.miroro.mobile.store;

import android.view.View;

import cn.com.miroro.mobile.common.ThrottledClickListener;

/**
 * 选择城市界面返回监听器
 */
class CitySelectBackListener extends ThrottledClickListener {
	final CitySelectActivity citySelectActivity;

	CitySelectBackListener(CitySelectActivity citySelectActivity) {
		this.citySelectActivity = citySelectActivity;
	}

	@Override
	public void onViewClick(View view) {
		citySelectActivity.finish();
	}
}
