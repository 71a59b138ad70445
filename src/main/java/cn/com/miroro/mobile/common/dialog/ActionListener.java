/*
 * Single no-argument callback, which DialogManager runs as its load and retry action.
 */
package cn.com.miroro.mobile.common.dialog;

/**
 * 通用接口:动作监听
 */
public interface ActionListener {
    void onAction();
}
