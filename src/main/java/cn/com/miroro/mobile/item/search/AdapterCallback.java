/*
 * Callback that ItemAttributeAdapter invokes from onLoadMore to request more rows.
 */
package cn.com.miroro.mobile.item.search;

public abstract class AdapterCallback {
	public abstract void onChanged();
}
