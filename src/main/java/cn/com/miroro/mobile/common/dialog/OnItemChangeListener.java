/*
 * Callback reporting a position and its string when it changes and when it is confirmed.
 */
package cn.com.miroro.mobile.common.dialog;

public abstract interface OnItemChangeListener {
	public abstract void onItemChanged(int position, String item);

	public abstract void onItemConfirmed(int position, String item);
}
