/*
 * Finishes the config check for a new version during checkout. It compares three limits saved
 * before the request with the values read afterwards. If any differs, it stores the new version
 * message and shows a dialog whose buttons reload the cart; if none differs, checkout goes on
 * through CheckoutCallback.onNoUpdate.
 */
package cn.com.miroro.mobile.cart.ftz;

import java.math.BigDecimal;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.PreferenceUtil;
import cn.com.miroro.mobile.common.VersionResultListener;
import cn.com.miroro.mobile.common.dialog.LoadingDialog;

class ConfigCheckCallback implements VersionResultListener {


    final CheckoutCallback checkoutCallback;
    private final LoadingDialog loadingDialog;
    /**
     * The three values read by CheckoutCallback before the request; each is compared once with the
     * current value in onSuccess.
     */
    private final BigDecimal complexOrderLimit;
    private final BigDecimal taxFreeAmount;
    private final BigDecimal deliveryFeeThreshold;

    ConfigCheckCallback(CheckoutCallback checkoutCallback, LoadingDialog loadingDialog, BigDecimal complexOrderLimit, BigDecimal taxFreeAmount, BigDecimal deliveryFeeThreshold) {
        this.checkoutCallback = checkoutCallback;
        this.loadingDialog = loadingDialog;
        this.complexOrderLimit = complexOrderLimit;
        this.taxFreeAmount = taxFreeAmount;
        this.deliveryFeeThreshold = deliveryFeeThreshold;
    }

    @Override
    public void onSuccess(String message) {
        // Dismissed here, so onNoUpdate's own dismiss on the unchanged path acts on a dialog that
        // is already closed.
        loadingDialog.dismiss();

        BigDecimal newComplexOrderAmountLimit = CommonUtils.getComplexOrderAmountLimit(checkoutCallback.fragment.activity);
        BigDecimal newTaxFreeAmount = CommonUtils.getTaxFreeAmount(checkoutCallback.fragment.activity);
        BigDecimal newDeliveryFeeThreshold = CommonUtils.getDeliveryFeeThreshold(checkoutCallback.fragment.activity);

        // compareTo ignores scale, so 100 and 100.00 count as unchanged; any one of the three
        // values changing, for example a limit going from 1000 to 2000, is enough to stop
        // checkout.
        if (newComplexOrderAmountLimit.compareTo(complexOrderLimit) != 0 || newTaxFreeAmount.compareTo(taxFreeAmount) != 0 || newDeliveryFeeThreshold.compareTo(deliveryFeeThreshold) != 0) {
            // New version available,config changed
            PreferenceUtil.putString(checkoutCallback.fragment.activity, "key_cn_com_miroro_mobile_system_resource_version", message);

            // Checkout does not go on from this branch; ConfigUpdateAckListener reloads the cart
            // instead.
            CommonUtils.showMapSettingDialog(checkoutCallback.fragment.activity,
                    checkoutCallback.fragment.activity.getResources().getString(R.string.configupdated),
                    null,
                    checkoutCallback.fragment.activity.getResources().getString(R.string.ok), true, true, new ConfigUpdateAckListener(this));

        } else {
            // New version,config not changed
            checkoutCallback.onNoUpdate();
        }
    }

    /**
     * A failed check stops checkout with only a toast.
     */
    @Override
    public void onFailure(String message) {
        loadingDialog.dismiss();
        CommonUtils.showShortToast(checkoutCallback.fragment.activity, checkoutCallback.fragment.activity.getString(R.string.dialog_network_exception));
    }
}
