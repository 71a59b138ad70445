/*
 * Base class for the row holders that PromotionAdapter uses: a subclass builds its views, records
 * them with bindViews, and fills them in bind on every getView call.
 */
package cn.com.miroro.mobile.item.adapter;

import android.app.Activity;
import android.view.View;

import cn.com.miroro.mobile.common.ActionListener;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.item.itemDetail.ItemDetailViews;

public abstract class ItemViewHolder {

    protected Activity activity;

    protected View rootView;
    protected View contentView;

    public ItemViewHolder(Activity activity) {
        this.activity = activity;
    }

    /**
     * isGroup is true only for the row at the adapter's group start position, and firing action
     * leads to a full adapter refresh.
     */
    protected abstract void bind(ItemAttributeEntity entity, ActionListener action, ItemDetailViews viewModel, boolean isGroup);

    protected void bindViews(View rootView, View contentView) {
        this.rootView = rootView;
        this.contentView = contentView;
    }

    public View getRootView() {
        return rootView;
    }
}
