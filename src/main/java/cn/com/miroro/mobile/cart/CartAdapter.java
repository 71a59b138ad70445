/*
 * Cart list adapter built on PromotionAdapter, passing true as its third argument. It picks the
 * row holder by view type: type 1 gets a GlobalPromotionViewHolder, and every other type gets a
 * CartView.
 */
package cn.com.miroro.mobile.cart;

import android.app.Activity;

import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.item.adapter.GlobalPromotionViewHolder;
import cn.com.miroro.mobile.item.adapter.ItemViewHolder;
import cn.com.miroro.mobile.item.adapter.PromotionAdapter;

import java.util.List;

public class CartAdapter extends PromotionAdapter {

    public CartAdapter(Activity context, List<ItemAttributeEntity> items) {
        super(context, items, true);
    }

    @Override
    protected ItemViewHolder createViewHolder(int viewType) {
        ItemViewHolder holder = null;

        switch (viewType) {
        case 1:
            holder = new GlobalPromotionViewHolder(activity);
            break;
        default:
            // Any type other than 1, including unexpected ones, falls back to a cart row.
            holder = new CartView(activity);
        }
        return holder;
    }

}
