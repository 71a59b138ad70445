/*
 * Builds the sales promotion header in code and fills it in a second step. createView makes a
 * vertical layout of four text views and keeps references to them. bindData then writes the title,
 * the item's online description and both prices into those views, and hands price formatting to
 * ItemDetailViews.
 */
package cn.com.miroro.mobile.item.itemDetail.promotion;

import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.miroro.mobile.common.entity.ItemDetailEntity;
import cn.com.miroro.mobile.item.itemDetail.ItemDetailViews;

/**
 * Top of the sales promotion screen: the promotion's title, then the item's name and its price
 * with the struck-through old price.
 */
public class PromotionHeader {
    private final SalesPromotionActivity activity;
    private TextView titleView;
    private TextView nameView;
    private TextView priceView;
    private TextView wasPriceView;

    public PromotionHeader(SalesPromotionActivity activity) {
        this.activity = activity;
    }

    public View createView() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Padding is in pixels, as for the group tabs.
        layout.setPadding(20, 20, 20, 20);
        titleView = new TextView(activity);
        nameView = new TextView(activity);
        priceView = new TextView(activity);
        wasPriceView = new TextView(activity);
        // setFlags replaces every flag the paint had, so strike-through becomes the old price's
        // only paint flag.
        wasPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        layout.addView(titleView);
        layout.addView(nameView);
        layout.addView(priceView);
        layout.addView(wasPriceView);
        return layout;
    }

    /**
     * createView must have run first.
     */
    public void bindData(ItemDetailEntity item, String title) {
        titleView.setText(title);
        nameView.setText(item.getDescOnline());
        // A new helper is made on each bind; it writes the current price into priceView and the
        // old price into wasPriceView.
        new ItemDetailViews().setPriceText(activity, item, priceView, wasPriceView);
    }
}
