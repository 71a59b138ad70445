/*
 * Click handler on the SearchLayout scan icon that opens ScanCodeActivity using the layout's own
 * context.
 */
package cn.com.miroro.mobile.common.dialog;

import android.content.Intent;
import android.view.View;

import cn.com.miroro.mobile.item.scancode.ScanCodeActivity;

class ScanBarcodeListener implements View.OnClickListener {
    final SearchLayout layout;

    ScanBarcodeListener(SearchLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.context.startActivity(new Intent(layout.context, ScanCodeActivity.class));
    }
}
