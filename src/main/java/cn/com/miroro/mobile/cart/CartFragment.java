/*
 * Drives the cart screen. It binds a CartAdapter to the CartManager's item list and keeps the
 * bottom bar in step with each item's checked flag and stock status; the bottom bar holds the
 * subtotal, the all-select icon, the checkout and delete buttons and the store tip. Checkout goes
 * through a shipping-fee check, a login check and then a delivery-method screen. Lifecycle hooks
 * reload items when MainTabActivity.selectedTabIndex is 3 or a refresh is flagged, and they save
 * checked flags into checkedStates when the screen is hidden or paused outside edit mode. Helper
 * callback classes hold this fragment and use its package-private fields and methods as shared
 * state. initViews must run before refreshCartState, updateEmptyState or any refresh, because
 * those read the views, items and listLoader it creates.
 */
package cn.com.miroro.mobile.cart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.miroro.mobile.MainTabActivity;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.userInfo.UserInfoRequester;
import cn.com.miroro.mobile.cart.deliveryMethodOption.HomeDeliveryGlobalActivity;
import cn.com.miroro.mobile.cart.deliveryMethodOption.StorePickUpActivity;
import cn.com.miroro.mobile.cart.ftz.CartFtzFragment;
import cn.com.miroro.mobile.cart.orderSummary.OrderSummaryActivity;
import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.common.WalmartConfig;
import cn.com.miroro.mobile.common.baseClass.BaseFragment;
import cn.com.miroro.mobile.common.dialog.AlertDialogHelper;
import cn.com.miroro.mobile.common.dialog.LoadingDialog;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.RequestManager;
import cn.com.miroro.mobile.common.parser.ApiEndpoints;
import cn.com.miroro.mobile.common.parser.MoneyFormat;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.item.adapter.JsCalculator;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车
 */
public class CartFragment extends BaseFragment {
    /**
     * Log tag; LoginCheckCallback also logs under it.
     */
    static final String TAG = CartFragment.class.getSimpleName();
    /**
     * Host activity, captured in onCreate; used for resources and toasts, and cast to
     * MainTabActivity for the cart badge and tab switching.
     */
    Activity activity;

    ListView itemsListView;
    // 商品编辑按钮
    TextView editTextView;
    // 商品小计
    private TextView subtotalText;
    // 购物车页的"去结算"按钮
    Button checkoutButton;
    // 购物车页的"删除"按钮
    Button deleteButton;
    // 商品编辑按钮,"去结算"按钮所在的布局
    LinearLayout subtotalLayout;
    // 全选按钮
    LinearLayout allSelectLayout;

    // 是否正在编辑
    public static boolean inEditMode = false;
    // 全选按钮是否已经全选状态，默认是全选
    private boolean allSelected = true;

    /** 无数据时显示的 */
    LinearLayout emptyLayout;
    /** 购物车数据存在时需要显示，无数据需要隐藏 */
    LinearLayout itemLayout;
    /** 购物车数据存在时需要显示，无数据需要隐藏 */
    LinearLayout ftzLayout;

    /**
     * Loading dialog shared by checkoutWithLogin and submitCartItems; each call replaces it, and
     * LoginCheckCallback dismisses it on every outcome.
     */
    LoadingDialog progressDialog;

    // 无数据时的"去购物"
    private TextView goShoppingText;
    // 当前采购类型（一个或多个）提示
    private TextView masterStoreTip;

    /**
     * Pickup warning dialog built in showPickupDialog; CheckoutConfirmListener dismisses it
     * through this field, so it must be assigned before the dialog is shown.
     */
    AlertDialogHelper dialog;
    // 标记服务费用是否已经计算过
    boolean feeLoaded = false;

    /**
     * Value of cartManager.getCount from the last proceedCheckout; -1 means not yet chosen and is
     * restored on each onResume.
     */
    private int checkoutType = -1;

    /**
     * List from cartManager.getItems() in initViews; the adapter shows it, and the all-select and
     * button checks walk it.
     */
    List<ItemAttributeEntity> items;
    /**
     * Checked flags saved by collectCheckedState when the fragment is hidden or paused outside
     * edit mode, and handed back to restoreCheckedState after a successful load.
     */
    Map<String, Boolean> checkedStates;
    CartAdapter cartAdapter;
    /** 购物车合计 */
    CartFooter listLoader;
    /** 全选按钮*/
    private ImageView allSelectIcon;
    // 标记列表的尾部的合计是否已经添加
    boolean listAttached;

    /**
     * Set in initViews; onPause and onHiddenChanged read it, so they rely on initViews having run.
     */
    CartManager cartManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity = getActivity();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_carts, container, false);
    }

    /**
     * Views are found through getActivity().findViewById, so setup waits until the activity is
     * created. refreshCartState runs again here after initViews, and listAttached stops the footer
     * from being added a second time.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        refreshCartState();

        // Items load only when MainTabActivity.selectedTabIndex is 3; otherwise the load happens
        // later in onHiddenChanged or onResume.
        if (MainTabActivity.selectedTabIndex == 3) {
            loadCartItems();
        }

        updateEmptyState();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Purchase limits and order limits are cleared on every visibility change, whether the
        // fragment is being shown or hidden.
        CartManager.getInstance(getActivity()).setPurchaseLimits(null);
        CartManager.getInstance(getActivity()).resetOrderLimits();
        if (!hidden) {
            refreshCartState();
            loadCartItems();
            updateEmptyState();
        } else {
            if (!inEditMode) {
                // Checked flags are saved only outside edit mode, so flags changed while editing
                // are not kept for the next load.
                checkedStates = cartManager.collectCheckedState(checkedStates);
            }
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the manager's all-checked flag is off, it is turned on; otherwise the purchase limits
        // are cleared instead. Order limits are reset in both cases.
        if (!CartManager.getInstance(getActivity()).isAllChecked()) {
            CartManager.getInstance(getActivity()).setAllChecked(true);
        } else {
            CartManager.getInstance(getActivity()).setPurchaseLimits(null);
        }
        CartManager.getInstance(getActivity()).resetOrderLimits();
        // Reloads with the same steps as onActivityCreated, but only when MainTabActivity reports
        // that a cart refresh is needed.
        if (MainTabActivity.isCartRefreshNeeded()) {
            refreshCartState();

            if (MainTabActivity.selectedTabIndex == 3) {
                loadCartItems();
            }

            updateEmptyState();
        }

        // Clears the routing choice so the next proceedCheckout computes it again.
        checkoutType = -1;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Same save as when hidden, so returning to the screen restores the last checked flags.
        if (!inEditMode) {
            checkedStates = cartManager.collectCheckedState(checkedStates);
        }
    }

    /** 从服务端拉取信息后，需要计算并且重新更新信息 */
    final void fetchCartItems() {
        // Asks JsCalculator to check for a calculator update for the current store;
        // CartRefreshListener redraws the list whether the check completes or fails.
        int storeId = StoreCache.getCurrentStore(activity).getStoreId();
        JsCalculator.getInstance(activity).checkCalcUpdate(storeId,
                new CartRefreshListener(this));
    }

    /** 加载保存状态 从服务端获取购物车信息并且本地更新 */
    final void loadCartItems() {
        // On success, CartLoadCallback restores the saved checked flags and updates the badge; on
        // failure, it shows a network toast.
        cartManager.setChecked(new CartLoadCallback(this), false);
    }

    public void refreshAdapter() {
        cartAdapter.notifyDataSetChanged();
    }

    // 刷新购物车页的显示（商品合计和全选|取消状态）
    final void refreshViews() {
        // 更新商品合计
        updateSubtotal();
        // 更新"去结算"和"删除"按钮的状态
        updateButtonStates();
        updateAllSelectState();
        updateMasterStoreTip();
    }

    /**
     * Tip visibility depends on cartManager.getCount. The tip is always hidden in edit mode and
     * shown when the count is 1. It is hidden for any value other than 1 or 2; for 2, the number
     * of distinct master stores below decides.
     */
    private void updateMasterStoreTip() {
        Logger.printWarning(TAG, "debug updateMasterStoreTip");
        int isChoose = cartManager.getCount(activity);
        Logger.printWarning(TAG, "debug updateMasterStoreTip isChoose is "
                + isChoose);
        int orderStoreId = StoreCache.getCurrentStore(context)
                .getOrderStoreId();
        int visibility = View.VISIBLE;
        if (!inEditMode) {
            if (isChoose == 2) {
                // Collects the distinct master store ids of checked in-stock items whose id is
                // above 0, differs from the order store, and whose item type is not 1.
                HashSet<Integer> h = new HashSet<Integer>();
                for (int i = 0; i < cartManager.getCheckedInStockItems().size(); i++) {
                    ItemAttributeEntity item = cartManager
                            .getCheckedInStockItems().get(i);
                    if (item.getItemDetailEntity().getMasterStoreId() > 0
                            && item.getItemDetailEntity().getMasterStoreId() != orderStoreId
                            && item.getItemDetailEntity().getItemType() != 1) {
                        h.add(item.getItemDetailEntity().getMasterStoreId());
                    }
                }
                Logger.printWarning(TAG,
                        "debug updateMasterStoreTip h.size() is " + h.size());
                // Exactly one such store hides the tip; none or several show it. Example: ids 7, 7
                // and 9 give a set of size 2, so the tip shows; ids 7 and 7 give size 1, so it is
                // hidden.
                visibility = h.size() == 1 ? View.GONE : View.VISIBLE;
            } else if (isChoose != 1) {
                visibility = View.GONE;
            }
        } else {
            visibility = View.GONE;
        }
        masterStoreTip.setVisibility(visibility);
    }

    // 更新全选或取消状态
    final void updateAllSelectState() {
        // Outside edit mode, only items with stock status 1 decide the state, and the rest are
        // counted in oosCount; in edit mode every item counts and oosCount stays 0. Example: 3
        // items, one with another status and two checked with status 1, give oosCount 1 and
        // isAllSelect true.
        boolean isAllSelect = true;
        int oosCount = 0;
        for (int i = 0; i < items.size(); i++) {
            if (inEditMode) {
                if (!items.get(i).isChecked) {
                    isAllSelect = false;
                    break;
                }
            } else {
                if (items.get(i).getItemDetailEntity().getStockStatus() != 1) {
                    oosCount++;
                } else if (!items.get(i).isChecked) {
                    isAllSelect = false;
                    break;
                }
            }
        }
        // When every item has another stock status, the icon shows unselected and allSelected
        // keeps its previous value. An empty list also takes this branch, since 0 equals 0.
        if (oosCount == items.size()) {
            isAllSelect = false;
        } else {
            allSelected = isAllSelect;
        }
        // Clickable and enabled are turned on only when all items are selected; the not-all branch
        // changes the icon and leaves them as they were. Empty or fully excluded lists disable the
        // row.
        if (items.size() > 0 && oosCount != items.size()) {
            if (isAllSelect) {
                allSelectIcon.setImageResource(R.drawable.favorite_checked2x);
                allSelectLayout.setClickable(true);
                allSelectLayout.setEnabled(true);
            } else {
                allSelectIcon.setImageResource(R.drawable.favorite_check2x);
            }
        } else {
            allSelectIcon.setImageResource(R.drawable.favorite_check2x);
            allSelectLayout.setClickable(false);
            allSelectLayout.setEnabled(false);
        }
    }

    // 更新"去结算"和"删除"按钮的状态
    final void updateButtonStates() {
        // The footer recomputes its totals on every button update.
        listLoader.updateTotals();
        boolean isChecked = false;
        // "去结算"按钮是否可点击
        for (int i = 0; i < items.size(); i++) {
            // In edit mode, any checked item enables the buttons; outside it, a checked item must
            // also have stock status 1.
            if (inEditMode) {
                if (items.get(i).isChecked) {
                    isChecked = true;
                    break;
                }
            } else {
                if (items.get(i).isChecked
                        && items.get(i).getItemDetailEntity().getStockStatus() == 1) {
                    isChecked = true;
                    break;
                }
            }
        }

        // Delete and checkout always share one enabled state and background; only their visibility
        // differs, which refreshCartState sets.
        deleteButton.setEnabled(isChecked);
        deleteButton.setClickable(isChecked);
        checkoutButton.setEnabled(isChecked);
        checkoutButton.setClickable(isChecked);
        if (isChecked) {
            deleteButton.setBackgroundResource(R.drawable.red_btn_selector);
            checkoutButton.setBackgroundResource(R.drawable.red_btn_selector);
        } else {
            checkoutButton.setBackgroundResource(R.drawable.gray_btn_bg_icon);
            deleteButton.setBackgroundResource(R.drawable.gray_btn_bg_icon);
        }
    }

    protected void initViews() {
        // cartManager is fetched first because the item list, the adapter and refreshCartState
        // below all read it.
        cartManager = CartManager.getInstance(activity);
        deleteButton = (Button) getActivity().findViewById(
                R.id.cart_item_del_btn);
        subtotalLayout = (LinearLayout) getActivity().findViewById(
                R.id.cart_subtotal_linearlayout);
        itemsListView = (ListView) getActivity().findViewById(
                R.id.cart_items_listview);
        editTextView = (TextView) getActivity().findViewById(
                R.id.cart_edit_text);
        subtotalText = (TextView) getActivity().findViewById(
                R.id.cart_subtotal_textview);
        checkoutButton = (Button) getActivity().findViewById(
                R.id.cart_check_out_but);
        allSelectIcon = (ImageView) getActivity().findViewById(
                R.id.cart_allselect_cb);
        allSelectLayout = (LinearLayout) getActivity().findViewById(
                R.id.cart_allselect_layout);
        // The all-select row starts hidden.
        allSelectLayout.setVisibility(View.GONE);
        itemLayout = (LinearLayout) getActivity().findViewById(
                R.id.cart_item_linearlayout);
        emptyLayout = (LinearLayout) getActivity().findViewById(
                R.id.cart_null_linearlayout);
        goShoppingText = (TextView) getActivity().findViewById(
                R.id.cart_null_goshopping_textview);

        masterStoreTip = (TextView) getActivity().findViewById(
                R.id.cart_has_masterstore_tv);

        // Creates the CartFtzFragment and adds its view into ftzLayout, so ftzLayout is set before
        // updateEmptyState uses it.
        initTabViews();

        items = cartManager.getItems();
        // Every item with stock status 1 starts checked; other items keep whatever flag they
        // already had.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getItemDetailEntity().getStockStatus() == 1) {
                items.get(i).isChecked = true;
            }
        }
        cartAdapter = new CartAdapter(activity, items);
        // listLoader must exist before refreshCartState below, which reads its needBagSelected
        // flag and attaches it as the list footer.
        listLoader = new CartFooter(getActivity(), new CartUpdateCallback(this),
                new CartStockCallback(this));
        // A new footer is created for each view, so the attached flag is reset and
        // refreshCartState adds this one.
        listAttached = false;

        editTextView.setOnClickListener(new EditModeToggleListener(this));
        refreshCartState();
        cartAdapter.setRefreshCallback(new CartSyncCallback(this));

        itemsListView.setAdapter(cartAdapter);
        // Initial icon: unselected for an empty cart, selected otherwise; updateAllSelectState
        // corrects it once flags and stock status are checked.
        if (items.size() <= 0) {
            allSelectIcon.setImageResource(R.drawable.favorite_check2x);
        } else {
            allSelectIcon.setImageResource(R.drawable.favorite_checked2x);
        }
        checkoutButton.setOnClickListener(new CheckoutClickListener(this));

        deleteButton.setOnClickListener(new DeleteClickListener(this));

        goShoppingText.setOnClickListener(new EmptyCartShopClickListener(this));
    }

    final void refreshCartState() {
        // Puts the screen back into checkout mode: leaves edit mode, hides delete, shows checkout
        // and the subtotal bar, and restores the edit label.
        inEditMode = false;
        // needBagSelected is cleared when the manager holds no items. It is also cleared when the
        // local list is null or empty, which further zeroes the quantity and the service fee.
        if (cartManager.getItemCount() == 0 && listLoader.needBagSelected) {
            listLoader.needBagSelected = false;
        }
        if (items == null || items.size() <= 0) {
            listLoader.needBagSelected = false;
            cartManager.setQuantity(0);
            cartManager.setServiceFee(new BigDecimal("0.00"));
        }

        deleteButton.setVisibility(View.GONE);
        checkoutButton.setVisibility(View.VISIBLE);
        subtotalLayout.setVisibility(View.VISIBLE);
        editTextView.setText(activity.getResources().getString(
                R.string.favorite_edit));

        // The footer is added once per view (initViews makes a new one); listAttached keeps
        // repeated calls from adding it again.
        if (!listAttached) {
            listAttached = true;
            listLoader.addFooter(itemsListView);
        }
    }

    // 登录校验
    final void checkoutWithLogin() {
        // Shows a non-cancelable loading dialog while user info is fetched. LoginCheckCallback
        // dismisses it and then either continues to proceedCheckout or opens login with request
        // code 208.
        Logger.printWarning(TAG, "checkout判断登陆");
        progressDialog = new LoadingDialog(getActivity());
        progressDialog.show();
        progressDialog.setCancelable(false);
        LoginCheckCallback loginCheckCallback = new LoginCheckCallback(this);
        new UserInfoRequester(getActivity())
                .fetchUserInfo(loginCheckCallback);
    }

    public void updateSubtotal() {
        // The subtotal is the price symbol string followed by the manager's total amount, passed
        // through MoneyFormat.formatRounded as a double.
        subtotalText.setText(new StringBuilder().append(
                activity.getResources().getString(R.string.price_symbol))
                .append(MoneyFormat.formatRounded(cartManager.getTotalAmount().doubleValue()))
                .toString());
    }

    public void submitCartItems() {
        // Blocks the screen with a non-cancelable loading dialog while the checkout request is
        // posted.
        progressDialog = new LoadingDialog(getActivity());
        progressDialog.show();
        progressDialog.setCancelable(false);
        // 提交pucharjson
        List<ItemAttributeEntity> myPurchaseItemList = cartManager
                .getCheckedInStockItems();
        JSONArray jsonArray = new JSONArray();
        String productId = "";
        String priceWithTax = "";
        String quantity = "";
        JSONObject jsonItems = null;
        // Builds one object per checked in-stock item, with all values as strings. Example: an
        // item with itemCount 2 gives quantity "2", alongside its productId and the toString of
        // its price with tax.
        for (int i = 0; i < myPurchaseItemList.size(); i++) {
            ItemAttributeEntity item = myPurchaseItemList.get(i);
            productId = item.getItemDetailEntity().getProductId();
            quantity = item.itemCount + "";
            priceWithTax = item.getItemDetailEntity().getPriceWithTax()
                    .toString();
            jsonItems = new JSONObject();
            try {
                jsonItems.put("productId", productId);
                jsonItems.put("priceWithTax", priceWithTax);
                jsonItems.put("quantity", quantity);
            } catch (JSONException e) {
                Logger.logException(e);
                throw new RuntimeException(
                        "The parse fails or doesn't yield a JSONObject", e);
            }
            jsonArray.put(jsonItems);
        }
        Logger.printWarning(TAG, "传出的json--" + jsonArray.toString());
        RequestManager requestManager = new RequestManager(activity);
        CheckoutSubmitCallback submitCallback = new CheckoutSubmitCallback(
                this, activity);
        // The array is posted as the request body to ApiEndpoints.checkoutUrl;
        // CheckoutSubmitCallback receives the response together with this fragment and the
        // activity.
        requestManager.post(ApiEndpoints.checkoutUrl(), jsonArray.toString(),
                submitCallback);
    }

    /**
     * Picks the delivery-method screen from cartManager.getCount and StoreCache.getDeliveryType,
     * then clears invoice preferences. It then starts the screen directly, or for count 2 with
     * delivery type 1, asks first through the pickup dialog.
     */
    final void proceedCheckout() {
        Logger.printWarning(TAG, "当前送货方式是"
                + StoreCache.getDeliveryType(activity));
        Intent intent = new Intent();
        intent.putExtra("chekoutType", '1');
        int deliveryType = StoreCache.getDeliveryType(activity);
        checkoutType = cartManager.getCount(activity);
        // Count 0: delivery type 1 opens StorePickUpActivity, any other type opens
        // HomeDeliveryGlobalActivity. Count 1: the same, but the pickup screen also gets the
        // show-home-delivery extra. Count 2: always HomeDeliveryGlobalActivity.
        switch (checkoutType) {
        case 0:
            if (deliveryType == 1) {
                intent.setClass(getActivity(), StorePickUpActivity.class);
            } else {
                intent.setClass(getActivity(), HomeDeliveryGlobalActivity.class);
            }
            break;
        case 1:
            if (deliveryType == 1) {
                intent.setClass(getActivity(), StorePickUpActivity.class);
                intent.putExtra(
                        "cn.com.miroro.mobile.showHomeDeliveryActivity", true);
            } else {
                intent.setClass(getActivity(), HomeDeliveryGlobalActivity.class);
            }
            break;
        case 2:
            intent.setClass(getActivity(), HomeDeliveryGlobalActivity.class);
            break;
        }
        OrderSummaryActivity.clearInvoicePrefs(activity);
        // For count 2 with delivery type 1, the home-delivery screen starts only after the user
        // confirms the dialog.
        if (checkoutType == 2 && deliveryType == 1) {
            showPickupDialog(intent);
        } else {
            startActivity(intent);
        }
    }

    private void showPickupDialog(final Intent intent) {
        // A positive service fee is taken out of the payable total and zeroed, together with the
        // quantity, before the dialog. Example: a total amount of 120.00 and a fee of 5.00 leave a
        // payable total of 115.00 and a fee of 0.
        if (BigDecimal.ZERO.compareTo(cartManager.getServiceFee()) < 0) {
            cartManager.setTotalPayable(cartManager.getTotalAmount()
                    .subtract(cartManager.getServiceFee()));
            cartManager.setQuantity(0);
            cartManager.setServiceFee(BigDecimal.ZERO);
        }
        // check the order amount
        String msg;
        // A total price below the configured shipping-fee threshold picks the message that
        // includes freight and starts a new fee fetch; at or above the threshold, the other
        // message is used.
        if (cartManager.getTotalPrice().compareTo(
                new BigDecimal(WalmartConfig.getInstance(activity)
                        .getShippingFeeThreshold())) < 0) {
            msg = getActivity().getResources().getString(
                    R.string.cannot_pickup_include_fright);
            // reload fee
            fetchPickupFee();
        } else {
            msg = getActivity().getResources().getString(
                    R.string.cannot_pickup_enclude_fright);
        }

        String confirmText = getActivity().getResources().getString(
                R.string.cart_item_confirm);
        String cancelText = getActivity().getResources().getString(
                R.string.cart_item_cancel);
        // Confirming starts the prepared intent; cancelling only dismisses the dialog.
        dialog = new AlertDialogHelper(getActivity(), null, msg, cancelText,
                confirmText, new CheckoutConfirmListener(this,intent));
        dialog.show();
    }

    private void fetchPickupFee() {
        // On success, PickupFeeCallback sets feeLoaded to true; on failure, it stores -1 as the
        // fee and sets false. Either way it recalculates the totals and the subtotal.
        cartManager.fetchShippingFee(activity,
                new PickupFeeCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful login result for request code 208 continues checkout; a missing data
        // intent is logged and ignored.
        if (resultCode == Activity.RESULT_OK) {
            // 208: 结算前跳转登录的请求码
            if (requestCode == 208) {
                if (data == null) {
                    Logger.printWarning("CART_TO_LOGIN result Error");
                } else {
                    boolean isLoginSuccess = data.getBooleanExtra(
                            "isLoginSuccess", false);
                    if (isLoginSuccess) {
                        proceedCheckout();
                    }
                }
            }
        }
    }

    CartFtzFragment tabView;
    private Button ftzTab;
    private Button sugouTab;

    private void initTabViews() {
        tabView = new CartFtzFragment(this);
        ftzLayout = (LinearLayout) getActivity().findViewById(
                R.id.cart_ftz_layout);
        ftzTab = (Button) getActivity().findViewById(R.id.cart_tab_ftz);
        sugouTab = (Button) getActivity().findViewById(R.id.cart_tab_sugou);
        ftzLayout.addView(tabView.getView());
    }

    final void updateEmptyState() {
        // The tab bar and ftzLayout are hidden in both cases; only the empty layout and the item
        // layout swap, based on whether the manager's item list is empty.
        getActivity().findViewById(R.id.cart_tab_layout).setVisibility(
                View.GONE);
        if (cartManager.getItems().isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            ftzLayout.setVisibility(View.GONE);
            itemLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            ftzLayout.setVisibility(View.GONE);
            itemLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs after the adapter reports a calculator refresh: badge first, then totals with the
     * adapter's promotion discount, the bottom bar, then a redraw of the rows. An emptied cart also resets the bottom
     * bar.
     */
    final void refreshAfterSync() {
        ((MainTabActivity) activity).updateCartBadge();

        cartManager.recalculateTotals(cartAdapter.getTotalDiscount());
        refreshViews();
        cartAdapter.refreshView();

        if (items == null || items.size() <= 0) {
            refreshCartState();
        }
    }

    final void checkStoreChange() {
        // Different pickup and home-delivery stores trigger a calculator check for the current
        // store, after which CartStoreChangeListener redraws the list; equal stores just redraw.
        int nPickupStoreId = StoreCache.getPickUpStore(activity).getStoreId();
        int nHomeStoreId = StoreCache.getHomeDeliveryStore(activity)
                .getStoreId();
        if (nPickupStoreId != nHomeStoreId) {
            JsCalculator.getInstance(activity).checkCalcUpdate(
                    StoreCache.getCurrentStore(activity).getStoreId(),
                    new CartStoreChangeListener(this));
        } else {
            cartAdapter.notifyDataSetChanged();

        }
    }

}
