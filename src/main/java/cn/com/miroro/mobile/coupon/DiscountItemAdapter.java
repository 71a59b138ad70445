/*
 * Binds DiscountItemInfo entries to coupon list rows, reusing inflated rows through a ViewHolder
 * kept in each row's tag. Each row shows the item's background color, a watermark, a thumbnail, a
 * styled title from DiscountItemTitle, the description and the validity period. The list is held
 * by reference, so a caller changes it and then notifies the adapter.
 */
package cn.com.miroro.mobile.coupon;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;

import java.util.List;

public class DiscountItemAdapter extends BaseAdapter {

    public static final String TAG = DiscountItemAdapter.class.getSimpleName();

    private Context context;
    private List<DiscountItemInfo> discountItems;

    public DiscountItemAdapter(Context context, List<DiscountItemInfo> discountItems) {
        super();
        this.context = context;
        this.discountItems = discountItems;
    }

    @Override
    public int getCount() {
        return discountItems.size();
    }

    @Override
    public Object getItem(int position) {
        return discountItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiscountItemInfo discountItem = discountItems.get(position);

        ViewHolder holder;
        // Child views are looked up once per inflated row; recycled rows take them back from the
        // tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.coupon_list_item, null);
            holder = new ViewHolder();
            holder.discountLayout = (RelativeLayout) convertView.findViewById(R.id.discount_rly);
            holder.iconView = (ImageView) convertView.findViewById(R.id.discount_icon);
            holder.titleView = (TextView) convertView.findViewById(R.id.discount_title);
            holder.descView = (TextView) convertView.findViewById(R.id.discount_desc);
            holder.validPeriodView = (TextView) convertView.findViewById(R.id.discount_valid_period);
            holder.watermarkView = (ImageView) convertView.findViewById(R.id.watermark_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.discountLayout.setBackgroundColor(discountItem.getBackgroundColor());

        // The watermark URL comes from a system resource lookup under the "watermarkIcon" key and
        // is the same for every row.
        CommonUtils.displayWatermarkImage(
                CommonUtils.getSystemResourceImageUrl(context, "watermarkIcon"),
                holder.watermarkView);
        // The item's thumbnail value is a path appended to a fixed base address, not a full URL.
        String imageUrl = "http://mobile.store.example/image/gp_thumbnail/"
                + discountItem.getDiscountThumbnailUrl();
        CommonUtils.displayImageClearing(imageUrl, holder.iconView);

        DiscountItemTitle title = discountItem.getDiscountItemTitle();
        // A null title or empty text clears titleView.
        if (title != null && !TextUtils.isEmpty(title.title)) {
            // A title built by DiscountItemTitle's string constructor has a section list whenever
            // its text is non-empty, so the loop can read dividSections.
            SpannableString sp = new SpannableString(title.title);
            for (int i = 0, count = title.dividSections.size(); i < count; i++) {
                TitleSection section = title.dividSections.get(i);
                // Each section styles the range from start up to but excluding end with its style
                // resource; for "Save 20% today", the section (5, 8) marks "20%".
                sp.setSpan(
                        new TextAppearanceSpan(context, section.style),
                        section.start,
                        section.end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.titleView.setText(sp, TextView.BufferType.SPANNABLE);
        } else {
            holder.titleView.setText("");
        }
        holder.descView.setText(discountItem.getPromotionDescCn());
        String validityText = context.getString(R.string.discount_validity);
        // The localized validity label is placed before the item's period string.
        holder.validPeriodView.setText(validityText + discountItem.getValidPeriod());

        return convertView;
    }
}
