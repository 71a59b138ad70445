/*
 * Throttled cancel click handler that accepts a null action listener. It calls onCancel only when
 * a listener is set, then dismisses the dialog unless the dialog is null or its activity is
 * finishing.
 */
package cn.com.miroro.mobile.common;

import android.view.View;

import cn.com.miroro.mobile.common.dialog.BaseDialog;

class NullCheckedCancelClickListener extends ThrottledClickListener {
    private final DialogActionListener actionListener;
    private final BaseDialog dialog;

    NullCheckedCancelClickListener(DialogActionListener actionListener, BaseDialog dialog) {
        this.actionListener = actionListener;
        this.dialog = dialog;
    }

    @Override
    public void onViewClick(View v) {
        if (null != actionListener) {
            actionListener.onCancel();
        }

        if (null != dialog && !CommonUtils.getActivity(dialog.getContext()).isFinishing()) {
            dialog.dismiss();
        }
    }

}
