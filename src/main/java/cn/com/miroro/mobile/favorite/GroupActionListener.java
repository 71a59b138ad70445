/*
 * Callback pair for a group action the user confirms or cancels.
 */
package cn.com.miroro.mobile.favorite;

public interface GroupActionListener {
	void onConfirm();
	void onCancel();
}
