/*
 * Turns scan search outcomes into navigation or dialogs on the scanning screen. One item opens its
 * detail screen, several open the result list, and no items or a server error show a warning whose
 * confirm closes the scanner. Loading is dismissed in the found and server-error paths before
 * anything is shown.
 */
package cn.com.miroro.mobile.item.scancode;

import android.content.Intent;
import android.view.Gravity;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.dialog.AlertDialogHelper;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.common.entity.ItemDetailEntity;
import cn.com.miroro.mobile.item.itemDetail.ItemDetailActivity;

import java.io.Serializable;
import java.util.List;

class ScanSearchResultHandler implements ScanSearchListener {
    final ScanSearchTask task;
    private final String             barcode;

    ScanSearchResultHandler(ScanSearchTask scanSearchTask, String barcode) {
        this.task = scanSearchTask;
        this.barcode = barcode;
    }

    @Override
    public void onItemsFound(List<ItemAttributeEntity> itemList) {
        this.task.activity.taskRunner.dismissLoading();
        if (itemList == null) {
            AlertDialogHelper builder = new AlertDialogHelper(task.activity, task.activity.getString(R.string.search_scancode_warning),
                    task.activity.getString(R.string.has_not_item_found), null, task.activity.getString(R.string.ok), new WarningDialogCloseListener(this));
            builder.show();
        } else {
            showResult(barcode, itemList);
        }
    }

    private void showResult(String barCode, List<ItemAttributeEntity> itemList) {
        Intent intent = new Intent();
        // Exactly one hit skips the list, and the store id extra is added only for e-shop items,
        // matching the list's row click.
        if (itemList.size() == 1) {
            intent.setClass(task.activity, ItemDetailActivity.class);
            ItemDetailEntity itemDetailEntity = (itemList.get(0)).getItemDetailEntity();
            if (itemDetailEntity.isEshopItem()) {
                intent.putExtra("com.walmart..mobile.item.itemdetailActivity.extra_data_store_id", itemDetailEntity.getStoreId());
            }
            intent.putExtra("com.walmart..mobile.item.itemdetailActivity.extra_data_product_id", itemDetailEntity.getProductId());
        } else {
            intent.setClass(task.activity, ScanResultListActivity.class);
            // The list is passed whole as a serializable extra. The callback builds it as an
            // ArrayList, which satisfies the cast.
            intent.putExtra("itemDetailList", (Serializable) itemList);
        }
        task.activity.startActivity(intent);
    }

    @Override
    public void onNetworkError() {
        // Network errors go to the dialog manager's network error view.
        task.activity.taskRunner.showNetworkError();
    }

    @Override
    public void onServerError(int errorCode, String errorMessage) {
        this.task.activity.taskRunner.dismissLoading();
        // The error code and server message are not shown, and every server error uses the same
        // not-found text, centered in the dialog.
        AlertDialogHelper builder = new AlertDialogHelper(task.activity, task.activity.getString(R.string.search_scancode_warning),
                task.activity.getString(R.string.has_not_item_found), null, task.activity.getString(R.string.ok), new ItemNotFoundCloseListener(this));
        builder.messageView.setGravity(Gravity.CENTER);
        builder.show();
    }
}
