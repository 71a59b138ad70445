/*
 * Receives voucher results for OrderSummaryActivity and records them on it: success stores the
 * list and sets voucherRequestResult to 1, an error empties any existing list and sets it to 2,
 * and both then call applyVoucherSelection. clear opens the login screen for a result with request
 * code 604. Every method returns early once the activity is finishing.
 */
package cn.com.miroro.mobile.cart.orderSummary;

import android.content.Intent;

import cn.com.miroro.mobile.account.login.walmart.LoginActivity;
import cn.com.miroro.mobile.common.entity.EvoucherEntity;

import java.util.List;

/**
 * Handles the results of the evoucher request
 */
class OrderSummaryVoucherCallback implements EvoucherListView {

    final OrderSummaryActivity activity;

    OrderSummaryVoucherCallback(OrderSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showEvouchers(List<EvoucherEntity> evoucherList) {
        if (activity.isFinishing()) {
            return;
        }
        // The activity now holds the list object passed in, replacing its previous one.
        activity.evoucherList = evoucherList;
        //mark success status
        activity.voucherRequestResult = 1;
        activity.applyVoucherSelection();

    }

    @Override
    public void showError(int erroCode, String errMsg) {
        //1.clear the evoucher list if there is one
        //2.mark error status
        if (activity.isFinishing()) {
            return;
        }
        if (activity.evoucherList != null) {
            // Cleared in place rather than replaced, so any other holder of the same list object
            // sees it emptied as well.
            activity.evoucherList.clear();
        }
        activity.voucherRequestResult = 2;
        // Called after the status is set, so applyVoucherSelection reads the error value 2.
        activity.applyVoucherSelection();

    }

    @Override
    public void clear() {
        if (activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(intent, 604);
    }
}
