/*
 * Button listener that dismisses whichever dialog raised the click, whichever button was pressed.
 */
package cn.com.miroro.mobile.pay;

import android.content.DialogInterface;

/**
 * Disappear this dialog listener.
 */
class DismissClickListener implements DialogInterface.OnClickListener {

    final PayActivity activity;

    DismissClickListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
