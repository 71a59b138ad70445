/*
 * Dialog that takes a sequential id from a class-wide counter and, after each dismiss, reports
 * that id to an optional DismissListener. The first instance gets id 1000, the next 1001, and so
 * on.
 */
package cn.com.miroro.mobile.common.dialog;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {
    private static int nextId = 999;
    private int dialogId = ++nextId;
    private DismissListener dismissCallback = null;

    private int tag;

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setDismissCallback(DismissListener listener) {
        this.dismissCallback = listener;
    }

    public DismissListener getDismissCallback() {
        return this.dismissCallback;
    }

    public void show() {
        super.show();
    }

    public void dismiss() {
        // The platform dismiss runs first, so the listener is told only after the window has
        // closed.
        super.dismiss();
        if (dismissCallback != null) {
            dismissCallback.onDismiss(dialogId);
        }
    }

    public int getDialogId() {
        return dialogId;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }
}
