/*
 * Dialog handler for a cart-related order failure: confirm does nothing, while cancel parses
 * purchase-limit statuses from the stored response into the cart manager that checkoutType
 * selects, leaves edit or all-checked mode, and returns to home. For code 952 it also blanks the
 * stored script data version and checksum preferences.
 */
package cn.com.miroro.mobile.cart.orderSummary;

import cn.com.miroro.mobile.cart.PurchaseLimit;
import cn.com.miroro.mobile.cart.ftz.CartManager;
import cn.com.miroro.mobile.common.DialogActionListener;
import cn.com.miroro.mobile.common.PreferenceUtil;
import cn.com.miroro.mobile.common.parser.ResponseParser;

import java.util.List;

class CartRefreshCallback implements DialogActionListener {

    final OrderSummaryActivity activity;

    /**
     * The response body and error code are captured when the dialog is built because onCancel runs
     * later, only when the dialog is cancelled.
     */
    private final String responseData;
    private final int errorCode;

    CartRefreshCallback(OrderSummaryActivity activity, String responseData, int errorCode) {
        this.activity = activity;
        this.responseData = responseData;
        this.errorCode = errorCode;
    }

    @Override
    public void onConfirm() {
        // do nothing
    }

    @Override
    public void onCancel() {
        // Parsed once before branching; the same list goes to whichever cart manager the checkout
        // type selects.
        List<PurchaseLimit> allagricflag = ResponseParser.parseCartStatuses(responseData);
        // checkoutType '2' updates the CartManager cart; any other value updates the
        // regular cart.
        if ('2' == activity.checkoutType) {
            CartManager.getInstance(activity).setLimitItems(allagricflag);
            CartManager.getInstance(activity).setEditMode(false);

        } else {
            cn.com.miroro.mobile.cart.CartManager.getInstance(activity).setPurchaseLimits(allagricflag);
            cn.com.miroro.mobile.cart.CartManager.getInstance(activity).setAllChecked(false);
        }
        // Only code 952 resets the two stored preference values; every other code leaves them as
        // they were.
        if (952 == errorCode) {

            PreferenceUtil.putString(activity, "JS_data_file_version", "");
            PreferenceUtil.putString(activity, "JS_data_file_md5", "");
        }

        // Runs for every code, after the cart state has been updated.
        activity.returnToHome();
    }
}
