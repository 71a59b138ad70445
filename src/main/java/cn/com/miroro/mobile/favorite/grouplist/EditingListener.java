/*
 * Reports whether the list's edit button should accept taps.
 */
package cn.com.miroro.mobile.favorite.grouplist;

public interface EditingListener {
	void onEditingChanged(boolean editable);
}
