/*
 * Receives the config check started by the checkout button. A new version first saves the current
 * limits and passes them to ConfigCheckCallback for comparison; no update dismisses the loading
 * dialog and then either shows the amount limit dialog or submits the order; a network error ends
 * with a toast.
 */
package cn.com.miroro.mobile.cart.ftz;

import java.math.BigDecimal;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.dialog.LoadingDialog;
import cn.com.miroro.mobile.common.VersionListener;

class CheckoutCallback implements VersionListener {

    final CartFtzFragment fragment;
    private final LoadingDialog loadingDialog;

    CheckoutCallback(CartFtzFragment fragment, LoadingDialog loadingDialog) {
        this.fragment = fragment;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onNewVersion(String message) {
        // These are read before the request so ConfigCheckCallback can compare them with the
        // values present after the request.
        final BigDecimal complexOrderAmountLimit = CommonUtils.getComplexOrderAmountLimit(fragment.activity);
        final BigDecimal taxFreeAmount = CommonUtils.getTaxFreeAmount(fragment.activity);
        final BigDecimal deliveryFeeThreshold = CommonUtils.getDeliveryFeeThreshold(fragment.activity);

        // New version available check config is updated or not
        CommonUtils.requestItemInfo(fragment.activity, message, new ConfigCheckCallback(this, loadingDialog, complexOrderAmountLimit, taxFreeAmount, deliveryFeeThreshold));
    }

    @Override
    public void onNoUpdate() {
        loadingDialog.dismiss();

        // Also called by ConfigCheckCallback when the new version leaves the limits unchanged, so
        // both paths share the same limit check.
        if (fragment.isAmountOverLimit()) {
            fragment.showOverThresholdDialog();
        } else {
            fragment.submitCheckoutOrder();
        }
    }

    @Override
    public void onNetworkError() {
        loadingDialog.dismiss();
        CommonUtils.showShortToast(fragment.activity, fragment.activity.getString(R.string.dialog_network_exception));
    }
}
