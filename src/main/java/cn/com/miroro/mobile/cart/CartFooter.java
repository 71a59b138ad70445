/*
 * Builds and maintains the cart list's footer view: totals, savings, the shipping-fee or
 * store-pickup choice, and a need-bag quantity priced at 0.30 per bag by the listeners. The
 * constructor snapshots checked state for the current delivery type, inflates the layout, seeds
 * the bag state from the cart manager and binds views. updateTotals then refreshes the texts,
 * rebinds the click listeners and starts fetchShippingFee. Listener classes in this package change
 * the package-private fields and call back into the final helpers. Results flow out through
 * CartChangeListener and CartActionListener, and the delivery type is reread from StoreCache on
 * every call.
 */
package cn.com.miroro.mobile.cart;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.common.WalmartConfig;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.common.parser.MoneyFormat;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

public class CartFooter {
    private TextView checkCountText;
    private LinearLayout pickupTipsLayout;
    private LinearLayout totalSavingsLayout;
    private LinearLayout storeNameLayout;
    private LinearLayout shippingMoreTipsLayout;
    private TextView shippingMoreNumView;
    private ImageView shippingFeeIcon;
    private TextView shippingFeeText;
    private RelativeLayout shippingFeeLayout;
    private LinearLayout pickupLayout;
    private ImageView pickupIcon;
    private TextView pickupText;
    private TextView freightText;
    private TextView totalSavingsText;
    private TextView shippingTipText;
    private TextView pickupTipText;
    private LinearLayout shippingTipLayout;
    private ImageView noNeedIcon;
    private ImageView needBagIcon;
    private TextView needBagQtyText;
    private TextView needBagMoneyText;
    private ImageView needBagAddIcon;
    private ImageView needBagReduceIcon;
    private LinearLayout needBagUpdateLayout;
    private LinearLayout pickupContentLayout;
    private LinearLayout pickupNoNeedLayout;
    private LinearLayout pickupNeedBagLayout;
    Activity activity;
    /**
     * True while the need-bag option is chosen; it starts true only when the cart has items, and
     * while it is false saveNeedBagState writes zero bags to the cart manager.
     */
    public boolean needBagSelected;
    /**
     * Bag count and its price; the listeners keep needBagMoney at quantity × 0.30, e.g. 4 → 1.20,
     * but the constructor seeds both from the item count and the stored service fee.
     */
    BigDecimal needBagQuantity;
    BigDecimal needBagMoney;
    /**
     * Bag choice stashed by PickupClickListener before it switches to delivery type 2, and
     * restored by DeliveryClickListener when it switches to type 1; pendingQuantity stays 0 until
     * something is first stashed.
     */
    boolean pendingNeedBag;
    int pendingQuantity;
    /**
     * Checked-state snapshots filled by loadCheckedState, the pickup map for delivery type 1 and
     * the shipping map for type 2; the map not matching the type at construction stays null.
     */
    private Map<String, Boolean> pickupCheckedMap;
    private Map<String, Boolean> shippingCheckedMap;
    CartManager cartManager;
    private TextView itemAmountText;
    private TextView storeNameView;
    private TextView shoppingSuggestionView;
    private View footerView;
    /**
     * Gets false when no fee can be shown for delivery type 2, and true otherwise.
     */
    CartChangeListener changeListener;
    CartActionListener cartListener;

    public CartFooter(Activity activity, CartChangeListener changeListener,
                      CartActionListener cartListener) {
        this.pendingNeedBag = false;
        this.activity = activity;
        this.changeListener = changeListener;
        this.cartListener = cartListener;
        this.cartManager = CartManager.getInstance(activity);
        loadCheckedState();
        // Inflated without a parent, so the root's layout_ attributes from the XML aren't applied.
        this.footerView = LayoutInflater.from(activity).inflate(R.layout.cart_footer_view, null);
        // An empty cart starts with the bag option deselected; otherwise it starts selected with
        // one bag per cart item, e.g. 3 items → quantity 3.
        if (this.cartManager.getItemCount() != 0) {
            this.needBagSelected = true;
        } else {
            this.needBagSelected = false;
        }
        this.needBagQuantity = new BigDecimal(this.cartManager.getItemCount());
        // The money is read from the cart manager's stored service fee, not recomputed from the
        // quantity.
        this.needBagMoney = this.cartManager.getServiceFee();
        bindViews();
    }

    /**
     * Adds the footer only when the list has no footer at all, so repeated calls don't stack
     * copies; removeFooter undoes it.
     */
    public void addFooter(ListView listView) {
        if (listView.getFooterViewsCount() == 0)
            listView.addFooterView(this.footerView, null, false);
    }

    public void removeFooter(ListView listView) {
        listView.removeFooterView(this.footerView);
    }

    /**
     * Looks up every child view once; all later update methods use these fields directly, so the
     * layout must contain each id.
     */
    private void bindViews() {
        this.itemAmountText = ((TextView) this.footerView.findViewById(R.id.cart_item_amount));
        this.totalSavingsLayout = (LinearLayout) this.footerView.findViewById(R.id.cart_item_total_savings_linearlayout);
        this.totalSavingsText = ((TextView) this.footerView.findViewById(R.id.cart_item_totalsavings));
        this.checkCountText = ((TextView) this.footerView.findViewById(R.id.cart_item_checkcount_text));
        this.shippingFeeLayout = ((RelativeLayout) this.footerView.findViewById(R.id.cart_shipping_fee_relativelayout));
        this.shippingFeeIcon = ((ImageView) this.footerView.findViewById(R.id.cart_shipping_fee_imageview));
        this.shippingFeeText = ((TextView) this.footerView.findViewById(R.id.cart_shipping_fee_textview));
        this.pickupLayout = ((LinearLayout) this.footerView.findViewById(R.id.cart_store_pickup_linearlayout));
        this.pickupIcon = ((ImageView) this.footerView.findViewById(R.id.cart_store_pickup_imageview));
        this.pickupText = ((TextView) this.footerView.findViewById(R.id.cart_store_pickup_textview));
        this.freightText = ((TextView) this.footerView.findViewById(R.id.cart_freight_textview));
        this.shippingTipText = ((TextView) this.footerView.findViewById(R.id.cart_shipping_tip_value_textview));
        this.pickupTipText = ((TextView) this.footerView.findViewById(R.id.cart_pickup_tip_value_textview));
        this.shippingTipLayout = ((LinearLayout) this.footerView.findViewById(R.id.cart_shipping_tip_linearlayout));
        this.pickupContentLayout = ((LinearLayout) this.footerView.findViewById(R.id.cart_store_pickup_content_linearlayout));
        this.pickupNoNeedLayout = ((LinearLayout) this
                .footerView.findViewById(R.id.cart_store_pickup_noneed_linearlayout));
        this.pickupNeedBagLayout = ((LinearLayout) this.footerView
                .findViewById(R.id.cart_store_pickup_needbag_linearlayout));
        this.noNeedIcon = ((ImageView) this.footerView.findViewById(R.id.cart_noneed_imageview));
        this.needBagIcon = ((ImageView) this.footerView.findViewById(R.id.cart_needbag_imageview));
        this.needBagQtyText = ((TextView) this.footerView.findViewById(R.id.cart_needbag_qty_textview));
        this.needBagAddIcon = ((ImageView) this.footerView.findViewById(R.id.cart_needbag_add_imageview));
        this.needBagReduceIcon = ((ImageView) this.footerView.findViewById(R.id.cart_needbag_reduce_imageview));
        this.needBagMoneyText = ((TextView) this.footerView.findViewById(R.id.cart_needbag_money_textview));
        this.needBagUpdateLayout = ((LinearLayout) this.footerView
                .findViewById(R.id.cart_needbag_updateqty_linearlayout));
        this.pickupTipsLayout = ((LinearLayout) this.footerView.findViewById(R.id.cart_pickup_tips_linearlayout));
        this.storeNameLayout = ((LinearLayout) this.footerView.findViewById(R.id.cart_store_name_linearlayout));
        this.storeNameView = ((TextView) this.footerView.findViewById(R.id.cart_store_name_textview));
        this.shoppingSuggestionView = ((TextView) this.footerView.findViewById(R.id.cart_shopping_more_suggestion_textview));
        this.shippingMoreTipsLayout = ((LinearLayout) this.footerView.findViewById(R.id.cart_shipping_more_tips));
        this.shippingMoreTipsLayout.setVisibility(View.GONE);
        this.shippingMoreNumView = ((TextView) this.footerView.findViewById(R.id.cart_shipping_more_num));
        // The pickup tip text is fixed here from three joined strings, while the shipping tips are
        // rebuilt with config values by updateShippingTips.
        this.pickupTipText.setText(this.activity.getResources().getString(R.string.delivery_extra) + "\n"
                + this.activity.getResources().getString(R.string.delivery_extra1) + "\n"
                + this.activity.getResources().getString(R.string.pickup_extra));
    }

    /**
     * Refreshes the rounded total, the savings and the checked count, then the bag icons. It then
     * rebinds every click listener and finally calls fetchShippingFee, which may finish
     * asynchronously and notify changeListener.
     */
    public void updateTotals() {
        this.itemAmountText.setText(this.activity.getResources().getString(R.string.price_symbol)
                + MoneyFormat.formatRounded(this.cartManager.getTotalPrice().doubleValue()));
        this.totalSavingsText.setText(this.activity.getResources().getString(R.string.price_symbol)
                + MoneyFormat.formatMoney(this.cartManager.getSavings().doubleValue()));
        this.checkCountText.setText("(" + this.cartManager.getCheckedCount() + ")");
        updateNeedBagVisibility();
        bindClickListeners();
        fetchShippingFee();
    }

    /**
     * Snapshots the cart manager's checked flags into the map for the current delivery type; for
     * any other type neither map is touched.
     */
    private void loadCheckedState() {
        int deliveryType = StoreCache.getDeliveryType(this.activity);
        if (deliveryType == 2) {
            this.shippingCheckedMap = this.cartManager.collectCheckedState(this.shippingCheckedMap);
        } else if (deliveryType == 1) {
            this.pickupCheckedMap = this.cartManager.collectCheckedState(this.pickupCheckedMap);
        }
    }

    /**
     * For delivery type 2 the fee is requested only when some checked item is in stock, and
     * ShippingFeeCallback then refreshes the display. With none, the fee is set to 0.00 and
     * changeListener gets false. Any other type refreshes at once and reports true.
     */
    final void fetchShippingFee() {
        if (StoreCache.getDeliveryType(this.activity) == 2) {
            // A null list and an empty list both count as nothing to ship.
            if ((this.cartManager.getCheckedInStockItems() != null)
                    && (this.cartManager.getCheckedInStockItems().size() > 0)) {
                this.cartManager.fetchShippingFee(this.activity, new ShippingFeeCallback(this));
            } else {
                this.cartManager.setShippingFee(new BigDecimal("0.00"));
                updateShippingFee();
                this.changeListener.onStateChanged(false);
            }
        } else {
            updateShippingFee();
            this.changeListener.onStateChanged(true);
        }
    }

    /**
     * shippingFeeLayout gets PickupClickListener, which switches to delivery type 2, and
     * pickupLayout gets DeliveryClickListener, which switches to type 1. Each call makes new
     * listener instances that replace the previous ones, and no listeners exist until updateTotals
     * first runs.
     */
    private void bindClickListeners() {
        this.shippingFeeLayout.setOnClickListener(new PickupClickListener(this));
        this.pickupLayout.setOnClickListener(new DeliveryClickListener(this));
        this.pickupNoNeedLayout.setOnClickListener(new NoNeedBagListener(this));
        this.pickupNeedBagLayout.setOnClickListener(new NeedBagSelectListener(this));
        this.needBagReduceIcon.setOnClickListener(new ReduceQuantityListener(this));
        this.needBagAddIcon.setOnClickListener(new AddQuantityListener(this));
        this.storeNameLayout.setOnClickListener(new ChooseStoreClickListener(this));
    }

    /**
     * Renders the footer for the current delivery type and the cart manager's shipping fee; the -1
     * that ShippingFeeCallback stores on failure is shown as the modify_none string instead of an
     * amount.
     */
    public void updateShippingFee() {
        boolean hasInStock = false;
        // compareTo returns 1 only when savings exceed zero, so zero or negative savings hide the
        // savings row.
        if (this.cartManager.getSavings().compareTo(BigDecimal.ZERO) != 1) {
            this.totalSavingsLayout.setVisibility(View.GONE);
        } else {
            this.totalSavingsLayout.setVisibility(View.VISIBLE);
        }
        int deliveryType = StoreCache.getDeliveryType(this.activity);
        // Type 1 shows the pickup content and store name, highlights pickupIcon and sets the
        // shipping fee to 0.00, so the freight text below shows a zero amount in the muted color.
        if (deliveryType == 1) {
            this.pickupContentLayout.setVisibility(View.VISIBLE);
            this.shippingTipLayout.setVisibility(View.GONE);
            this.storeNameLayout.setVisibility(View.VISIBLE);
            this.shippingFeeIcon.setBackgroundResource(R.drawable.favorite_check2x);
            this.shippingFeeText.setTextColor(this.activity.getResources().getColor(R.color.n_text_assist_light));
            this.pickupIcon.setBackgroundResource(R.drawable.address_checked_icon);
            this.pickupText.setTextColor(this.activity.getResources().getColor(R.color.n_text_blue));
            // getShortNameCn is called directly on the current store, so one must be set whenever
            // the delivery type is 1.
            this.storeNameView.setText(StoreCache.getCurrentStore(this.activity).getShortNameCn());
            this.cartManager.setShippingFee(new BigDecimal("0.00"));
            this.freightText.setTextColor(this.activity.getResources().getColor(R.color.n_text_assist_light));
            this.shippingMoreTipsLayout.setVisibility(View.GONE);
            updateNeedBagPrice();
        } else {
            // Any type other than 1, including 2, shows the shipping tips and rebuilds them
            // through updateShippingTips.
            this.pickupContentLayout.setVisibility(View.GONE);
            this.shippingTipLayout.setVisibility(View.VISIBLE);
            this.storeNameLayout.setVisibility(View.GONE);
            this.shippingFeeIcon.setBackgroundResource(R.drawable.address_checked_icon);
            this.shippingFeeText.setTextColor(this.activity.getResources().getColor(R.color.n_text_blue));
            this.pickupIcon.setBackgroundResource(R.drawable.favorite_check2x);
            this.pickupText.setTextColor(this.activity.getResources().getColor(R.color.n_text_assist_light));
            updateShippingTips();
            this.freightText.setTextColor(this.activity.getResources().getColor(R.color.main_text_font));
        }
        // For type 2 with a zero fee, a checked item with stock status 1 turns the freight text
        // into the free-shipping string. A zero fee with no checked in-stock item, as set by
        // fetchShippingFee, shows the price symbol and a formatted zero.
        if ((deliveryType == 2) && (this.cartManager.getShippingFee().compareTo(BigDecimal.ZERO) == 0)) {
            List<ItemAttributeEntity> list = this.cartManager.getItems();
            for (int i = 0; i < list.size(); i++) {
                if ((list.get(i).isChecked) &&
                        (list.get(i).getItemDetailEntity().getStockStatus() == 1)) {
                    hasInStock = true;
                    break;
                }
            }
            if (hasInStock)
                this.freightText.setText(this.activity.getResources().getString(R.string.cart_shipping_fee_free));
            else if (this.cartManager.getShippingFee().compareTo(new BigDecimal("-1")) == 0) {
                this.freightText.setText(this.activity.getString(R.string.modify_none));
            } else {
                this.freightText.setText(this.activity.getResources().getString(R.string.price_symbol)
                        + MoneyFormat.formatMoney(this.cartManager.getShippingFee().doubleValue()));
            }
        } else {
            // Here a fee of -1 shows modify_none and any other fee shows as an amount, e.g. 10 →
            // price symbol plus MoneyFormat.formatMoney(10.0).
            if (this.cartManager.getShippingFee().compareTo(new BigDecimal("-1")) == 0)
                this.freightText.setText(this.activity.getString(R.string.modify_none));
            else
                this.freightText.setText(this.activity.getResources().getString(R.string.price_symbol)
                        + MoneyFormat.formatMoney(this.cartManager.getShippingFee().doubleValue()));
        }
    }

    /**
     * Builds the multiline shipping tip from resource patterns that MessageFormat fills with the
     * configured threshold and discount. It then shows how much more the cart needs to reach the
     * threshold.
     */
    final void updateShippingTips() {
        this.shippingTipText.setText(
                MessageFormat.format(
                        this.activity.getResources().getString(R.string.delivery_home_no_fee),
                        WalmartConfig.getInstance(this.activity).getShippingFeeThreshold(),
                        WalmartConfig.getInstance(this.activity).getShippingFeeDiscount())
                        + "\n"
                        + MessageFormat.format(
                        this.activity.getResources().getString(R.string.delivery_pick_up),
                        WalmartConfig.getInstance(this.activity).getShippingFeeThreshold())
                        + "\n"
                        + this.activity.getResources().getString(R.string.delivery_extra)
                        + "\n"
                        + this.activity.getResources().getString(R.string.delivery_extra1)
                        + "\n"
                        + this.activity.getResources().getString(R.string.delivery_extra2));
        // A non-null BigDecimal's toString is never empty, so only the threshold string decides;
        // it must be numeric, or the BigDecimal constructor throws NumberFormatException.
        if ((!TextUtils.isEmpty(this.cartManager.getTotalPrice().toString()))
                && (!TextUtils.isEmpty(WalmartConfig.getInstance(this.activity).getShippingFeeThreshold()))) {
            BigDecimal result = new BigDecimal(WalmartConfig.getInstance(this.activity).getShippingFeeThreshold())
                    .subtract(this.cartManager.getTotalPrice());
            // Example: threshold "99" and total 80.50 give 18.50, shown through formatRounded; a
            // total at or above the threshold gives zero or less and hides the row.
            if (result.doubleValue() > 0.0D) {
                this.shippingMoreTipsLayout.setVisibility(View.VISIBLE);
                this.shippingMoreNumView.setText(this.activity.getResources().getString(R.string.price_symbol)
                        + MoneyFormat.formatRounded(result.doubleValue()));
            } else {
                this.shippingMoreNumView.setText("");
                this.shippingMoreTipsLayout.setVisibility(View.GONE);
            }
        } else
            this.shippingMoreTipsLayout.setVisibility(View.GONE);
    }

    /**
     * Writes the current quantity and money fields to the bag texts, so callers must update those
     * fields first, as the quantity listeners do.
     */
    final void updateNeedBagPrice() {
        this.needBagQtyText.setText("" + this.needBagQuantity);
        this.needBagMoneyText.setText(this.activity.getResources().getString(R.string.price_symbol)
                + MoneyFormat.formatMoney(this.needBagMoney.doubleValue()));
    }

    /**
     * Swaps the check icons between the two bag choices and shows the quantity controls only while
     * a bag is selected.
     */
    final void updateNeedBagVisibility() {
        if (this.needBagSelected) {
            this.noNeedIcon.setBackgroundResource(R.drawable.favorite_check2x);
            this.needBagIcon.setBackgroundResource(R.drawable.address_checked_icon);
            this.needBagUpdateLayout.setVisibility(View.VISIBLE);
        } else {
            this.noNeedIcon.setBackgroundResource(R.drawable.address_checked_icon);
            this.needBagIcon.setBackgroundResource(R.drawable.favorite_check2x);
            this.needBagUpdateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Pushes the bag state into the cart manager: when selected it saves the quantity as an int
     * and the current money; when deselected it saves 0 and 0.00 and leaves the local quantity and
     * money as they are.
     */
    final void saveNeedBagState() {
        if (this.needBagSelected) {
            this.cartManager.setQuantity(this.needBagQuantity.intValue());
            this.cartManager.setServiceFee(this.needBagMoney);
        } else {
            this.cartManager.setQuantity(0);
            this.cartManager.setServiceFee(new BigDecimal("0.00"));
        }
    }
}
