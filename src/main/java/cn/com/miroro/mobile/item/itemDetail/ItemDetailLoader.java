/*
 * Action that shows the loading dialog and then asks the activity's specParser for the item
 * detail, with the result handled by ActivityItemDetailListener.
 */
package cn.com.miroro.mobile.item.itemDetail;

import cn.com.miroro.mobile.common.dialog.ActionListener;

class ItemDetailLoader implements ActionListener {
    final ItemDetailActivity activity;

    @Override
    public void onAction() {
        activity.dialogManager.showLoading();
        activity.specParser.requestItemDetail(activity.productId,activity.storeId,activity.itemUrl,new ActivityItemDetailListener(this));

    }

    ItemDetailLoader(ItemDetailActivity activity) {
        this.activity = activity;
    }
}
