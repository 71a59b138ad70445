/*
 * Unit of work run by the scanning screen's dialog manager. It shows the loading indicator, then
 * queries the scanned barcode with no shop id and a result handler bound to this task.
 */
package cn.com.miroro.mobile.item.scancode;

import cn.com.miroro.mobile.common.dialog.ActionListener;

class ScanSearchTask implements ActionListener {
    final ScanCodeActivity activity;
    private final ItemSearchRequester              requester;
    private final String                           barcode;

    ScanSearchTask(ScanCodeActivity activity, ItemSearchRequester requester, String barCode) {
        this.activity = activity;
        this.requester = requester;
        this.barcode = barCode;
    }

    @Override
    public void onAction() {
        this.activity.taskRunner.showLoading();
        this.requester.queryItem(barcode, null, new ScanSearchResultHandler(this, barcode));
    }
}
