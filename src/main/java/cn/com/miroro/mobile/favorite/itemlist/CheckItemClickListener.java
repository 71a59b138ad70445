/*
 * Flips one item's checked flag when its check area is tapped. It then lets the holder's
 * RefreshCallback bring the list and bottom bar in line with the new flag.
 */
package cn.com.miroro.mobile.favorite.itemlist;

import android.view.View;

import cn.com.miroro.mobile.common.ThrottledClickListener;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;

class CheckItemClickListener extends ThrottledClickListener {

    final FavoriteItemViewHolder  holder;

    private ItemAttributeEntity            item;

    public CheckItemClickListener(FavoriteItemViewHolder holder, ItemAttributeEntity item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onViewClick(View v) {
        item.isChecked = !item.isChecked;
        holder.callback.refresh();
    }
}
