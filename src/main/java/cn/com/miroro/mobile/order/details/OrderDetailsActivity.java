/*
 * Shows the details of one order and the actions allowed on it. onCreate builds the views and the
 * line adapter, then loadOrder opens a loading dialog whose OrderActionDialogListener callback
 * gets the flag 1. bindOrder turns an OrderEntity into the header, address, price summary, line
 * list and buttons, and the settings entry for the order status chooses which actions appear. Taps
 * go through onClick and onNoDoubleClick to other activities, popups and dialogs, and these read
 * the orderEntity field that bindOrder stores. The orderRefreshing flag is set from a cancel
 * result and blocks the pay and cancel taps.
 */
package cn.com.miroro.mobile.order.details;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.appsetting.AppSettingLoader;
import cn.com.miroro.mobile.appsetting.SettingItem;
import cn.com.miroro.mobile.cart.orderSummary.InvoiceFlowDialog;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.MaskTransformationMethod;
import cn.com.miroro.mobile.common.ProfileUtils;
import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.common.baseClass.BaseActivity;
import cn.com.miroro.mobile.common.dialog.DialogManager;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.common.entity.ItemGpInfo;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.parser.MoneyFormat;
import cn.com.miroro.mobile.item.itemDetail.favoriteGroup.FavoriteGroupPopup;
import cn.com.miroro.mobile.order.Order;
import cn.com.miroro.mobile.order.OrderEntity;
import cn.com.miroro.mobile.order.OrderLine;
import cn.com.miroro.mobile.order.cancel.CancelOrderActivity;
import cn.com.miroro.mobile.order.list.OrderListService;
import cn.com.miroro.mobile.order.logistics.LogisticsViewerActivity;
import cn.com.miroro.mobile.order.returnhistory.ReturnHistoryActivity;
import cn.com.miroro.mobile.order.returnorder.ReturnReasonPopup;
import cn.com.miroro.mobile.order.reviews.ReviewsActivity;
import cn.com.miroro.mobile.pay.PayActivity;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrderDetailsActivity extends BaseActivity {

    /**
     * Replaced in initViews by the items of settings group 3. showReturnAllDialog passes these to
     * ReturnReasonPopup.
     */
    private List<SettingItem> appSettings = new ArrayList<SettingItem>();
    private OrderDetailsAdapter orderLinesAdapter;
    /**
     * The adapter is built over this same list instance, so bindOrder clears and refills it in
     * place and then notifies the adapter. Assigning a new list here would leave the adapter
     * showing stale rows.
     */
    private List<ItemAttributeEntity> orderItems = new ArrayList<ItemAttributeEntity>();
    /**
     * Reset to -1 in initViews. Nothing in this class reads it afterwards.
     */
    int selectedIndex;
    private TextView tcNumberTextView;
    private ListView detailsListView;
    /**
     * Set when CancelOrderActivity reports cancel_success. While it is true, the pay and cancel
     * taps show an order_refreshing toast and return early.
     */
    boolean orderRefreshing;
    private RelativeLayout masterStoreLayout;
    private TextView shippingFeePriceTextView;
    private TextView evoucherTextView;

    private TextView deliveryMethodTextView;
    private TextView telTextView;
    private RelativeLayout tcNumberLayout;
    private RelativeLayout payTypeLayout;
    private TextView payTypeTextView;

    private TextView orderNumTextView;
    private TextView subtotalTextView;
    private TextView subtotalTextView2;
    private TextView statusTextView;
    private TextView nameTextView;
    private TextView addressTextView;
    private TextView dateTextView;
    private TextView deliveryTimeNameTextView;
    private TextView deliveryTimeTextView;
    private Button cancelButton;
    private Button payNowButton;
    private Button reorderButton;
    private TextView addToListTextView;
    private Button deleteButton;
    private Button returnAllButton;
    private Button confirmRejectButton;
    private LinearLayout reviewsAndReturnLayout;
    private RelativeLayout returnLayout;
    private RelativeLayout reviewsLayout;
    private ImageView backImageView;
    private TextView invoiceTextView;
    private View invoiceNoticeLayout;
    private LinearLayout subtotalLayout;
    private TextView itemsPriceTextView;
    private TextView shippingFeeLabelTextView;
    private RelativeLayout shippingFeeLayout;
    private TextView totalGpDiscountTextView;
    private TextView couponTextView;
    private TextView itemsTextView;
    /**
     * Stays null until bindOrder gets an entity with non-null order lines. Most click handlers
     * dereference it without a check, so they assume the order has been bound.
     */
    OrderEntity orderEntity;
    OrderNetworkClient orderDetailsHelper;
    private FavoriteGroupPopup addToListPopup;
    /**
     * Gates toggling the add-to-list popup: it is checked before toggle and flipped right after.
     * OrderDetailsDismissListener is handed this activity when the popup is dismissed.
     */
    boolean popupShowing;
    private TextView pickupStoreNameTextView;
    private TextView linePostTaxTextView;
    private TextView pickupStoreTelTextView;
    private LinearLayout invoiceLayout;
    private View deliveryTimeLayout;
    private View logisticsView;
    private InvoiceFlowDialog invoiceHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        invoiceHelper = new InvoiceFlowDialog(this);
        // Must run before the adapter is attached, because initViews assigns detailsListView and
        // reviewsLayout, which the next lines use.
        initViews();
        orderLinesAdapter = new OrderDetailsAdapter(this, orderItems);
        detailsListView.setAdapter(orderLinesAdapter);
        reviewsLayout.setVisibility(View.GONE);
        orderDetailsHelper = new OrderNetworkClient(this);
        // The first load happens here with flag 1, the same flag used after a successful login and
        // when OrderListService.needReload is set on resume.
        loadOrder(1);
    }

    /**
     * Looks up every view once so that bindOrder and the click handlers can use the fields.
     * returnAllButton and addToListTextView go through plain onClick. The rest are routed through
     * setOnNoDoubleClick and so arrive in onNoDoubleClick.
     */
    protected void initViews() {
        reviewsAndReturnLayout = (LinearLayout) findViewById(R.id.reviewsAndReturnLinearLayout);
        invoiceLayout = (LinearLayout) findViewById(R.id.invoiceLinearLayout);
        subtotalLayout = (LinearLayout) findViewById(R.id.order_details_subtotal_LinearLayout);
        reviewsLayout = (RelativeLayout) findViewById(R.id.reviewsRelativeLayout);
        returnLayout = (RelativeLayout) findViewById(R.id.returnRelativeLayout);
        shippingFeeLayout = (RelativeLayout) findViewById(R.id.shippingFeeRelativeLayout);
        shippingFeeLabelTextView = (TextView) findViewById(R.id.shippingFeeContextView);

        detailsListView = (ListView) findViewById(R.id.order_details_list);
        orderNumTextView = (TextView) findViewById(R.id.order_details_order_num_textview);
        subtotalTextView = (TextView) findViewById(R.id.order_details_subtotal_textview);
        subtotalTextView2 = (TextView) findViewById(R.id.order_details_subtotal_TextView2);
        statusTextView = (TextView) findViewById(R.id.order_details_order_status_textview);
        nameTextView = (TextView) findViewById(R.id.order_details_order_name_textview);
        addressTextView = (TextView) findViewById(R.id.order_details_order_address_textview);
        pickupStoreNameTextView = (TextView) findViewById(R.id.order_details_order_pickupstorename_tv);
        pickupStoreTelTextView = (TextView) findViewById(R.id.order_details_order_pickstoretel_tv);
        deliveryTimeNameTextView = (TextView) findViewById(R.id.orderDetailsOrderDeliveryTimeNameTextview);
        deliveryTimeTextView = (TextView) findViewById(R.id.order_details_order_Delivery_time_textview);
        dateTextView = (TextView) findViewById(R.id.order_details_order_date_textview);
        invoiceTextView = (TextView) findViewById(R.id.invoiceTextview);
        invoiceNoticeLayout = (View) findViewById(R.id.order_summary_invoice_notice_lay);
        deliveryMethodTextView = (TextView) findViewById(R.id.deliveryMethodTextView);
        telTextView = (TextView) findViewById(R.id.order_details_order_tel_textview);
        tcNumberLayout = (RelativeLayout) findViewById(R.id.orderDetailsTcNumberRelativeLayout);
        tcNumberTextView = (TextView) findViewById(R.id.order_details_tc_number);
        payTypeLayout = (RelativeLayout) findViewById(R.id.orderDetailsPayTypeRelativeLayout);
        payTypeTextView = (TextView) findViewById(R.id.orderDetailsPayType);
        linePostTaxTextView = (TextView) findViewById(R.id.line_post_tax_textview);

        itemsTextView = (TextView) findViewById(R.id.itemsTextView);
        itemsPriceTextView = (TextView) findViewById(R.id.itemsPriceTextView);
        totalGpDiscountTextView = (TextView) findViewById(R.id.totalGpDiscountTextView);
        couponTextView = (TextView) findViewById(R.id.order_detail_coupon_textview);
        shippingFeePriceTextView = (TextView) findViewById(R.id.shippingFeePriceTextView);

        deliveryTimeLayout = findViewById(R.id.deliverytime_lay);
        logisticsView = findViewById(R.id.view_logistics);
        payNowButton = (Button) findViewById(R.id.order_details_paynow_button);
        cancelButton = (Button) findViewById(R.id.order_details_cancle_button);
        reorderButton = (Button) findViewById(R.id.order_details_order_reorder_button);
        deleteButton = (Button) findViewById(R.id.order_details_delete_button);
        returnAllButton = (Button) findViewById(R.id.order_details_return_all_button);
        confirmRejectButton = (Button) findViewById(R.id.order_details_confirm_reject);
        addToListTextView = (TextView) findViewById(R.id.order_details_addToList_TextView);
        backImageView = (ImageView) findViewById(R.id.orderdetail_back_imageView);
        returnAllButton.setOnClickListener(this);
        addToListTextView.setOnClickListener(this);
        setOnNoDoubleClick(returnLayout);
        setOnNoDoubleClick(reviewsLayout);
        setOnNoDoubleClick(backImageView);
        setOnNoDoubleClick(deleteButton);
        setOnNoDoubleClick(confirmRejectButton);
        setOnNoDoubleClick(reorderButton);
        setOnNoDoubleClick(cancelButton);
        setOnNoDoubleClick(payNowButton);
        setOnNoDoubleClick(logisticsView);
        setOnNoDoubleClick(findViewById(R.id.view_invoice_flow));
        // Group 3 of the app settings supplies the choices for the return-reason popup.
        appSettings = AppSettingLoader.loadItems(this, 3);
        selectedIndex = -1;
        evoucherTextView = (TextView) findViewById(R.id.order_details_evoucher_textview);
        masterStoreLayout = (RelativeLayout) findViewById(R.id.cart_hasMasterStore_relativelayout);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // resetViewClick comes from BaseActivity and is applied only to the cancel button when the
        // activity pauses.
        resetViewClick(cancelButton);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is a static flag on OrderListService, read here but not cleared. Each resume while
        // it stays true triggers another load.
        if (OrderListService.needReload) {
            loadOrder(1);
        }
    }

    /**
     * Opens a loading dialog and hands the flag on to OrderActionDialogListener. Callers pass 1 to
     * load the order and 2 from the confirm-reject button.
     */
    private void loadOrder(int flag) {
        DialogManager dialog = new DialogManager(this);
        dialog.showLoading();
        dialog.setLoadingCallback(new OrderActionDialogListener(this, flag, dialog));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 209 returns an isLoginSuccess extra. Missing data is only logged, true reloads
        // the order, and false closes this screen.
        if (resultCode == RESULT_OK && requestCode == 209) {
            if (data == null) {
                Logger.printWarning("CART_TO_LOGIN result Error");
                return;
            }
            boolean loginSuccess = data.getBooleanExtra("isLoginSuccess", false);
            if (loginSuccess) {
                loadOrder(1);
            } else {
                finish();
            }

        } else if ((resultCode == RESULT_OK) && (requestCode == 212)) {
            // Request 212 is the code passed to CancelOrderActivity from the cancel button. Only
            // an explicit cancel_success extra marks the order as refreshing.
            if (data != null
                    && data.getBooleanExtra("cancel_success", false)) { // 取消成功
                orderRefreshing = true;
            }
        }
    }

    /**
     * Sends a return request for the whole bound order. The chosen reason index is sent as a
     * string, for example 2 becomes "2". A fresh OrderNetworkClient is created instead of reusing
     * orderDetailsHelper, and ReturnSuccessHandler receives the response.
     */
    void submitReturnReason(int selectIndex) {
        JsonObject body = new JsonObject();
        body.addProperty("orderId", orderEntity.getOrder().getOrderId());
        body.addProperty("returnReason", new StringBuilder().append(selectIndex).toString());
        new OrderNetworkClient(this).returnOrder(body.toString(), new ReturnSuccessHandler(this));
    }

    /**
     * Reuses the loading dialog of DialogManager as a confirm step. The OK callback is given the
     * dialog so it can act on it, and the cancel callback is EmptyDialogListener.
     */
    private void showDeleteDialog() {
        DialogManager dialog = new DialogManager(this);
        dialog.showLoading();
        DeleteOrderDialogListener okListener = new DeleteOrderDialogListener(
                this, dialog);
        EmptyDialogListener cancelListener = new EmptyDialogListener(this);
        dialog.setLoadingCallback(okListener);
        dialog.setCancelCallback(cancelListener);
    }

    /**
     * Anchors the reason popup to the return-all button. It passes the group-3 settings, whether
     * the order is type 2 (isFtzOrder), and a false flag. ReturnReasonSelectionListener handles
     * the pick.
     */
    private void showReturnAllDialog() {
        ReturnReasonPopup.show(this, returnAllButton, appSettings,
                isFtzOrder(orderEntity), false,
                new ReturnReasonSelectionListener(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_details_return_all_button:
                showReturnAllDialog();
                break;
            case R.id.order_details_addToList_TextView:
                // Each order line becomes an entity with stock status forced to 1, and with item
                // type 1 for type-2 orders. An order without lines yields an empty list and the
                // popup still opens.
                List<ItemAttributeEntity> entityList = new ArrayList<ItemAttributeEntity>();
                if (orderEntity.getOrderLines() != null
                        && !orderEntity.getOrderLines().isEmpty()) {
                    for (OrderLine line : orderEntity.getOrderLines()) {
                        ItemAttributeEntity entity = line
                                .convertToAttributeEntity(0);
                        entity.getItemDetailEntity().setStockStatus(1);
                        if (isFtzOrder(orderEntity)) {
                            entity.getItemDetailEntity().setItemType(1);
                        }
                        entityList.add(entity);
                    }
                }
                // A new popup is built on every tap, even when popupShowing is true. In that case
                // the new popup is never toggled, and the field simply points at it.
                addToListPopup = new FavoriteGroupPopup(this, entityList,
                        2, new EmptyItemDetailCallback(this));
                if (!popupShowing) {
                    addToListPopup.toggle(addToListTextView);
                    popupShowing = !popupShowing;
                    addToListPopup
                            .setOnDismissListener(new OrderDetailsDismissListener(
                                    this));
                }
                break;
        }
    }

    @Override
    public void onNoDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.orderdetail_back_imageView:
                finishWithResult();
                break;
            case R.id.view_logistics:
                // Only this branch guards against a missing order or an empty id. The reviews and
                // return branches below read orderEntity directly.
                if (orderEntity != null && orderEntity.getOrder() != null
                        && !TextUtils.isEmpty(orderEntity.getOrder().getOrderId())) {
                    Intent intent = new Intent(
                            this,
                            LogisticsViewerActivity.class);
                    intent.putExtra(
                            "orderId", orderEntity.getOrder()
                                    .getOrderId());
                    startActivity(intent);
                }
                break;
            case R.id.reviewsRelativeLayout:
                Intent intent = new Intent(this, ReviewsActivity.class);
                intent.putExtra("orderId", orderEntity.getOrder().getOrderId());
                startActivity(intent);
                break;
            case R.id.returnRelativeLayout:
                intent = new Intent(this, ReturnHistoryActivity.class);
                intent.putExtra("orderId", orderEntity.getOrder().getOrderId());
                intent.putExtra("storeId", orderEntity.getOrder().getStoreId());
                intent.putExtra("orderType",
                        orderEntity.getOrder().getOrderType());
                startActivity(intent);
                break;
            case R.id.order_details_order_reorder_button:
                if (orderEntity == null || orderEntity.getOrder() == null) {
                    break;
                }
                // Type-2 orders reorder against the cached store from StoreCache.getFtzStore. All
                // other orders pass store id 0.
                if (orderEntity.getOrder().getOrderType() == 2) {
                    int ftzStoreId = StoreCache.getFtzStore(this).getStoreId();
                    OrderNetworkClient.showReorderDialog(this,
                            orderEntity.getOrder().getOrderId(),
                            orderEntity.getOrderLines(), ftzStoreId);
                } else {
                    OrderNetworkClient.showReorderDialog(this,
                            orderEntity.getOrder().getOrderId(),
                            orderEntity.getOrderLines(),
                            0);
                }
                break;
            case R.id.order_details_delete_button:
                showDeleteDialog();
                break;
            case R.id.order_details_paynow_button:
                // Blocked after a successful cancel result so that payment cannot start on an
                // order whose state is being refreshed.
                if (orderRefreshing) {
                    CommonUtils.showShortToast(this,
                            getString(R.string.order_refreshing));
                    return;
                }
                // PayActivity receives every value as a string except isftzCheckout. The create
                // time and invoice type are turned into text through StringBuilder, and the amount
                // by concatenating it with an empty string.
                intent = new Intent(this, PayActivity.class);
                intent.putExtra("orderDate",
                        new StringBuilder().append(orderEntity.getOrder().getCreateTime()).toString());
                intent.putExtra("invoiceType",
                        new StringBuilder().append(orderEntity.getOrder().getInvoiceType()).toString());
                intent.putExtra("totalPrice",
                        orderEntity.getOrder().getAmount() + "");
                intent.putExtra("orderId", orderEntity.getOrder().getOrderId());
                intent.putExtra("isftzCheckout", isFtzOrder(orderEntity));
                startActivity(intent);
                break;
            case R.id.order_details_cancle_button:
                if (orderRefreshing) {
                    CommonUtils.showShortToast(this,
                            getString(R.string.order_refreshing));
                    return;
                }
                // Started for result with code 212, so that onActivityResult can see
                // cancel_success.
                intent = new Intent(this, CancelOrderActivity.class);
                intent.putExtra("orderId", orderEntity.getOrder().getOrderId());
                startActivityForResult(intent, 212);
                break;
            case R.id.order_details_confirm_reject:
                // Flag 2 sends the confirm-reject action through the same loading-dialog path as a
                // normal load.
                loadOrder(2);
                break;
            case R.id.view_invoice_flow:
                invoiceHelper.show();
                break;
        }
    }

    /**
     * Order type 2 is the only type treated as this kind of order. That choice switches the price
     * fields, invoice display, reorder store and several button rules.
     */
    private boolean isFtzOrder(OrderEntity orderEntity) {
        return orderEntity.getOrder().getOrderType() == 2;
    }

    /**
     * 计算商品总省 = 商品金额（原价-标价）+劵+满赠优惠金额
     */
    private BigDecimal calcTotalSavings(OrderEntity orderEntity) {
        // The sum starts at zero with scale 2, so an order without lines or without markdowns
        // contributes 0.00.
        BigDecimal youhui = new BigDecimal("0.00");
        BigDecimal singleYouhui = new BigDecimal("0.00");
        if (isFtzOrder(orderEntity)) {
            // Type-2 orders compare the ppat-inclusive prices, and other orders compare wasPrice
            // with priceWithTax. A line counts only when the old price is strictly higher. For
            // example, 12.00 against 10.00 with quantity 3 adds 6.00, while an equal price adds
            // nothing.
            for (int i = 0; orderEntity.getOrderLines() != null && i < orderEntity.getOrderLines().size(); i++) {
                if (orderEntity.getOrderLines().get(i).getWasPriceAndPpatRate()
                        .compareTo(orderEntity.getOrderLines().get(i).getPriceWithTaxAndPpatRate()) == 1) {
                    singleYouhui = orderEntity.getOrderLines().get(i).getWasPriceAndPpatRate()
                            .subtract(orderEntity.getOrderLines().get(i).getPriceWithTaxAndPpatRate());
                    youhui = singleYouhui.multiply(
                            new BigDecimal(orderEntity.getOrderLines().get(i).getOrderQuantity())).add(youhui);
                }
            }
        } else {
            for (int i = 0; orderEntity.getOrderLines() != null && i < orderEntity.getOrderLines().size(); i++) {
                if (orderEntity.getOrderLines().get(i).getWasPrice()
                        .compareTo(orderEntity.getOrderLines().get(i).getPriceWithTax()) == 1) {
                    singleYouhui = orderEntity.getOrderLines().get(i).getWasPrice()
                            .subtract(orderEntity.getOrderLines().get(i).getPriceWithTax());
                    youhui = singleYouhui.multiply(
                            new BigDecimal(orderEntity.getOrderLines().get(i).getOrderQuantity())).add(youhui);
                }
            }
        }

        // A null coupon counts as zero. totalGpDiscount is added without a null check.
        BigDecimal coppen = new BigDecimal("0.00");
        if (orderEntity.getOrder().getCoupon() != null) {
            coppen = orderEntity.getOrder().getCoupon();
        }

        // Continuing the example, savings 6.00 plus coupon 5.00 plus gp discount 2.00 gives 13.00.
        // bindOrder shows this line only when the result is above zero.
        return youhui.add(coppen).add(orderEntity.getOrder().getTotalGpDiscount());
    }

    /**
     * 是否含ppat
     */
    public boolean hasPpatRate() {
        // Only the first order line is inspected, on the assumption that every line carries the
        // same rate. A null rate or one of zero or less counts as none.
        if (orderEntity != null && orderEntity.getOrderLines() != null
                && orderEntity.getOrderLines().size() > 0) {
            BigDecimal ppatRate = orderEntity.getOrderLines().get(0).getPpatRate();
            if (ppatRate != null && ppatRate.compareTo(BigDecimal.ZERO) == 1) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint("UseSparseArrays")
    void bindOrder(OrderEntity orderEntity) {
        // An entity or order that is null leaves every view as it was.
        if ((orderEntity == null) || (orderEntity.getOrder() == null)) {
            return;
        }
        orderLinesAdapter.setOrder(orderEntity);
        if (orderEntity.getOrderLines() != null) {
            // The field is replaced only when lines are present. The code below uses the
            // parameter, while hasPpatRate and updateReorderButton read the field, so they see
            // this new value.
            this.orderEntity = orderEntity;
            final int status = orderEntity.getOrder().getStatus();
            shippingFeeLayout.setVisibility(View.VISIBLE);
            BigDecimal evoucherBig = BigDecimal.ZERO;
            // The delivery timestamp is turned into text first and then formatted by CommonUtils.
            // It is combined with the period description further down.
            String deliveryDate = CommonUtils.formatTimestampDate(new StringBuilder().append(orderEntity.getOrder().getDeliveryDate()).toString());
            if (orderEntity.getOrder().getDeliveryMethod() == 2) {
                deliveryTimeNameTextView
                        .setText(getString(R.string.order_details_order_deliverytime));
                deliveryMethodTextView
                        .setText(getString(R.string.order_details_order_address));
                nameTextView.setText(orderEntity.getOrder().getDeliveryName());
                telTextView.setText(orderEntity.getOrder().getDeliveryPhone());
                final String phone = orderEntity.getOrder().getDeliveryPhone();
                // The phone is masked only when it has at least 7 characters, so substring(3, 7)
                // cannot go out of range. The transform gets offset 3 and the four characters
                // found at positions 3 to 6.
                if (!TextUtils.isEmpty(phone) && phone.length() >= 7) {
                    MaskTransformationMethod transform = new MaskTransformationMethod(
                            3, phone.substring(3, 7));
                    telTextView.setTransformationMethod(transform);
                }
                shippingFeeLabelTextView.setText(getString(R.string.cart_item_shipping_fee_msg));
                shippingFeePriceTextView.setText(getString(R.string.price_symbol) + MoneyFormat.formatMoney(orderEntity.getOrder().getShippingFee().doubleValue()));
                // evoucherBig builds up the figure shown as the items price. For delivery method 2
                // it starts as the amount minus the shipping fee. For example, 100.00 − 10.00
                // gives 90.00.
                evoucherBig = orderEntity.getOrder().getAmount().subtract(orderEntity.getOrder().getShippingFee());
            } else if (orderEntity.getOrder().getDeliveryMethod() == 1) {
                deliveryTimeNameTextView.setText(getString(R.string.order_details_order_storepickup));
                deliveryMethodTextView.setText(getString(R.string.pickup_address));
                if (!isFtzOrder(orderEntity)) {
                    nameTextView.setText(orderEntity.getOrder().getShortNameCn());
                    telTextView.setText(orderEntity.getOrder().getDeliveryPhone());

                    // The packaging fee divided by 0.30 and truncated by intValue fills the
                    // message's format argument. For example, 0.90 gives 3.
                    String shippingFeeMsg = String.format(getString(R.string.order_summary_storePickup_packing_msg), orderEntity.getOrder().getPackagingFee().divide(new BigDecimal("0.30")).intValue());
                    shippingFeeLabelTextView.setText(shippingFeeMsg);

                    shippingFeePriceTextView.setText(getString(R.string.price_symbol) + MoneyFormat.formatMoney(orderEntity.getOrder().getPackagingFee().doubleValue()));
                } else {
                    shippingFeePriceTextView.setText(getString(R.string.price_symbol)
                            + MoneyFormat.formatMoney(orderEntity.getOrder().getShippingFee().doubleValue()));
                    nameTextView.setText(orderEntity.getOrder().getDeliveryName());
                    telTextView.setText(orderEntity.getOrder().getDeliveryPhone());
                    final String phone = orderEntity.getOrder().getDeliveryPhone();
                    if (!TextUtils.isEmpty(phone) && phone.length() >= 7) {
                        MaskTransformationMethod transform = new MaskTransformationMethod(
                                3, phone.substring(3, 7));
                        telTextView.setTransformationMethod(transform);
                    }
                    pickupStoreNameTextView.setText(orderEntity.getOrder().getPickupStoreNm());
                    pickupStoreTelTextView.setText(orderEntity.getOrder().getPickupStoreTel());
                    pickupStoreNameTextView.setVisibility(View.VISIBLE);
                    pickupStoreTelTextView.setVisibility(View.VISIBLE);
                }
                // Pickup orders remove both the packaging fee and the shipping fee from the
                // amount. For any other delivery method, evoucherBig stays at zero before the
                // additions below.
                evoucherBig = orderEntity.getOrder().getAmount().subtract(orderEntity.getOrder().getPackagingFee())
                        .subtract(orderEntity.getOrder().getShippingFee());
            }
            // The coupon and the voucher discount are added back. Continuing the example, 90.00 +
            // coupon 5.00 + voucher 3.00 shows an items price of 98.00.
            if (orderEntity.getOrder().getCoupon() != null && !orderEntity.getOrder().getCoupon().toString().equals("null")) {

                evoucherBig = evoucherBig.add(orderEntity.getOrder().getCoupon());

            }
            String evoucher = MoneyFormat.formatRounded(orderEntity.getOrder().getVoucherDiscount().doubleValue());
            evoucherTextView.setText(getString(R.string.price_symbol) + evoucher);
            evoucherBig = evoucherBig.add(orderEntity.getOrder().getVoucherDiscount());

            deliveryTimeTextView.setText(deliveryDate + "    " +
                    orderEntity.getOrder().getDeliveryPeriodDesc());
            masterStoreLayout.setVisibility(View.GONE);

            // Collects distinct master store ids so that lines coming from more than one store can
            // be detected.
            Set<Integer> storeIds = new HashSet<Integer>();
            // When the order was paid under a different pay-order id, the delivery time text is
            // replaced by the master-store message.
            if (!orderEntity.getOrder().getPayOrderId().equals("")
                    && !orderEntity.getOrder().getPayOrderId().equals(orderEntity.getOrder().getOrderId())) {
                deliveryTimeTextView.setText(getResources().getString(R.string.masterStore_delivery_time));
            }

            int total = orderEntity.getOrderLines().size();
            if (status == 1 || status == 10) {
                // 所有商品都来自其他主门店时才显示主门店配送时间
                boolean isStoreNeed = true;
                // isStoreNeed stays true only if every scanned line has a positive master store
                // different from the order's store. With status 1, the break after the second
                // distinct id ends the scan early. For example, ids 5 then 7 against store 3 show
                // the master-store layout and also replace the delivery time.
                for (int i = 0; i < total; i++) {
                    int masterStoreId = (orderEntity.getOrderLines().get(i).getMasterStoreId());
                    storeIds.add(masterStoreId);
                    if ((masterStoreId <= 0)
                            || (masterStoreId == orderEntity.getOrder().getStoreId())) {
                        isStoreNeed = false;
                    }
                    // Ids of zero or less also go into the set. For example, lines with 0 and then
                    // 5 reach size 2 on the line with id 5 and show the layout.
                    if (status == 1 && masterStoreId > 0 && storeIds.size() > 1) {
                        masterStoreLayout.setVisibility(View.VISIBLE);
                        break;
                    }
                }
                if (isStoreNeed) {
                    deliveryTimeTextView.setText(getResources().getString(R.string.masterStore_delivery_time));
                }
            }

            // The empty check comes first and uses "".equals, so it is safe when the number is
            // null.
            if ("".equals(orderEntity.getOrder().getTcNumber())
                    || orderEntity.getOrder().getTcNumber() == null) {
                tcNumberLayout.setVisibility(View.GONE);
            } else {
                tcNumberLayout.setVisibility(View.VISIBLE);
                tcNumberTextView.setText(orderEntity.getOrder().getTcNumber());
            }

            // 支付方式返显
            int payType = orderEntity.getOrder().getPayType();
            // The visible row and the first label are defaults that the switch then overrides.
            // Each of pay types 1 to 4 selects its own label resource, and any other value hides
            // the row.
            payTypeLayout.setVisibility(View.VISIBLE);
            payTypeTextView.setText(R.string.alipay);
            switch (payType) {
                case 1:
                    payTypeLayout.setVisibility(View.VISIBLE);
                    payTypeTextView.setText(R.string.alipay);
                    break;
                case 2:
                    payTypeLayout.setVisibility(View.VISIBLE);
                    payTypeTextView.setText(R.string.wechat_pay);
                    break;
                case 3:
                    payTypeLayout.setVisibility(View.VISIBLE);
                    payTypeTextView.setText(R.string.unionpay);
                    break;
                case 4:
                    payTypeLayout.setVisibility(View.VISIBLE);
                    payTypeTextView.setText(R.string.giftcard);
                    break;
                default:
                    payTypeLayout.setVisibility(View.GONE);
                    break;
            }
            BigDecimal yuanjia = evoucherBig;
            itemsPriceTextView.setText(getString(R.string.price_symbol)
                    + MoneyFormat.formatMoney(yuanjia.doubleValue()));

            // Pay type 4 never shows invoice info. Invoice type "3" shows the notice instead of a
            // title. Otherwise a non-empty title is shown, and with neither the section is hidden.
            if (orderEntity.getOrder().getPayType() == 4) {
                invoiceLayout.setVisibility(View.GONE);
            } else {
                // 发票信息返显
                if (!TextUtils.isEmpty(orderEntity.getOrder().getInvoiceType())
                        && orderEntity.getOrder().getInvoiceType().equals("3")) {
                    invoiceLayout.setVisibility(View.VISIBLE);
                    invoiceNoticeLayout.setVisibility(View.VISIBLE);
                    invoiceTextView.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(orderEntity.getOrder().getInvoiceTitle())) {
                    invoiceLayout.setVisibility(View.VISIBLE);
                    invoiceNoticeLayout.setVisibility(View.GONE);
                    invoiceTextView.setVisibility(View.VISIBLE);
                    invoiceTextView.setText(orderEntity.getOrder().getInvoiceTitle());
                } else {
                    invoiceLayout.setVisibility(View.GONE);
                }
            }

            // Runs after the invoice logic, so type-2 orders always end with the invoice section
            // hidden and the ppat tip bound.
            if (isFtzOrder(orderEntity)) {
                invoiceLayout.setVisibility(View.GONE);
                bindPpatTip(orderEntity);
            }
            // For these statuses the subtotal bar gives way to the reviews/return row. The action
            // flags later in this method can still hide add-to-list or reorder.
            if (status == 50
                    || status == 85
                    || status == 88
                    || status == 68
                    || status == 70
                    || status == 60
                    || status == 80) {
                subtotalLayout.setVisibility(View.GONE);
                reviewsAndReturnLayout.setVisibility(View.VISIBLE);
                addToListTextView.setVisibility(View.VISIBLE);
                updateReorderButton();
            } else {
                subtotalTextView2.setText(getString(R.string.price_symbol)
                        + MoneyFormat.formatMoney(orderEntity.getOrder().getAmount().doubleValue()));
                subtotalLayout.setVisibility(View.VISIBLE);
                reviewsAndReturnLayout.setVisibility(View.GONE);
                reorderButton.setVisibility(View.GONE);
                addToListTextView.setVisibility(View.GONE);
            }
            // The rows are rebuilt from scratch on each bind. Type-2 orders convert with mode 1
            // and the others with mode 0.
            orderItems.clear();
            List<OrderLine> lines = orderEntity.getOrderLines();
            Map<Integer, ItemGpInfo> totalGpInfoMap = new HashMap<Integer, ItemGpInfo>();
            for (OrderLine line : lines) {
                ItemAttributeEntity entity = line.convertToAttributeEntity(orderEntity.getOrder().getOrderType() == 2 ? 1
                        : 0);
                entity.getItemDetailEntity().setOrderLineChange(true);
                entity.returnStatus = line.getReturnStatus();
                entity.orderId = line.getOrderId();
                entity.orderStatus = orderEntity.getOrder().getStatus();
                entity.rejectCount = line.getRejectCount();
                orderItems.add(entity);
                // gp汇总
                List<ItemGpInfo> gpInfoList = line.getOrderDiscounts();
                // Merges discounts by gp offer id across all lines. The first ItemGpInfo seen for
                // an id is stored as it is, and later amounts are added into that same object. For
                // example, 2.00 and 3.00 on the same offer become one 5.00 entry.
                if (gpInfoList != null) {
                    int size = gpInfoList.size();
                    if (size > 0) {
                        for (int i = 0; i < size; i++) {
                            ItemGpInfo gpInfo = gpInfoList.get(i);
                            if (totalGpInfoMap.containsKey(gpInfo.getGpOfferId())) {
                                ItemGpInfo info = totalGpInfoMap.get(gpInfo.getGpOfferId());
                                if (info != null) {
                                    info.setGpDiscount(info.getGpDiscount().add(gpInfo.getGpDiscount()));
                                }
                            } else {
                                totalGpInfoMap.put(gpInfo.getGpOfferId(), gpInfo);
                            }
                        }
                    }
                }
            }
            // Only merged offers above zero become extra summary rows after the item rows. Their
            // order follows HashMap iteration, which is not fixed.
            for (Map.Entry<Integer, ItemGpInfo> map : totalGpInfoMap.entrySet()) {
                if (map.getValue() != null
                        && map.getValue().getGpDiscount().compareTo(BigDecimal.ZERO) == 1) {
                    orderItems.add(new ItemAttributeEntity(map.getValue()));
                }
            }
            orderLinesAdapter.notifyDataSetChanged();
        }
        // Type-2 orders hide the delivery time block no matter which delivery method they use.
        if (orderEntity != null && orderEntity.getOrder() != null && orderEntity.getOrder().getOrderType() == 2) {
            deliveryTimeLayout.setVisibility(View.GONE);
        } else {
            deliveryTimeLayout.setVisibility(View.VISIBLE);
        }
        orderNumTextView.setText(new StringBuilder()
                .append(orderEntity.getOrder().getOrderId()).toString());
        subtotalTextView.setText(getString(R.string.price_symbol)
                + MoneyFormat.formatMoney(orderEntity.getOrder().getAmount().doubleValue()));
        addressTextView.setText(orderEntity.getOrder().getFullAddress());
        String createTime = CommonUtils.formatTimestampDate(new StringBuilder().append(orderEntity.getOrder().getCreateTime()).toString());
        dateTextView.setText(createTime);
        // Sums quantities, not lines. For example, lines of 2 and 3 make the label read items(5).
        int totalAmount = 0;
        for (int i = 0; orderEntity.getOrderLines() != null && i < orderEntity.getOrderLines().size(); i++) {
            totalAmount = totalAmount + orderEntity.getOrderLines().get(i).getOrderQuantity();
        }
        itemsTextView.setText(new StringBuilder()
                .append(getResources().getString(R.string.items))
                .append("(").append(totalAmount).append(")")
                .toString());

        // 节省
        BigDecimal totalGpDiscount = calcTotalSavings(orderEntity);
        /** 优惠金额>0时显示 **/
        if (totalGpDiscount.doubleValue() > 0) {
            // Only an amount above zero shows the savings line. Zero and negative results hide it.
            totalGpDiscountTextView.setText(new StringBuilder()
                    .append(getString(R.string.cart_item_total_savings))
                    .append(getString(R.string.price_symbol))
                    .append(MoneyFormat.formatMoney(totalGpDiscount.doubleValue()))
                    .toString());
            totalGpDiscountTextView.setVisibility(View.VISIBLE);
        } else {
            totalGpDiscountTextView.setVisibility(View.GONE);
        }

        // A coupon equal to 0.00 in value, whatever its scale, counts as no coupon because
        // compareTo ignores scale.
        if (orderEntity.getOrder().getCoupon() != null && orderEntity.getOrder().getCoupon().compareTo(new BigDecimal("0.00")) != 0) {
            couponTextView.setText(getString(R.string.order_detail_first_order_coupon) + getString(R.string.price_symbol)
                    + MoneyFormat.formatMoney(orderEntity.getOrder().getCoupon().doubleValue()));
            couponTextView.setVisibility(View.VISIBLE);
            couponTextView.setVisibility(View.VISIBLE);
        } else {
            couponTextView.setVisibility(View.GONE);
            couponTextView.setVisibility(View.GONE);
        }
        // Settings group 6 is looked up by order status. Its entry supplies the status label, an
        // optional colour and the action flag string.
        SettingItem item = AppSettingLoader.findItemById(this,
                6, orderEntity.getOrder().getStatus());

        String actions = item.getActions();
        String statusStr = item.getCnName().replace("\\n", "\n");

        // 更新ui
        statusTextView.setText(statusStr);
        String color = item.getColor();
        if (color != null && !color.equals("")) {
            // 配置中的颜色为 RGB 值，减去 0x1000000 得到不透明的 ARGB 值
            int colorValue = Integer.valueOf(color);
            // For example, "255" becomes 255 − 16777216 = -16776961, whose bits are 0xFF0000FF. A
            // value that is not numeric makes Integer.valueOf throw.
            statusTextView.setTextColor(colorValue - 16777216);
        }
        if (actions != null
        ) {
            // Each action is a test for a one-character substring. Every flag both shows and
            // enables its control, and a missing flag both hides and disables it. A null action
            // string leaves the buttons as they were.
            if (actions.contains("1")) {
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setClickable(true);
            } else {
                cancelButton.setVisibility(View.GONE);
                cancelButton.setClickable(false);
            }
            if (actions.contains("2")) {
                payNowButton.setVisibility(View.VISIBLE);
                payNowButton.setClickable(true);
            } else {
                payNowButton.setVisibility(View.GONE);
                payNowButton.setClickable(false);
            }
            if (actions.contains("3")) {
                updateReorderButton();
                reorderButton.setClickable(true);
            } else {
                reorderButton.setVisibility(View.GONE);
                reorderButton.setClickable(false);
            }
            if (actions.contains("4")) {
                deleteButton.setVisibility(View.VISIBLE);
                deleteButton.setClickable(true);
            } else {
                deleteButton.setVisibility(View.GONE);
                deleteButton.setClickable(false);
            }

            if (actions.contains("6")) {
                addToListTextView.setVisibility(View.VISIBLE);
                addToListTextView.setClickable(true);
            } else {
                addToListTextView.setVisibility(View.GONE);
                addToListTextView.setClickable(false);
            }

            if (actions.contains("9")) {
                confirmRejectButton.setVisibility(View.VISIBLE);
                confirmRejectButton.setClickable(true);
            } else {
                confirmRejectButton.setVisibility(View.GONE);
                confirmRejectButton.setClickable(false);
            }
            // Logistics needs the "a" flag and also order type 2.
            if (actions.contains("a") && orderEntity != null
                    && orderEntity.getOrder() != null && orderEntity.getOrder().getOrderType() == 2) {
                logisticsView.setVisibility(View.VISIBLE);
            } else {
                logisticsView.setVisibility(View.GONE);
            }
            // Return-all appears as soon as any line has return status 1. When the last line is
            // reached without a match it is hidden. An empty line list never enters the loop and
            // leaves the button as it was.
            if (actions.contains("8")) {
                for (int i = 0; orderEntity.getOrderLines() != null && i < orderEntity.getOrderLines().size(); i++) {
                    if (orderEntity.getOrderLines().get(i).getReturnStatus() == 1) {
                        returnAllButton.setVisibility(View.VISIBLE);
                        returnAllButton.setClickable(true);
                        break;
                    }
                    if (i == orderEntity.getOrderLines().size() - 1) {
                        returnAllButton.setVisibility(View.GONE);
                        returnAllButton.setClickable(false);
                    }
                }
            } else {
                returnAllButton.setVisibility(View.GONE);
                returnAllButton.setClickable(false);
            }
        }
        // Runs last, so type-2 orders never show add-to-list or reorder, whatever the status or
        // flags say.
        if (isFtzOrder(orderEntity)) {
            setViewVisible(addToListTextView, false);
            setViewVisible(reorderButton, false);
        }
    }

    /**
     * Chooses the ppat tip text. When the ppat amount is strictly above the free threshold, the
     * full ppatAmount is shown. Otherwise ppatAmountDiscount is shown. A threshold of zero uses
     * the plain include label, and any other threshold is formatted into the more-than or
     * less-than message.
     */
    private void bindPpatTip(OrderEntity entity) {
        if (entity.getOrder() == null) {
            return;
        }
        if (!hasPpatRate()) {
            linePostTaxTextView.setVisibility(View.GONE);
        } else {
            Order order = entity.getOrder();
            // 总消费额
            if (order.getPpatAmount().compareTo(order.getPpatFreeThreshold()) == 1) {
                if (order.getPpatFreeThreshold().compareTo(BigDecimal.ZERO) == 0) {
                    linePostTaxTextView.setText(getString(R.string.ftz_include_ppat) + getResources().getString(R.string.price_symbol) + MoneyFormat.formatMoney(order.getPpatAmount().doubleValue()));
                } else {
                    linePostTaxTextView.setText(
                            String.format(getString(R.string.ftz_more_than_free),
                                    order.getPpatFreeThreshold().toString()) + getResources().getString(R.string.price_symbol)
                                    + MoneyFormat.formatMoney(order.getPpatAmount().doubleValue()));
                }

            } else {
                if (order.getPpatFreeThreshold().compareTo(BigDecimal.ZERO) == 0) {
                    linePostTaxTextView.setText(getString(R.string.ftz_include_ppat) + getResources().getString(R.string.price_symbol) + MoneyFormat.formatMoney(order.getPpatAmountDiscount().doubleValue()));
                } else {
                    linePostTaxTextView.setText(
                            String.format(getString(R.string.ftz_less_than_free),
                                    order.getPpatFreeThreshold().toString()) + getResources().getString(R.string.price_symbol)
                                    + MoneyFormat.formatMoney(order.getPpatAmountDiscount().doubleValue()));
                }
            }
            linePostTaxTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null-safe helper that switches between VISIBLE and GONE. It never uses INVISIBLE, so hidden
     * views take no space.
     */
    private void setViewVisible(View v, boolean show) {
        if (v != null) {
            if (show) {
                v.setVisibility(View.VISIBLE);
            } else {
                v.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 黑名单中需要屏蔽再次购买功能
     */
    private void updateReorderButton() {
        // Reads the orderEntity field, so it must run after bindOrder has stored the entity.
        // Type-2 orders are exempt from the blacklist check.
        if (ProfileUtils.isBlackMobileUser(getApplicationContext())
                && !isFtzOrder(orderEntity)) {
            setViewVisible(reorderButton, false);
            return;
        }
        setViewVisible(reorderButton, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key stores the result and finishes, then still hands the event to the
        // superclass and returns its answer.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishWithResult();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishWithResult() {
        // The bound entity goes back to the caller with RESULT_OK. Before any order is bound, the
        // activity finishes without setting a result.
        if (orderEntity != null) {
            Intent result = new Intent();
            result.putExtra("orderEntity", orderEntity);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // The invoice dialog is dismissed before the superclass tears the activity down, so its
        // window does not outlive the activity.
        if (invoiceHelper != null) {
            invoiceHelper.dismiss();
        }
        super.onDestroy();
    }
}
