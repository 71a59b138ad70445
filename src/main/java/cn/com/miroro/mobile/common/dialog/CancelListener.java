/*
 * Callback run when the user cancels from the network-error alert instead of retrying.
 */
package cn.com.miroro.mobile.common.dialog;

/**
 * 用于网络异常时，用户取消操作后的动作监听
 */
public interface CancelListener {
	void onCancel();
}
