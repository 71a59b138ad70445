/*
 * Dialog key listener whose onKey returns the stored cancelable flag for the back key, so true
 * consumes it, and returns false for every other key.
 */
package cn.com.miroro.mobile.common;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    private final boolean cancelable;

    BackKeyListener(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return cancelable;
        }

        return false;
    }
}
