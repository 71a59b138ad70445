/*
 * Builds and fills the row that shows one global promotion: it inflates the layout once, and bind
 * copies the item's GP info into it. The divider style, padding, arrow and click behaviour depend
 * on whether the host activity is an order summary or order details screen. Elsewhere, tapping the
 * row opens the promotion's item list through PromotionClickListener.
 */
package cn.com.miroro.mobile.item.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.cart.orderSummary.OrderSummaryActivity;
import cn.com.miroro.mobile.common.ActionListener;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.common.entity.ItemGpInfo;
import cn.com.miroro.mobile.common.parser.MoneyFormat;
import cn.com.miroro.mobile.common.util.DensityUtil;
import cn.com.miroro.mobile.item.itemDetail.ItemDetailViews;
import cn.com.miroro.mobile.order.details.OrderDetailsActivity;

import java.math.BigDecimal;
import java.text.MessageFormat;

public class GlobalPromotionView {

	final GlobalPromotionViewHolder holder;
	/**
	 * Public so PromotionClickListener can start the next activity from it.
	 */
	public Activity activity;
	private View rootView;
	private ImageView arrowIv;
	private TextView descTv;
	private TextView tipsTv;
	private TextView discountTv;
	private View dividerView;
	private LinearLayout gpInfoLayout;

	public GlobalPromotionView(GlobalPromotionViewHolder holder,Activity activity) {
		this.holder = holder;
		this.activity = activity;

		// Inflated without a parent, so the caller must attach the view, as
		// GlobalPromotionViewHolder does.
		rootView = LayoutInflater.from(activity).inflate(
				R.layout.item_globalpromotion_view, null);
		arrowIv = (ImageView) rootView.findViewById(R.id.promotion_arrow_iv);
		descTv = (TextView) rootView.findViewById(R.id.promotion_desc_tv);
		discountTv = (TextView) rootView
				.findViewById(R.id.promotion_discount_tv);
		tipsTv = (TextView) rootView.findViewById(R.id.promotion_tips_tv);
		dividerView = rootView.findViewById(R.id.promotion_divider_view);
		gpInfoLayout=(LinearLayout) rootView.findViewById(R.id.gpinfo_linear_layout);

	}

	public View getView() {
		return rootView;
	}

	/**
	 * Must be called with an item that carries GP info; the view can be bound again for another
	 * item because each visibility is set explicitly on every call.
	 */
	public void bind(ItemAttributeEntity item, ActionListener listener,ItemDetailViews itemDetailViews, boolean showBackground) {
		ItemGpInfo itemGpInfo = item.getItemGPInfo();
		if (null == itemGpInfo) {
			throw new IllegalArgumentException("itemGpInfo can not be null!");
		}
		// Order details gets 12 dp padding on every side of the info block; other screens keep the
		// layout's padding.
		if(activity instanceof OrderDetailsActivity){
			DensityUtil.setPaddingDp(activity, gpInfoLayout, 12.0F, 12.0F, 12.0F, 12.0F);
		}
		
		// Four divider styles: showBackground picks a spacer over a plain divider line, and the
		// activity type picks the colour within each.
		if (showBackground) {
		    if(activity instanceof OrderDetailsActivity){
		        DensityUtil.setSpacerColor(activity, dividerView, R.color.spacer_background);
            }else{
                DensityUtil.setSpacerColor(activity, dividerView, R.color.login_grey_backgroud);
            }
		} else {
		    if(activity instanceof OrderDetailsActivity){
		        DensityUtil.setDividerColor(activity, dividerView, R.color.darker_divider);
		    }else{
		        DensityUtil.setDividerColor(activity, dividerView, R.color.item_detail_spacer_background);
		    }
		}

		String promotionDescCn = itemGpInfo.getPromotionDescCn();
		CommonUtils.setHighlightedText(descTv, promotionDescCn);

		String promotionTips = itemGpInfo.getPromotionTips();
		// Null or empty tips hide the tips line so no blank row is left.
		if (TextUtils.isEmpty(promotionTips)) {
			tipsTv.setVisibility(View.GONE);
		} else {
			tipsTv.setText(promotionTips);
			tipsTv.setVisibility(View.VISIBLE);
		}

		BigDecimal discount = itemGpInfo.getGpDiscount();
		// The discount line appears only for a strictly positive amount; zero or negative hides
		// it.
		if (discount.compareTo(BigDecimal.ZERO) > 0) {
			discountTv.setText(MessageFormat.format(activity.getString(
                    R.string.multiple_gp_discount_already),
                    MoneyFormat.formatPlain(discount)));
			discountTv.setVisibility(View.VISIBLE);
		} else {
			discountTv.setVisibility(View.GONE);
		}

		// On order summary and order details the row is not clickable: the arrow is hidden and the
		// discount text is pinned to the right edge to fill its place.
		if (activity instanceof OrderSummaryActivity
				|| activity instanceof OrderDetailsActivity) {
			arrowIv.setVisibility(View.GONE);
			LayoutParams layoutParams = (LayoutParams) discountTv
					.getLayoutParams();
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			discountTv.setLayoutParams(layoutParams);

		} else {
			// A new listener captures this call's GP info, so after a rebind the click opens the
			// current offer.
			rootView.setOnClickListener(new PromotionClickListener(this, itemGpInfo));
		}
	}
}
