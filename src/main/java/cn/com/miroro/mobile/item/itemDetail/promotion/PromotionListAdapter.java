/*
 * At construction, wraps each of one promotion group's detail entities in an ItemAttributeEntity
 * and then serves them as ItemCellView rows. A cell's action calls onAction, which goes through
 * the overridden notifyDataSetChanged. FavoriteModel therefore refreshes the favourite state of
 * the wrapped items before every redraw. The wrapped list belongs to this adapter, so later
 * changes to the group list passed in do not show.
 */
package cn.com.miroro.mobile.item.itemDetail.promotion;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.miroro.mobile.common.ActionListener;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.common.entity.ItemDetailEntity;
import cn.com.miroro.mobile.favorite.FavoriteModel;
import cn.com.miroro.mobile.item.category.cell.ItemCellView;
import cn.com.miroro.mobile.item.itemDetail.ItemDetailViews;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the items of one promotion group as item cells, with add to cart and favourite. The
 * favourite marks are read again on every refresh. The context must be an Activity.
 */
public class PromotionListAdapter extends BaseAdapter implements ActionListener {
    private final Activity activity;
    private final List<ItemAttributeEntity> items = new ArrayList<ItemAttributeEntity>();
    private final ItemDetailViews detailHelper = new ItemDetailViews();

    public PromotionListAdapter(List<ItemDetailEntity> group, Context context) {
        // A context that is not an Activity fails right here with ClassCastException, before any
        // cell is built.
        this.activity = (Activity) context;
        for (ItemDetailEntity item : group) {
            items.add(new ItemAttributeEntity(item));
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Runs before super, so the rows redrawn by this notification already read the refreshed
        // marks.
        FavoriteModel.getInstance(activity).refreshFavorState(items);
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
        ItemCellView holder;
        if (convertView == null) {
            holder = new ItemCellView(activity);
            convertView = holder.getView();
            convertView.setTag(holder);
        } else {
            holder = (ItemCellView) convertView.getTag();
        }
        // Every row binds with this adapter as its listener, so one cell's action refreshes the
        // whole group.
        holder.bind(items.get(position), this, detailHelper);
        return convertView;
    }

    @Override
    public void onAction() {
        notifyDataSetChanged();
    }
}
