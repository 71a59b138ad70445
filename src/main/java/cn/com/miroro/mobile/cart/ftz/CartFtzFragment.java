/*
 * Builds and runs the cart screen shown inside a host Fragment: it inflates the layout, lists
 * CartManager's items through CartItemAdapter with a CartSummary footer, and switches between a
 * normal mode with a checkout button and an edit mode with a delete button. The mode lives in the
 * static inEditMode flag, which row views and their click listeners also read. Checkout is a chain
 * of callbacks: onViewClick saves the discount, CheckoutCallback checks the config and the amount
 * limit, submitCheckoutOrder posts the checked items, and CheckoutResultCallback either refreshes
 * user info or applies the server's stock changes. refreshCart and onJsRefreshed are the two paths
 * that repaint the screen.
 */
package cn.com.miroro.mobile.cart.ftz;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.miroro.mobile.MainTabActivity;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.cart.PpatAmountEnum;
import cn.com.miroro.mobile.cart.deliveryMethodOption.HomeDeliveryGlobalActivity;
import cn.com.miroro.mobile.cart.deliveryMethodOption.StorePickUpActivity;
import cn.com.miroro.mobile.account.userInfo.UserInfoRequester;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.common.ThrottledClickListener;
import cn.com.miroro.mobile.common.dialog.AlertDialogHelper;
import cn.com.miroro.mobile.common.dialog.LoadingDialog;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.RequestManager;
import cn.com.miroro.mobile.common.parser.ApiEndpoints;
import cn.com.miroro.mobile.common.parser.MoneyFormat;
import cn.com.miroro.mobile.item.adapter.RefreshCallback;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartFtzFragment extends ThrottledClickListener implements CartFtzView, RefreshCallback {

    private View rootView;
    private ListView listView;
    CartItemAdapter cartItemAdapter;
    private Button deleteButton;
    private Button checkoutButton;
    private TextView totalText;
    Activity activity;
    AlertDialogHelper alertDialog;
    CartManager cartManager;
    CartSummary cartSummary;
    /**
     * Static, so it is shared by every instance and read directly by CartFtzItemView and the row
     * listeners; when true, add, reduce and detail clicks do nothing and the selector toggles
     * isSelectedInFtzEdit instead of isChecked.
     */
    public static boolean inEditMode = false;
    CartUpdateListener2 updateListener;
    Fragment fragment;

    /**
     * The activity is taken from the fragment here, so the fragment must already be attached;
     * otherwise getActivity() gives null and inflating the layout fails.
     */
    public CartFtzFragment(Fragment fragment) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();

        rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_cart_ftz, null);

        // The summary reports changes through CartFtzUpdateListener, which calls back into
        // refreshCart.
        cartSummary = new CartSummary(activity, new CartFtzUpdateListener(this));
        cartManager = CartManager.getInstance(activity);
        // The adapter gets the manager's item list and this object both as its view and as its
        // RefreshCallback, which makes onJsRefreshed reachable.
        cartItemAdapter = new CartItemAdapter(activity, cartManager.getItems(), this);
        cartItemAdapter.setRefreshCallback(this);

        listView = (ListView) rootView.findViewById(R.id.cart_ftz_listView);
        // The footer is added before setAdapter, which older Android list views require for
        // footers to appear.
        listView.addFooterView(cartSummary.getView());
        listView.setAdapter(cartItemAdapter);

        deleteButton = (Button) rootView.findViewById(R.id.cart_ftz_delete);
        checkoutButton = (Button) rootView.findViewById(R.id.cart_ftz_check_out);
        totalText = (TextView) rootView.findViewById(R.id.cart_ftz_total);

        // Both buttons go through ThrottledClickListener, which hands clicks to onViewClick.
        deleteButton.setOnClickListener(this);
        checkoutButton.setOnClickListener(this);

    }

    /**
     * Clears every item's edit selection, so entering edit mode again starts with nothing
     * selected. The footer is re-added only when none is present, which keeps it from appearing
     * twice. Buttons and rows are not repainted here.
     */
    public void exitEditMode() {
        inEditMode = false;
        checkoutButton.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.GONE);

        for (int i = 0; i < cartManager.getItems().size(); i++) {
            cartManager.getItems().get(i).isSelectedInFtzEdit = false;
        }

        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(cartSummary.getView());
        }
    }

    /**
     * Only calls updateButtons, which also notifies the adapter and updates the tab badge.
     */
    public void refreshCart() {
        updateButtons();
    }

    public void reloadCartItems() {
        // The outcome arrives in CartSyncCallback, whose success and failure paths both end in
        // refreshCart, directly or through CartSyncResultListener.
        cartManager.setChecked(new CartSyncCallback(this), false);
    }

    public View getView() {
        return rootView;
    }

    @Override
    public void onViewClick(View view) {

        switch (view.getId()) {

            case R.id.cart_ftz_delete:
                showDeleteConfirmDialog();
                break;

            case R.id.cart_ftz_check_out:
                // With store pickup chosen and a cached pickup store of type 3, checkout stops
                // with a toast before the discount is saved.
                if (cartSummary.storePickup && StoreCache.getFtzPickupStore(view.getContext()).getStoreType() == 3) {
                    CommonUtils.showShortToast(activity, activity.getString(R.string.ftz_please_select_the_pick_up_store_first));
                    return;
                }

                // The promotion discount is saved from the current calculation before the login check,
                // so checkout sees the latest selection.
                cartManager.setDiscount(cartItemAdapter.getTotalDiscount());
                checkLoginAndSubmit();
                break;

            default:
                break;

        }
    }

    /**
     * The loading dialog cannot be cancelled; CheckoutCallback, or ConfigCheckCallback after it,
     * is responsible for dismissing it on every path.
     */
    private void checkLoginAndSubmit() {

        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        loadingDialog.setCancelable(false);

        CommonUtils.fetchConfig(activity, new CheckoutCallback(this, loadingDialog));
    }

    /**
     * Sends only checked items whose stock status is 1. As a side effect, a checked item with any
     * other status is unchecked here, so the next repaint shows it unchecked. Example: checked
     * item A with status 1 and count 2, plus checked item B with status 0, gives one entry for A
     * with quantity "2", and B ends up unchecked.
     */
    final void submitCheckoutOrder() {

        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        loadingDialog.setCancelable(false);

        List<ItemAttributeEntity> items = cartManager.getItems();
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < items.size(); i++) {
            ItemAttributeEntity entity = items.get(i);
            if (entity.isChecked == false) {
                continue;
            }

            // check out of stock items
            if (entity.getItemDetailEntity().getStockStatus() != 1) {
                entity.isChecked = false;
                continue;
            }

            String productId = entity.getItemDetailEntity().getProductId();
            int count = entity.itemCount;
            BigDecimal priceWithTax = entity.getItemDetailEntity().getPriceWithTax();
            BigDecimal ppatRate = entity.getItemDetailEntity().getPpatRate();

            JSONObject obj = new JSONObject();
            // Every value is sent as a string. A JSONException is only logged, and the object is
            // still appended.
            try {
                obj.put("productId", productId);
                obj.put("priceWithTax", priceWithTax.toString());
                obj.put("ppatRate", ppatRate.toString());
                obj.put("quantity", String.valueOf(count));

            } catch (JSONException e1) {
                Logger.logException(e1);
            }

            jsonArray.put(obj);
        }

        RequestManager requestManager = new RequestManager(activity);
        int storeId = StoreCache.getFtzStore(activity).getStoreId();
        requestManager.setTimeouts(storeId, storeId);
        // The result callback gets this dialog and dismisses it on success and on failure.
        CheckoutResultCallback resultCallback = new CheckoutResultCallback(this, activity, loadingDialog);
        int ftzStoreId = StoreCache.getFtzStore(activity).getStoreId();
        requestManager.setTimeouts(ftzStoreId, ftzStoreId);
        // The array is the whole request body; CheckoutResultCallback then decides whether to go
        // on to user info or to show stock changes.
        requestManager.post(ApiEndpoints.checkoutUrl(), jsonArray.toString(), resultCallback);
    }

    /**
     * Reached after a successful checkout post; the new loading dialog is handed to
     * LoginRedirectCallback together with the user info request.
     */
    final void refreshUserInfo() {
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        loadingDialog.setCancelable(false);

        LoginRedirectCallback redirectCallback = new LoginRedirectCallback(this, loadingDialog);
        UserInfoRequester requester = new UserInfoRequester(activity);
        requester.fetchUserInfo(redirectCallback);
    }

    /**
     * Chooses the next screen from cartSummary.storePickup: pickup sends deliveryType 1 to
     * StorePickUpActivity, otherwise deliveryType 2 goes to HomeDeliveryGlobalActivity.
     */
    public void goToDeliveryOption() {

        Intent deliveryInfoIntent = new Intent();
        deliveryInfoIntent.putExtra("chekoutType", '2');
        if (cartSummary.storePickup) {
            deliveryInfoIntent.putExtra("deliveryType", 1);
            deliveryInfoIntent.setClass(activity, StorePickUpActivity.class);
        } else {
            deliveryInfoIntent.putExtra("deliveryType", 2);
            deliveryInfoIntent.setClass(activity, HomeDeliveryGlobalActivity.class);
        }
        activity.startActivity(deliveryInfoIntent);
    }

    /**
     * The dialog is built on first use and reused afterwards; its buttons are handled by
     * CartDialogCallback.
     */
    private void showDeleteConfirmDialog() {
        if (alertDialog == null) {
            alertDialog = new AlertDialogHelper(activity, null,
                    activity.getResources().getString(R.string.cart_item_dialog_msg), activity.getResources().getString(R.string.cart_item_cancel), activity.getResources().getString(R.string.cart_item_confirm),
                    new CartDialogCallback(this));
        }

        alertDialog.show();
    }

    /**
     * The current order amount limit is formatted into the message; the dialog's buttons go to
     * EmptyCallback, so checkout does not go on from here.
     */
    final void showOverThresholdDialog() {

        CommonUtils.showMapSettingDialog(activity,
                String.format(activity.getString(R.string.cart_over_money_thredshold), CommonUtils.getComplexOrderAmountLimit(activity).toString()),
                null,
                activity.getResources().getString(R.string.ftz_cart_item_confirm), true, true, new EmptyCallback(this));
    }

    /**
     * In edit mode only the delete button reacts, enabled when any item is selected for edit;
     * otherwise only the checkout button reacts, enabled when any item is checked. The host
     * activity must be a MainTabActivity, or the badge cast below throws.
     */
    @Override
    public void updateButtons() {

        if (inEditMode == true) {
            if (cartManager.hasFtzSelection()) {
                deleteButton.setBackgroundResource(R.drawable.red_btn_selector);
                deleteButton.setEnabled(true);

            } else {
                deleteButton.setBackgroundResource(R.drawable.gray_btn_bg_icon);
                deleteButton.setEnabled(false);
            }
        } else {
            if (cartManager.hasCheckedItems()) {
                checkoutButton.setBackgroundResource(R.drawable.red_btn_selector);
                checkoutButton.setEnabled(true);
            } else {
                checkoutButton.setBackgroundResource(R.drawable.gray_btn_bg_icon);
                checkoutButton.setEnabled(false);
            }
        }

        cartItemAdapter.notifyDataSetChanged();

        ((MainTabActivity) activity).updateCartBadge();

    }

    /**
     * Called by the adapter once the JS calculator has refreshed; it rebuilds the totals.
     */
    @Override
    public void onJsRefreshed() {
        updateSummary();
    }

    /**
     * Runs after the JS calculator refreshes. It saves the promotion discount, stores the ppat
     * amount, shows the rounded total, then updates the footer and the rows.
     */
    private void updateSummary() {

        // save the promotion discount first, so the total below includes it
        cartManager.setDiscount(cartItemAdapter.getTotalDiscount());

        // The amount computed with only_ppat is both stored in the manager and passed to the
        // summary footer below.
        BigDecimal ppatToCharge = cartManager.getPpatAmount(PpatAmountEnum.only_ppat);
        cartManager.setPpatThreshold(ppatToCharge);

        BigDecimal totalPrice = cartManager.getTotalPrice();
        // The total is formatted from a double, while the exact BigDecimal is what goes to
        // bindSummary.
        String formattedTotal = MoneyFormat.formatRounded(totalPrice.doubleValue());

        totalText.setText(activity.getResources().getString(R.string.price_symbol) + formattedTotal);

        cartSummary.bindSummary(cartManager, totalPrice, ppatToCharge);

        cartItemAdapter.refreshView();

    }

    /**
     * Compares the without_ppat amount with the limit. compareTo returns 1 only when the amount is
     * larger, so an amount equal to the limit passes: limit 1000 and amount 1000.00 gives 0 and
     * false, while 1000.01 gives 1 and true, which shows the threshold dialog.
     */
    final boolean isAmountOverLimit() {
        return cartManager.getPpatAmount(PpatAmountEnum.without_ppat).compareTo(CommonUtils.getComplexOrderAmountLimit(activity)) == 1;
    }


}
