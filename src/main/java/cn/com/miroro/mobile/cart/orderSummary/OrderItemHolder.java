/*
 * Inflates and fills one order-summary item row: the constructor looks up the views once, and bind
 * pushes an ItemAttributeEntity into them, handing tag, delivery info, tax note and price
 * formatting to a new ItemDetailViews on each call. E-shop items get a tax note while others get
 * an empty tax label; bind always shows the count as "x" plus the quantity and loads the thumbnail
 * image.
 */
package cn.com.miroro.mobile.cart.orderSummary;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.common.parser.MoneyFormat;
import cn.com.miroro.mobile.common.util.DensityUtil;
import cn.com.miroro.mobile.item.itemDetail.ItemDetailViews;

public class OrderItemHolder {
	//parameter variable
	private Activity activity;
	
	//view related variables
	private View rootView;
	private TextView descriptionText;
	private TextView taxPriceText;
	private TextView wasPriceText;
	private TextView itemCountText;
	private TextView taxLabelText;
	private TextView taxAmountText;
	private ImageView iconImage;
	private ImageView labelImage;
	private TextView separateDeliveryText;
	private View dividerView;
	
	/**
	 * 
	 * bind views
	 * 
	 * @param activity
	 *            context object
	 */
	public OrderItemHolder(Activity activity) {
		this.activity = activity;
		
		rootView = LayoutInflater.from(activity).inflate(R.layout.item_order_summary, null);
		
		descriptionText = (TextView) rootView.findViewById(R.id.item_goods_description);
		taxPriceText = (TextView) rootView.findViewById(R.id.item_goods_taxPrice);
		wasPriceText = (TextView) rootView.findViewById(R.id.item_goods_wasPrice);
		// setFlags replaces the paint's whole flag set with the strike-through flag, which crosses
		// out the old price.
		wasPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		iconImage = (ImageView) rootView.findViewById(R.id.item_goods_icon);
		labelImage = (ImageView) rootView.findViewById(R.id.item_goods_label);
		itemCountText = (TextView) rootView.findViewById(R.id.item_num);
		taxLabelText = (TextView) rootView.findViewById(R.id.item_goods_tax_label);
		taxAmountText = (TextView) rootView.findViewById(R.id.item_goods_taxAmount);
		separateDeliveryText = (TextView) rootView.findViewById(R.id.order_separate_delivery_text);
		dividerView = rootView.findViewById(R.id.order_summary_item_divider_view);
	}
	
	public View getRootView() {
		return rootView;
	}
	
	/**
	 * bind data to view
	 * @param itemAttributeEntity
	 */
	public void bind(ItemAttributeEntity itemAttributeEntity, boolean alternative) {
		// alternative chooses between setDividerColor with the grey color and setSpacerColor with
		// the spacer background, both applied to the same divider view.
		if (alternative) {
			DensityUtil.setDividerColor(activity, dividerView, R.color.login_grey_backgroud);
		} else {
			DensityUtil.setSpacerColor(activity, dividerView, R.color.item_detail_spacer_background);
		}
		ItemDetailViews itemDetailViews = new ItemDetailViews();
		itemDetailViews.setItemTag(itemAttributeEntity.getItemDetailEntity(), labelImage, 0, null);
		itemDetailViews.setDeliveryInfo(itemAttributeEntity.getItemDetailEntity(), activity, descriptionText, separateDeliveryText, null);
		// For e-shop items the tax amount text is filled with the price symbol plus the formatted
		// getPpat value but kept GONE; other items only have their tax label cleared.
		if (itemAttributeEntity.getItemDetailEntity().isEshopItem()) {
			itemDetailViews.setEshopNote(itemAttributeEntity.getItemDetailEntity(), taxLabelText, CommonUtils.getCommonFreeTaxDesc(activity));
			taxAmountText.setVisibility(View.GONE);
			taxAmountText.setText(activity.getResources().getString(R.string.price_symbol) + MoneyFormat.formatMoney(itemAttributeEntity.getItemDetailEntity().getPpat().doubleValue()));
		} else {
			taxLabelText.setText("");
		}
		itemDetailViews.setPriceTextAsDouble(activity, itemAttributeEntity.getItemDetailEntity(), taxPriceText,
				wasPriceText);
		// e.g. an itemCount of 3 shows "x3".
		itemCountText.setText("x" + itemAttributeEntity.itemCount);
		// The image address is the entity's thumbnail path appended to a fixed image base path.
		CommonUtils.displayImageClearing("http://mobile.store.example/image/" + itemAttributeEntity.getItemDetailEntity().getThumbnailUrl(),
				iconImage);
	}
}
