/*
 * Inflates one cart row and fills it from an ItemAttributeEntity each time bind is called, so one
 * holder can be rebound to different items. bind sets the divider colour, the separate-delivery
 * notice, the stock-dependent price and quantity controls, the check mark image and the limit
 * hint. It also wires click listeners that carry the same entity and callback. Row behaviour
 * depends on the static CartFragment.inEditMode flag, which is read here at bind time and again
 * inside the listeners on each click.
 */
package cn.com.miroro.mobile.cart;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.ActionListener;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.common.entity.ItemDetailEntity;
import cn.com.miroro.mobile.common.parser.MoneyFormat;
import cn.com.miroro.mobile.common.util.DensityUtil;
import cn.com.miroro.mobile.item.itemDetail.ItemDetailViews;

import java.util.ArrayList;
import java.util.List;

public class CartItemHolder {

	/**
	 * Passed to the increase and decrease listeners created in bind.
	 */
	final CartView adapter;

	private View rootView;
	// 商品名称
	private TextView nameView;
	// 现在的价格
	private TextView priceView;
	// 商品数量
	private TextView qtyView;
	// 商品图片
	private ImageView imageView;
	// 增加按钮
	private ImageView addButton;
	// 减少按钮
	private ImageView reduceButton;
	// 选择标示
	private ImageView markView;
	// 原价格
	private TextView wasPriceView;
	// 库存状态
	private ImageView stockIcon;
	// 有货没货
	private TextView stockMsgView;
	// 需要分开发货
	private TextView separateDeliveryView;
	// 促销标示
	private ImageView promotionMarkView;
	// 限购
	private View limitWrapper;

	private TextView limitDescView;

	/**
	 * ProductClickListener starts the detail screen through this field of its owning holder.
	 */
	public Activity activity;
	private View dividerView;

	public CartItemHolder(CartView adapter, Activity activity) {
		this.adapter = adapter;
		this.activity = activity;
		// Inflated with no parent, so the caller must attach getView() to a list or container
		// itself.
		rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_cart_items_list, null);
		// 找出元素
		nameView = (TextView) rootView.findViewById(R.id.cart_item_goods_name);
		priceView = (TextView) rootView.findViewById(R.id.cart_item_goods_storeprice);
		qtyView = (TextView) rootView.findViewById(R.id.cart_item_goods_qty);

		imageView = (ImageView) rootView.findViewById(R.id.cart_item_goods_image);
		addButton = (ImageView) rootView.findViewById(R.id.cart_item_add_img);
		reduceButton = (ImageView) rootView.findViewById(R.id.cart_item_reduce_img);
		markView = (ImageView) rootView.findViewById(R.id.cart_item_mark);
		wasPriceView = (TextView) rootView.findViewById(R.id.cart_item_goods_wasprice);
		stockIcon = (ImageView) rootView.findViewById(R.id.cart_item_goods_stock);
		stockMsgView = (TextView) rootView.findViewById(R.id.cart_item_goods_stockmsg_text);
		separateDeliveryView = (TextView) rootView.findViewById(R.id.cart_item_goods_separate_delivery_text);
		promotionMarkView = (ImageView) rootView.findViewById(R.id.cart_promotion_item_mark);
		limitWrapper = rootView.findViewById(R.id.cart_item_limit_wrapper);
		limitDescView = (TextView) rootView.findViewById(R.id.cart_item_limit_des);
		dividerView = rootView.findViewById(R.id.cart_item_divider_view);
	}

	public View getView() {
		return rootView;
	}

	/**
	 * Call this after construction and again whenever the row shows another entity. Each notice,
	 * price view and mark has its visibility set on both sides of its condition, so a rebound row
	 * does not keep the previous item's state.
	 */
	public void bind(final ItemAttributeEntity attr, ActionListener callback, ItemDetailViews detailViews,
			boolean isWhiteBackground) {

		if (isWhiteBackground) {
			DensityUtil.setDividerColor(activity, dividerView, R.color.login_grey_backgroud);
		} else {
			DensityUtil.setSpacerColor(activity, dividerView, R.color.item_detail_spacer_background);
		}
		// The notice needs an in-stock item that is not type 1 and whose store differs from a
		// positive master store id. For example, master 5, store 7, status 1 and type 0 shows it,
		// while master 0 hides it whatever the other values are.
		if (attr.getItemDetailEntity().getMasterStoreId() > 0
				&& attr.getItemDetailEntity().getStoreId() != attr.getItemDetailEntity().getMasterStoreId()
				&& attr.getItemDetailEntity().getStockStatus() == 1 
				&& attr.getItemDetailEntity().getItemType() != 1) {
			separateDeliveryView.setVisibility(View.VISIBLE);
		} else {
			separateDeliveryView.setVisibility(View.GONE);
		}

		nameView.setText(attr.getItemDetailEntity().getDescOnline());
		qtyView.setText("" + attr.itemCount);

		// Runs before the mode branch and sets the price, quantity and plus/minus visibility from
		// stock status alone.
		updateStockState(attr.getItemDetailEntity());

		// The thumbnail path is appended to a fixed image base address.
		CommonUtils.displayImageClearing("http://images.example/image/" + attr.getItemDetailEntity().getThumbnailUrl(),
				imageView);

		reduceButton.setOnClickListener(new DecreaseClickListener(adapter, attr, callback));
		addButton.setOnClickListener(new IncreaseClickListener(adapter, attr, callback));
		// In edit mode the row and the plus and minus buttons lose their listeners, so only the
		// check mark reacts. The mark then reflects isChecked for every item, including
		// out-of-stock ones.
		if (CartFragment.inEditMode) {
			addButton.setOnClickListener(null);
			reduceButton.setOnClickListener(null);
			rootView.setOnClickListener(null);
			stockIcon.setVisibility(View.GONE);
			if (attr.isChecked) {
				markView.setImageResource(R.drawable.favorite_checked2x);
			} else {
				markView.setImageResource(R.drawable.favorite_check2x);
			}
		} else {
			addButton.setOnClickListener(new IncreaseClickListener(adapter, attr, callback));
			reduceButton.setOnClickListener(new DecreaseClickListener(adapter, attr, callback));
			stockIcon.setVisibility(View.GONE);
			// Outside edit mode an item shows as checked only when isChecked and isInStock both
			// hold. Any stock status other than 1 gets the grey mark instead.
			if (attr.getItemDetailEntity().getStockStatus() == 1) {
				// 商品有库存
				if (attr.isChecked && attr.getItemDetailEntity().isInStock()) {
					markView.setImageResource(R.drawable.favorite_checked2x);
				} else {
					markView.setImageResource(R.drawable.favorite_check2x);
				}

			} else {
				// 商品没有库存
				markView.setImageResource(R.drawable.qty_icon_bg_gray2x);
			}
			rootView.setOnClickListener(new ProductClickListener(CartItemHolder.this, attr));
		}

		// Set in both modes; CheckClickListener itself decides on each tap whether to toggle.
		markView.setOnClickListener(new CheckClickListener(CartItemHolder.this, attr, callback));

		// Only promotion type 3 is passed, so the badge considers that type alone.
		List<Integer> promoTypes = new ArrayList<Integer>();
		promoTypes.add(3);
		detailViews.setItemTag(attr.getItemDetailEntity(), promotionMarkView, 0, promoTypes);
		
		// The limit hint needs both the over-limit flag and stock status 1. The valid buy count
		// fills the limit_hint format string.
		if (attr.isOverLimit() && attr.getItemDetailEntity() != null  &&attr.getItemDetailEntity().getStockStatus() == 1) {
			// 超出限购, 且有库存
			limitWrapper.setVisibility(View.VISIBLE);
			limitDescView.setText(String.format(activity.getString(R.string.limit_hint), attr.getValidBuyCount()));
		} else {
			// 不显示限购提示
			limitWrapper.setVisibility(View.GONE);
		}

	}

	private void updateStockState(ItemDetailEntity entity) {
		if (entity.getStockStatus() == 1) {
			// 商品有货
			priceView.setVisibility(View.VISIBLE);
			wasPriceView.setVisibility(View.VISIBLE);
			stockMsgView.setVisibility(View.GONE);
			// The was-price shows struck through only when it exceeds the price. For example,
			// price 99 and was-price 129 shows 129 crossed out, while 99 and 99 hides it.
			double wasPrice = entity.getWasPrice().doubleValue();
			double price = entity.getPriceWithTax().doubleValue();
			if (price >= wasPrice){// 原价小于等于售价
				wasPriceView.setVisibility(View.GONE);
			} else {
				wasPriceView.setVisibility(View.VISIBLE);
			}
			priceView.setText(activity.getString(R.string.price_symbol) + MoneyFormat.formatMoney(price));
			wasPriceView.setText(activity.getString(R.string.price_symbol) + MoneyFormat.formatMoney(wasPrice));
			wasPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

			reduceButton.setVisibility(View.VISIBLE);
			addButton.setVisibility(View.VISIBLE);
			qtyView.setVisibility(View.VISIBLE);
		} else {
			// 商品没库存
			priceView.setVisibility(View.GONE);
			// Out-of-stock rows replace the prices with the out-of-stock message and hide the
			// quantity controls, so the count cannot be changed from this row.
			wasPriceView.setVisibility(View.GONE);
			stockMsgView.setVisibility(View.VISIBLE);
			stockMsgView.setText(activity.getString(R.string.item_detail_outofstock));

			reduceButton.setVisibility(View.GONE);
			addButton.setVisibility(View.GONE);
			qtyView.setVisibility(View.GONE);
		}
	}

}
