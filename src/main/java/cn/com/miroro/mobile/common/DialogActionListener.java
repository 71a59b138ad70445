package cn.com.miroro.mobile.common;

/**
 * 按钮点击事件监听者接口
 */
public interface DialogActionListener {
	/**
	 * 响应确认按钮的点击事件
	 */
	void onConfirm();

	/**
	 * 响应取消按钮的点击事件
	 */
	void onCancel();
}
