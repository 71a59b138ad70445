/*
 * Throttled click handler for a dialog's cancel button. It calls onCancel on the action listener,
 * which must be non-null, and then dismisses the dialog unless the dialog is null or its activity,
 * as found by CommonUtils.getActivity, is already finishing.
 */
package cn.com.miroro.mobile.common;

import android.view.View;

import cn.com.miroro.mobile.common.dialog.BaseDialog;

/**
 * 弹出框按钮点击事件监听者，基于节流监听者的功能
 */
class CancelDialogButtonListener extends ThrottledClickListener {
    private final DialogActionListener actionListener;
    private final BaseDialog dialog;

    CancelDialogButtonListener(DialogActionListener actionListener, BaseDialog dialog) {
        this.actionListener = actionListener;
        this.dialog = dialog;
    }

    @Override
    public void onViewClick(View v) {
        actionListener.onCancel();

        if (null != dialog && !CommonUtils.getActivity(dialog.getContext()).isFinishing()) {
            dialog.dismiss();
        }
    }
}
