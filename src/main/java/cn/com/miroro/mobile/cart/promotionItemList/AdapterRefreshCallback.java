/*
 * Action callback that ItemAttributeAdapter gives to every list cell; any action redraws that
 * adapter's whole list through notifyDataSetChanged.
 */
package cn.com.miroro.mobile.cart.promotionItemList;

import cn.com.miroro.mobile.common.ActionListener;

class AdapterRefreshCallback implements ActionListener {

    final ItemAttributeAdapter adapter;

    AdapterRefreshCallback(ItemAttributeAdapter itemAttributeAdadapter) {
        this.adapter = itemAttributeAdadapter;
    }

    @Override
    public void onAction() {
        this.adapter.notifyDataSetChanged();
    }
}
