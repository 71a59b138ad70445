/*
 * The callbacks an adapter uses to attach or detach the list's loading view.
 */
package cn.com.miroro.mobile.common.widgets.pageGroup;

public abstract interface LoadingListener {
	public abstract void hideLoadingView();

	public abstract void showLoadingView();
}
