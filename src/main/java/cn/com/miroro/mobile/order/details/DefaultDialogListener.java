/*
 * Cancel callback that does nothing when the dialog is cancelled.
 */
package cn.com.miroro.mobile.order.details;

import cn.com.miroro.mobile.common.dialog.CancelListener;

class DefaultDialogListener implements CancelListener {
    @Override
    public void onCancel() {
    }
}
