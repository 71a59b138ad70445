/*
 * Feeds one group's items to a ListView, with one ItemCellView per row. Rows reuse recycled views
 * through the holder stored in the view's tag, and every cell gets the same refresh callback and
 * the same detail helper.
 */
package cn.com.miroro.mobile.cart.promotionItemList;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.miroro.mobile.common.ActionListener;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.item.category.cell.ItemCellView;
import cn.com.miroro.mobile.item.itemDetail.ItemDetailViews;

import java.util.List;

public class ItemAttributeAdapter extends BaseAdapter {

    private Activity activity;
    private List<ItemAttributeEntity> items;
    private ActionListener callback;
    private ItemDetailViews itemDetailHelper;

    public ItemAttributeAdapter(Activity activity,
                                List<ItemAttributeEntity> itemAttributeEntities) {
        this.activity = activity;
        this.items = itemAttributeEntities;
        // Cells receive this callback, so when any of them fires it, the whole list redraws
        // through notifyDataSetChanged.
        this.callback = new AdapterRefreshCallback(this);
        this.itemDetailHelper = new ItemDetailViews();
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list rather than failing.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int i) {
        // This always returns null, so ItemClickListener keeps its own reference to the list in
        // order to look items up.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ItemCellView holder;
        // A new view gets a new cell whose holder is stored as the tag, and a recycled view brings
        // that holder back; the cast therefore holds only for views created here.
        if (view == null) {
            holder = new ItemCellView(this.activity);
            view = holder.getView();
            view.setTag(holder);
        } else {
            holder = (ItemCellView) view.getTag();
        }

        holder.bind(this.items.get(i), this.callback, this.itemDetailHelper);
        return view;
    }

}
