/*
 * Forwards an item view's action to its promotion adapter, which then rebuilds the visible rows
 * and, when enabled, recalculates discounts.
 */
package cn.com.miroro.mobile.item.adapter;

import cn.com.miroro.mobile.common.ActionListener;

/**
 * <ul>
 * <p>
 * Adapter接口封装
 * </p>
 * </ul>
 *
 */
class AdapterCallback implements ActionListener {

    final PromotionAdapter promotionAdapter;

    AdapterCallback(PromotionAdapter promotionAdapter) {
        this.promotionAdapter = promotionAdapter;
    }

    @Override
    public void onAction() {
        promotionAdapter.refresh();
    }
}
