/*
 * Callback that FilterDialog and its listeners fire after any filter choice changes.
 */
package cn.com.miroro.mobile.common.dialog;

public interface FilterChangeCallback {
	public void onFilterChanged();
}
