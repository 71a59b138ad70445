/*
 * Cart item row that builds a CartFtzItemView, wraps its root in a vertical LinearLayout and hands
 * the wrapper and the item view to the ItemViewHolder base. Each bind is then forwarded to the
 * wrapped view.
 */
package cn.com.miroro.mobile.cart.ftz;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.miroro.mobile.common.ActionListener;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.item.adapter.ItemViewHolder;
import cn.com.miroro.mobile.item.itemDetail.ItemDetailViews;

/**
 * 购物车专用的商品信息视图
 */
public class CartItemView extends ItemViewHolder
{

    // 商品详情视图
    private CartFtzItemView detailView;

    public CartItemView(Activity activity)
    {
        super(activity);
        this.activity = activity;

        detailView = new CartFtzItemView(activity);
        View topView = detailView.getRootView();

        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(topView);

        super.bindViews(linearLayout, topView);
    }

    @Override
    protected void bind(ItemAttributeEntity entity, ActionListener actionListener, ItemDetailViews views,
            boolean isPoList)
    {
        // The isPoList flag is not passed on, so every cart row binds the same way whatever its
        // value.
        detailView.bind(entity, actionListener, views);
    }
}
