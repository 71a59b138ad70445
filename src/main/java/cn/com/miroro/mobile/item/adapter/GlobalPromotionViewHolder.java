/*
 * Item view holder for a global promotion row. The constructor wraps the GlobalPromotionView's
 * root in a vertical LinearLayout and hands both views to bindViews. Each bind is passed straight
 * to the promotion view.
 */
package cn.com.miroro.mobile.item.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.miroro.mobile.common.ActionListener;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.item.itemDetail.ItemDetailViews;

public class GlobalPromotionViewHolder extends ItemViewHolder {
    
    private GlobalPromotionView promotionView;

    public GlobalPromotionViewHolder(Activity activity) {
        super(activity);
        this.activity = activity;
        
        // Passing this lets the promotion view keep its holder.
        promotionView = new GlobalPromotionView(this,activity);
        
        View promotionview_= promotionView.getView();
        LinearLayout ll = new LinearLayout(activity);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.addView(promotionview_);
        bindViews(ll, promotionview_);
    }
    @Override
    protected void bind(ItemAttributeEntity item,ActionListener listener,ItemDetailViews itemDetailViews, boolean showBackground) {
       promotionView.bind(item, listener, itemDetailViews, showBackground);
    }

}
