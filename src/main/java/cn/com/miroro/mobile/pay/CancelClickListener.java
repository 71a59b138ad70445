/*
 * Dialog click listener that starts the payment plugin's installation and then leaves the payment
 * flow.
 */
package cn.com.miroro.mobile.pay;

import android.content.DialogInterface;

import com.unionpay.UPPayAssistEx;

/**
 * Bound to the "confirm" label of the plugin dialog in startUnionPay. It installs the UnionPay
 * plugin, then closes the dialog and the advertisement screen.
 */
class CancelClickListener implements DialogInterface.OnClickListener {

    final BoCommAdvertiseActivity activity;

    CancelClickListener(BoCommAdvertiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The installation is started before closeActivity, while the activity is still usable as
        // a context.
        UPPayAssistEx.installUPPayPlugin(activity);
        dialog.dismiss();
        activity.closeActivity();
    }

}
