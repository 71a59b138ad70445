/*
 * Throttled confirm click handler that accepts a null action listener. It calls onConfirm only
 * when a listener is set, then dismisses the dialog unless the dialog is null or the activity from
 * CommonUtils.getActivity is finishing.
 */
package cn.com.miroro.mobile.common;

import android.view.View;

import cn.com.miroro.mobile.common.dialog.BaseDialog;

/**
 * 弹出框按钮点击事件监听者，基于节流监听者的功能
 */
class NullCheckedConfirmClickListener extends ThrottledClickListener {
    private final DialogActionListener actionListener;
    private final BaseDialog dialog;

    NullCheckedConfirmClickListener(DialogActionListener actionListener, BaseDialog dialog) {
        this.actionListener = actionListener;
        this.dialog = dialog;
    }

    @Override
    public void onViewClick(View v) {
        if (null != actionListener) {
            actionListener.onConfirm();
        }

        if (null != dialog && !CommonUtils.getActivity(dialog.getContext()).isFinishing()) {
            dialog.dismiss();
        }
    }

}
