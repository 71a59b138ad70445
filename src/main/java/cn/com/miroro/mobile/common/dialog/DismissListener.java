/*
 * Receives the id of a BaseDialog right after it is dismissed.
 */
package cn.com.miroro.mobile.common.dialog;

public interface DismissListener {
    void onDismiss(int dialogId);
}
