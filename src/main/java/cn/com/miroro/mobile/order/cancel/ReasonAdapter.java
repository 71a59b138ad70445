/*
 * Shows cancellation reasons as rows of text with a check icon that is visible only on selected
 * rows. Rows are recycled through a ReasonViewHolder kept as each view's tag. The list is the same
 * object the activity holds, so the selection flags set by ReasonItemClickListener appear after
 * notifyDataSetChanged.
 */
package cn.com.miroro.mobile.order.cancel;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.appsetting.SettingItem;

import java.util.List;

public class ReasonAdapter extends BaseAdapter {

    /**
     * The adapter keeps this reference rather than a copy, so it must not be null because getCount
     * calls size on it.
     */
    private List<SettingItem> reasonItems;
    private Context context;

    public ReasonAdapter(Context context, List<SettingItem> reasonItems) {
        this.context = context;
        this.reasonItems = reasonItems;
    }

    @Override
    public int getCount() {
        return reasonItems.size();
    }

    @Override
    public Object getItem(int position) {
        return reasonItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, not the reason's own id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReasonViewHolder holder;
        // A new row is inflated only when there is no recycled view. A recycled view already
        // carries its holder in the tag.
        if (convertView == null) {
            holder = new ReasonViewHolder(this);
            // The context must be an Activity, or this cast throws ClassCastException.
            LayoutInflater mInflater= ((Activity)context).getLayoutInflater();
            // 设置显示视图
            convertView = mInflater.inflate(R.layout.activity_order_cancel_reason_item, null);
            holder.reasonText = (TextView) convertView.findViewById(R.id.reasonTextView);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.reasonImageView);
            convertView.setTag(holder);
        } else {
            holder =(ReasonViewHolder)convertView.getTag();
        }

        SettingItem reasonItem = reasonItems.get(position);
        if (reasonItem.isSelected()) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }
        holder.reasonText.setText(reasonItem.getCnName());
        return convertView;
    }
}
