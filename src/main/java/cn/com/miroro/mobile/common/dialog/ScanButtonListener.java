/*
 * Click handler for a SearchDialog scan button that opens ScanCodeActivity from the dialog's
 * activity field rather than the dialog's context.
 */
package cn.com.miroro.mobile.common.dialog;

import android.content.Intent;
import android.view.View;

import cn.com.miroro.mobile.item.scancode.ScanCodeActivity;

class ScanButtonListener implements View.OnClickListener {
    final SearchDialog dialog;

    ScanButtonListener(SearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.activity.startActivity(new Intent(dialog.activity,
                ScanCodeActivity.class));
    }
}
