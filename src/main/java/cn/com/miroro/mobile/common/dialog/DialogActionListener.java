/*
 * Result of a two-button alert, called after the alert has been dismissed.
 */
package cn.com.miroro.mobile.common.dialog;

/**
 * 对话框动作监听
 */
public interface DialogActionListener {
    void onConfirm();

    void onCancel();
}
