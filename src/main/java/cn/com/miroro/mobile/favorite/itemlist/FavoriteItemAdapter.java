/*
 * Feeds the group's item list to the ListView, with one FavoriteItemViewHolder per row view. Row
 * views are reused through their view tag. Every holder gets the same page callback, and every
 * bind shares one ItemDetailViews helper.
 */
package cn.com.miroro.mobile.favorite.itemlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.item.itemDetail.ItemDetailViews;

import java.util.List;

/**
 * <p/>
 * 功能描述：收藏单品列表适配器
 */
public class FavoriteItemAdapter extends BaseAdapter {

    private Context                 context;

    private List<ItemAttributeEntity> items;

    private RefreshCallback         callback;
    
    private ItemDetailViews detailHelper;

    /**
     * 收藏单品列表适配器
     * 
     * @param context 
     *                  上下文对象
     * @param callback 
     *                  页面回调接口
     */
    public FavoriteItemAdapter(Context context, List<ItemAttributeEntity> items, RefreshCallback callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
        this.detailHelper = new ItemDetailViews();
    }

    @Override
    public int getCount() {
        // Reads the list live, so once notifyDataSetChanged is called the count follows adds and
        // removes made to that same list elsewhere.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FavoriteItemViewHolder holder = null;
        // A new row is inflated only when the ListView has none to recycle. Keeping the holder in
        // the tag lets a reused view skip the lookups, and bind then refills it for the new
        // position.
        if (convertView == null) {
            holder = new FavoriteItemViewHolder(context, callback);
            convertView = holder.getRootView();
            convertView.setTag(holder);
        } else {
            holder = (FavoriteItemViewHolder) convertView.getTag();
        }
        holder.bind(items, position, detailHelper);
        return convertView;
    }
}
