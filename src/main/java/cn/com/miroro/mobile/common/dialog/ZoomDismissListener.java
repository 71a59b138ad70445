/*
 * Click handler that closes the ZoomImageDialog when its image pager is tapped.
 */
package cn.com.miroro.mobile.common.dialog;

import android.view.View;

class ZoomDismissListener implements View.OnClickListener {
    final ZoomImageDialog dialog;

    ZoomDismissListener(ZoomImageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
