/*
 * Callback reporting a click, passing the clicked RefreshImageView itself.
 */
package cn.com.miroro.mobile.common.widgets;

public interface OnRefreshClickListener {

	void onRefreshClick(RefreshImageView refreshImageView);
}
