/*
 * The callback AutoListView uses to request the next page.
 */
package cn.com.miroro.mobile.common.widgets.pageGroup;

public interface OnLoadListener {
	public void onLoad();
}
