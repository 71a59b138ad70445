/*
 * Dialog click listener that leaves the payment flow without installing the plugin.
 */
package cn.com.miroro.mobile.pay;

import android.content.DialogInterface;

/**
 * Bound to the "cancel" label of the plugin dialog in startUnionPay. It closes the dialog and the
 * advertisement screen.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {

    final BoCommAdvertiseActivity activity;

    ConfirmClickListener(BoCommAdvertiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before the activity it belongs to is closed.
        dialog.dismiss();
        activity.closeActivity();
    }

}
