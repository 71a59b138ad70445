/*
 * Throttled cancel click handler. It calls onCancel on a listener that must be non-null, then
 * dismisses the dialog, skipping that step when the dialog is null or the activity from
 * CommonUtils.getActivity for its context is finishing.
 */
package cn.com.miroro.mobile.common;

import android.view.View;

import cn.com.miroro.mobile.common.dialog.BaseDialog;

class CancelDialogClickListener extends ThrottledClickListener {
    private final DialogActionListener actionListener;
    private final BaseDialog dialog;

    CancelDialogClickListener(DialogActionListener actionListener, BaseDialog dialog) {
        this.actionListener = actionListener;
        this.dialog = dialog;
    }

    @Override
    public void onViewClick(View v) {
        actionListener.onCancel();

        if (null != dialog && !CommonUtils.getActivity(dialog.getContext()).isFinishing()){
            dialog.dismiss();
        }
    }
}
