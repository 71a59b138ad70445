/*
 * Caches one coupon row's child views, so DiscountItemAdapter looks them up only once per inflated
 * row.
 */
package cn.com.miroro.mobile.coupon;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {
    RelativeLayout discountLayout;
    ImageView iconView;
    TextView titleView;
    TextView descView;
    TextView validPeriodView;
    ImageView watermarkView;
}
