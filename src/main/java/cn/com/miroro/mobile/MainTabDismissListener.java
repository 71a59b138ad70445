/*
 * Dialog dismiss listener tied to the main tab activity; onDismiss takes no action when the dialog
 * closes.
 */
package cn.com.miroro.mobile;

import android.content.DialogInterface;

class MainTabDismissListener implements DialogInterface.OnDismissListener {
    final MainTabActivity activity;

    MainTabDismissListener(MainTabActivity act) {
        activity = act;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
