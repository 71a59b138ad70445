/*
 * Callback that the share response handler calls when the server refuses a share, so the owner can
 * reload its data.
 */
package cn.com.miroro.mobile.account.reference;

public interface RefreshListener {
	void refresh();
}
