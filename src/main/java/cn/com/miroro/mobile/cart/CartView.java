/*
 * Builds a CartItemHolder, wraps its view in a vertical LinearLayout and passes both the wrapper
 * and the inner view to ItemViewHolder.bindViews. Each bind call is forwarded unchanged to that
 * holder, which renders the cart entry.
 */
package cn.com.miroro.mobile.cart;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.miroro.mobile.common.ActionListener;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.item.adapter.ItemViewHolder;
import cn.com.miroro.mobile.item.itemDetail.ItemDetailViews;

public class CartView extends ItemViewHolder {

    private CartItemHolder cartContent;
    Activity activity2;

    public CartView(Activity activity) {
        super(activity);

        activity2 = activity;
        // The holder gets this view holder and the activity.
        cartContent = new CartItemHolder(this, activity); // Main
        View mainView = cartContent.getView();

        LinearLayout viewPager = new LinearLayout(activity);
        viewPager.setOrientation(LinearLayout.VERTICAL);
        viewPager.addView(mainView);

        super.bindViews(viewPager, mainView);
    }

    @Override
    protected void bind(ItemAttributeEntity itemAttribute, 
            ActionListener actionListener, ItemDetailViews itemDetailViews, boolean isPlay) {

        cartContent.bind(itemAttribute, actionListener, itemDetailViews, isPlay);
    }

}
