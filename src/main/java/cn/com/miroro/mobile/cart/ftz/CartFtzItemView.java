/*
 * Inflates one cart list row and fills it from an ItemAttributeEntity. bind sets text, image,
 * price and stock state, tags, the limit hint and the selector icon, and attaches fresh add,
 * reduce, select and detail listeners on every call, so a reused row keeps nothing from the item
 * it showed before. The listeners reach back through this object's activity and cartManager. What
 * the row shows and accepts depends on the item's stock status and on CartFtzFragment.inEditMode.
 */
package cn.com.miroro.mobile.cart.ftz;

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
import cn.com.miroro.mobile.item.itemDetail.ItemDetailViews;

import java.util.ArrayList;
import java.util.List;

public class CartFtzItemView {

    private TextView nameView;
    private TextView priceView;
    private TextView wasPriceView;
    private TextView stockView;
    private TextView taxPriceView;
    private View rootView;
    private ImageView imageView;
    private ImageView addButton;
    private ImageView reduceButton;
    private TextView countView;
    private ImageView selectorView;
    private ImageView markView;
    private View limitWrapper;
    private TextView limitText;

    public Activity activity;

    /**
     * Package-private so the row listeners can change quantities through it.
     */
    CartManager cartManager;

    public CartFtzItemView(Activity activity) {
        this.activity = activity;
        cartManager = CartManager.getInstance(activity);

        rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_cart_ftz_items_list, null);
        nameView = (TextView) rootView.findViewById(R.id.cart_ftz_item_name);
        priceView = (TextView) rootView.findViewById(R.id.cart_ftz_item_price);
        wasPriceView = (TextView) rootView.findViewById(R.id.cart_ftz_item_was_price);
        // setFlags replaces the paint's flags, so both strike-through and anti-aliasing are set
        // together once for the row's life.
        wasPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        stockView = (TextView) rootView.findViewById(R.id.cart_ftz_item_stock);
        taxPriceView = (TextView) rootView.findViewById(R.id.cart_ftz_item_tax_price_label);
        countView = (TextView) rootView.findViewById(R.id.cart_ftz_item_count);
        imageView = (ImageView) rootView.findViewById(R.id.cart_ftz_item_image);
        addButton = (ImageView) rootView.findViewById(R.id.cart_ftz_item_add);
        reduceButton = (ImageView) rootView.findViewById(R.id.cart_ftz_item_reduce);
        selectorView = (ImageView) rootView.findViewById(R.id.cart_ftz_selector);
        markView = (ImageView) rootView.findViewById(R.id.cart_ftz_item_mark);
        limitWrapper = rootView.findViewById(R.id.cart_item_limit_wrapper);
        limitText = (TextView) rootView.findViewById(R.id.cart_item_limit_des);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * bind must run for every item shown, because each view and listener is overwritten here
     * rather than kept from earlier items.
     */
    public void bind(ItemAttributeEntity item, ActionListener listener, ItemDetailViews itemDetailViews) {

        countView.setText("" + item.itemCount);
        CommonUtils.displayImageClearing("http://mobile.shop.example/image/" + item.getItemDetailEntity().getThumbnailUrl(), imageView);

        setClickListeners(item, listener);

        setPriceAndStock(item.getItemDetailEntity());
        itemDetailViews.setEshopNote(item.getItemDetailEntity(), taxPriceView, CommonUtils.getCommonFreeTaxDesc(activity));

        setSelectorIcon(item);

        List<Integer> scanTypes = new ArrayList<Integer>();
        scanTypes.add(1);
        scanTypes.add(4);
        itemDetailViews.setItemTag(item.getItemDetailEntity(), markView, 0, scanTypes);

        ArrayList<Integer> deliveryType = new ArrayList<Integer>();
        deliveryType.add(1);
        itemDetailViews.setDeliveryText(item.getItemDetailEntity(), activity, nameView,deliveryType);

        // The limit hint appears only for an item that is over its limit and has stock status 1;
        // for example, a valid buy count of 3 is formatted into the limit_hint text. In every
        // other case the wrapper is hidden, so a reused row does not show an old hint.
        if (item.isOverLimit() && item.getItemDetailEntity() != null && item.getItemDetailEntity().getStockStatus() == 1) {
            limitWrapper.setVisibility(View.VISIBLE);
            limitText.setText(String.format(activity.getString(R.string.limit_hint), item.getValidBuyCount()));
        } else {
            limitWrapper.setVisibility(View.GONE);
        }

    }

    private void setClickListeners(ItemAttributeEntity item, ActionListener listener) {

        reduceButton.setOnClickListener(new ReduceClickListener(this, item, listener));
        addButton.setOnClickListener(new AddClickListener(this, item, listener));
        rootView.setOnClickListener(new ItemDetailClickListener(this, item));
        selectorView.setOnClickListener(new SelectClickListener(this, item, listener));
    }

    /**
     * Status 1 shows the price and the quantity controls; any other status shows the stock label
     * instead. INVISIBLE rather than GONE keeps the row layout the same in both states.
     */
    private void setPriceAndStock(ItemDetailEntity itemDetailEntity) {

        double price = itemDetailEntity.getPriceWithTax().doubleValue();
        double wasPrice = itemDetailEntity.getWasPrice().doubleValue();


        priceView.setText(activity.getString(R.string.price_symbol) + MoneyFormat.formatMoney(price));
        wasPriceView.setText(activity.getString(R.string.price_symbol) + MoneyFormat.formatMoney(wasPrice));

        if (itemDetailEntity.getStockStatus() == 1) {
            priceView.setVisibility(View.VISIBLE);
            stockView.setVisibility(View.INVISIBLE);
            reduceButton.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.VISIBLE);
            countView.setVisibility(View.VISIBLE);

            // The old price is shown struck through only when it is above the current price: 59.9
            // against 79.9 shows it, while 79.9 against 79.9 hides it.
            if (price >= wasPrice)
                wasPriceView.setVisibility(View.GONE);
            else
                wasPriceView.setVisibility(View.VISIBLE);

        } else {
            priceView.setVisibility(View.INVISIBLE);
            stockView.setVisibility(View.VISIBLE);
            reduceButton.setVisibility(View.INVISIBLE);
            addButton.setVisibility(View.INVISIBLE);
            countView.setVisibility(View.INVISIBLE);
            wasPriceView.setVisibility(View.GONE);
        }

    }

    /**
     * In edit mode the icon follows isSelectedInFtzEdit whatever the stock status. In normal mode
     * an item whose status is not 1 gets the gray icon, matching SelectClickListener, which
     * ignores those items.
     */
    private void setSelectorIcon(ItemAttributeEntity item) {
        if (CartFtzFragment.inEditMode == true) {
            if (item.isSelectedInFtzEdit == true) {
                selectorView.setImageResource(R.drawable.favorite_checked2x);
            } else {
                selectorView.setImageResource(R.drawable.favorite_check2x);
            }
        } else {
            if (item.getItemDetailEntity().getStockStatus() == 1) {
                if (item.isChecked == true) {
                    selectorView.setImageResource(R.drawable.favorite_checked2x);
                } else {
                    selectorView.setImageResource(R.drawable.favorite_check2x);
                }
            } else {
                selectorView.setImageResource(R.drawable.qty_icon_bg_gray2x);
            }
        }
    }


}
