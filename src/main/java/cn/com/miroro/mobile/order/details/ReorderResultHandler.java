/*
 * Turns a reorder answer into cart items and user feedback. Each in-stock returned item is paired
 * with every original order line whose product id matches, taking that line's quantity. The list
 * goes to CommonUtils.splitCartItemsByEshop, and a toast reports whether none, some or all lines
 * matched. Finally a posted ReorderNavigateTask closes the order screens.
 */
package cn.com.miroro.mobile.order.details;

import android.content.Context;
import android.os.Handler;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.dialog.DialogManager;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.common.entity.ItemDetailEntity;
import cn.com.miroro.mobile.order.OrderLine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ReorderResultHandler implements ReorderView {
    final ReorderDialogListener owner;
    private final DialogManager dialog;
    private final List orderLines;
    private final Context context;

    ReorderResultHandler(ReorderDialogListener owner, DialogManager dialog, List list, Context context) {
        this.owner = owner;
        this.dialog = dialog;
        orderLines = list;
        this.context = context;
    }

    @Override
    public void onSuccess(ReorderEntity reOrderEntity) {
        dialog.hideLoading();
        List<ItemDetailEntity> items = reOrderEntity.getItems();
        // With no items it only toasts and returns, so no navigation happens in that case.
        if (items == null || items.size() == 0) {
            CommonUtils.showShortToast(context, context.getResources().getString(R.string.order_reorder_stock_msg));
            return;
        }
        List<ItemAttributeEntity> itemAttributes = new ArrayList<ItemAttributeEntity>();
        Iterator<ItemDetailEntity> j = items.iterator();
        while (j.hasNext()) {
            ItemDetailEntity itemDetailEntity = j.next();
            if (itemDetailEntity.getStockStatus() == 0) {
                continue;
            }
            for (OrderLine orderLine : (List<OrderLine>) orderLines) {
                // Product ids are compared as strings after turning the order line's id into text,
                // e.g. an id 12345 matches the text 12345.
                if (itemDetailEntity.getProductId().equals(new StringBuilder().append(orderLine.getProductId()).toString())) {
                    ItemAttributeEntity itemAttribute = new ItemAttributeEntity(itemDetailEntity);
                    itemAttribute.itemCount = orderLine.getOrderQuantity();
                    itemAttributes.add(itemAttribute);
                }
            }
        }

        CommonUtils.splitCartItemsByEshop(context, itemAttributes);
        if (itemAttributes.size() == 0) {
            CommonUtils.showShortToast(context, context.getResources().getString(R.string.check_out_not_sold));
        }
        // Counts are taken after splitCartItemsByEshop and compared with the order line count,
        // e.g. 2 of 3 gives the partial toast and 3 of 3 the success toast.
        if (itemAttributes.size() > 0 && itemAttributes.size() < orderLines.size()) {
            CommonUtils.showShortToast(context, context.getResources().getString(R.string.has_item_not_sold));
        }
        if (itemAttributes.size() == orderLines.size()) {
            CommonUtils.showShortToast(context, context.getResources().getString(R.string.add_to_card_success));
        }
        // Navigation is posted rather than run inline, so it happens after this callback returns;
        // Handler() binds to the calling thread's looper.
        final Handler handler = new Handler();
        handler.post(new ReorderNavigateTask(this));
    }

    @Override
    public void onStart() {
        dialog.showNetworkError();
    }

    @Override
    public void onFinish() {
        dialog.dismissLoading();
    }
}
