/*
 * Builds and fills one order-detail row view. The constructor inflates the layout once and caches
 * its child views. bindItem then writes one ItemAttributeEntity into them: divider style, price
 * and was-price text, e-shop tax line, tags, quantity, reject count, thumbnail, return button and
 * remaining-to-ship count. ItemDetailViews helpers set the delivery text and the item tag image.
 */
package cn.com.miroro.mobile.order.details;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.common.util.DensityUtil;
import cn.com.miroro.mobile.item.itemDetail.ItemDetailViews;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * One order-detail row inflated from orderdetails_listitem. Every view gets its visibility set on
 * both branches of each check, so rebinding leaves no state from the previous item.
 */
public class OrderItemView {
    /**
     * Package-visible; ReturnClickListener reads it to start the return screen. bindItem casts it
     * to OrderDetailsActivity for e-shop items, so it must be that activity whenever such items
     * are bound.
     */
    Activity activity;
    private View rootView;
    private TextView titleText;
    private TextView priceText;
    private TextView wasPriceText;
    private TextView rejectCountText;
    private TextView stockText;  //库存数量
    private ImageView imageView;
    private ImageView labelImage;
    private TextView quantityText;
    private Button returnButton;
    private TextView ppatLabel;
    private TextView ppatAmount;

    private TextView deliveryText;
    private View dividerView;

    public OrderItemView(Activity activity) {
        this.activity = activity;
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated without a parent, so the layout_ attributes on the root element are not applied
        // at this point.
        rootView = inflater.inflate(R.layout.orderdetails_listitem, null);
        titleText = (TextView) rootView.findViewById(R.id.item_in_cart_title);
        priceText = (TextView) rootView.findViewById(R.id.item_in_cart_price);
        wasPriceText = (TextView) rootView.findViewById(R.id.item_in_cart_lowprice);
        rejectCountText = (TextView) rootView.findViewById(R.id.order_detail_reject_count);
        stockText = (TextView) rootView.findViewById(R.id.stockNumTextView);
        imageView = (ImageView) rootView.findViewById(R.id.item_in_cart_image);
        labelImage = (ImageView) rootView.findViewById(R.id.item_in_cart_label);
        quantityText = (TextView) rootView.findViewById(R.id.item_in_cart_quantity);
        returnButton = (Button) rootView.findViewById(R.id.returnButton);
        ppatLabel = (TextView) rootView.findViewById(R.id.item_in_cart_ppatlabel);
        ppatAmount = (TextView) rootView.findViewById(R.id.item_in_cart_ppatAmount);
        deliveryText = (TextView) rootView.findViewById(R.id.separate_delivery_text);
        dividerView = rootView.findViewById(R.id.order_detail_item_divider_view);
        
    }

    public View getRootView() {
        return rootView;
    }

    public void bindItem(ItemAttributeEntity itemAttribute, boolean lastPosition) {
        // A fresh helper is created on each bind; tagList collects the tag codes passed to
        // setItemTag and can grow in two places below.
        ItemDetailViews itemDetailViews = new ItemDetailViews();
        List<Integer> tagList = new ArrayList<Integer>();
        
        // The last row's divider view takes the spacer background colour; every other row takes
        // the darker divider colour.
        if (lastPosition) {
            DensityUtil.setSpacerColor(activity, dividerView, R.color.spacer_background);
        } else {
            DensityUtil.setDividerColor(activity, dividerView, R.color.darker_divider);
        }
        
        BigDecimal price = null;
        // E-shop items add tags 1 and 4 and may show the ppat line; both branches use the
        // tax-inclusive price.
        if (itemAttribute.getItemDetailEntity().isEshopItem()) {
            tagList.add(1);
            tagList.add(4);
            price = itemAttribute.getItemDetailEntity().getPriceWithTax();
            // The ppat label and amount show only when the activity reports a rate. The amount is
            // rounded half-up to two decimals, e.g. 3.145 becomes 3.15, and prefixed with the
            // price_symbol string.
            if (((OrderDetailsActivity) activity).hasPpatRate()) {
                ppatLabel.setVisibility(View.VISIBLE);
                ppatAmount.setVisibility(View.VISIBLE);
                StringBuilder priceWords =
                    new StringBuilder(activity.getResources().getString(R.string.price_symbol))
                        .append(itemAttribute.getItemDetailEntity().getPpat().setScale(2, BigDecimal.ROUND_HALF_UP));
                ppatAmount.setText(priceWords.toString());
            } else {
                ppatLabel.setVisibility(View.GONE);
                ppatAmount.setVisibility(View.GONE);
            }
        } else {
            price = itemAttribute.getItemDetailEntity().getPriceWithTax();
            ppatLabel.setVisibility(View.GONE);
            ppatAmount.setVisibility(View.GONE);
        }


        // For any order status other than 1, 10 or 20, tag 1 is added to both deliveryTags and
        // tagList, so an e-shop item can carry tag 1 twice in tagList.
        List<Integer> deliveryTags = new ArrayList<Integer>();
        if (itemAttribute.orderStatus != 1 && itemAttribute.orderStatus != 10 && itemAttribute.orderStatus != 20) {
            deliveryTags.add(1);
            tagList.add(1);
        }

        itemDetailViews.setDeliveryInfo(itemAttribute.getItemDetailEntity(), activity, titleText, deliveryText, deliveryTags);
        itemDetailViews.setItemTag(itemAttribute.getItemDetailEntity(), labelImage, 0, tagList);
        BigDecimal wasPrice = itemAttribute.getItemDetailEntity().getWasPrice();
        // The was-price line is hidden when the current price is at or above it: 59.90 against
        // 59.90 hides it, and 49.90 against 59.90 shows it. Both prices must be non-null here.
        if (price.compareTo(wasPrice) >= 0) {
            wasPriceText.setVisibility(View.GONE);
        } else {
            wasPriceText.setVisibility(View.VISIBLE);
        }
        StringBuilder priceWords =
            new StringBuilder(activity.getString(R.string.price_symbol)).append(price.setScale(2,
                BigDecimal.ROUND_HALF_UP));

        priceText.setText(priceWords.toString());
        
        priceWords =
            new StringBuilder(activity.getString(R.string.price_symbol)).append(wasPrice.setScale(2,
                BigDecimal.ROUND_HALF_UP));

        wasPriceText.setText(priceWords.toString());
        // setFlags replaces all paint flags, so anti-aliasing is set again alongside the
        // strike-through.
        wasPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Quantity is shown as x followed by itemCount, e.g. x3.
        StringBuilder itemCount = new StringBuilder("x").append(itemAttribute.itemCount);
        quantityText.setText(itemCount.toString());
        // The reject text is filled on every bind but shown only when rejectCount is above zero.
        StringBuilder rejectWords =
            new StringBuilder(activity.getString(R.string.order_detail_reject_count)).append(itemAttribute.rejectCount);
        rejectCountText.setText(rejectWords.toString());
        if (itemAttribute.rejectCount > 0) {
            rejectCountText.setVisibility(View.VISIBLE);
        } else {
            rejectCountText.setVisibility(View.GONE);
        }

        // The thumbnail value is appended to a fixed image host prefix before display.
        CommonUtils.displayImageClearing("http://images.shop.example/image/"
            + itemAttribute.getItemDetailEntity().getThumbnailUrl(), imageView);
        // The return button appears only when returnStatus is 1 and the item type is not 1; its
        // click starts ReturnActivity with this item.
        if (itemAttribute.returnStatus == 1) {
            if (itemAttribute.getItemDetailEntity().getItemType() == 1) {
                returnButton.setVisibility(View.GONE);
            }else{
                returnButton.setVisibility(View.VISIBLE);
                returnButton.setBackgroundResource(R.drawable.bg_hollow_btn);
                returnButton.setText(activity.getResources().getText(R.string.return_order));
                returnButton.setTextColor(activity.getResources().getColor(R.color.blue_title));
                returnButton.setOnClickListener(new ReturnClickListener(this,itemAttribute));
            }
            
        } else {
            returnButton.setVisibility(View.GONE);
        }
        // Remaining quantity to ship, shown only for the order statuses below
        if(itemAttribute.orderStatus == 50 ||
                itemAttribute.orderStatus == 60 ||
                itemAttribute.orderStatus == 80 ||
                itemAttribute.orderStatus == 70 ||
                itemAttribute.orderStatus == 85 ||
                itemAttribute.orderStatus == 45 ||
                itemAttribute.orderStatus == 88 ||
                itemAttribute.orderStatus == 68 ||
                itemAttribute.orderStatus == 65){
            //itemAttribute.itemCount 订单内商品数量,itemAttribute.deliveryQuantity 发货的商品数量
            int stockNum = itemAttribute.itemCount - itemAttribute.deliveryQuantity;
            // For example, 5 ordered and 3 delivered shows 2; zero or a negative result hides the
            // line.
            if(stockNum > 0){
                stockText.setVisibility(View.VISIBLE);
                stockText.setText(activity.getResources().getString(R.string.stock_num)+stockNum);
            }else {
                stockText.setVisibility(View.GONE);
            }
        }else{
            stockText.setVisibility(View.GONE);
        }

    }
}
