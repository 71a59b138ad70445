/*
 * Shows or hides the order item list by attaching or detaching the activity's adapter, with the
 * activity's autoSelectVoucher field recording whether the list is currently shown.
 */
package cn.com.miroro.mobile.cart.orderSummary;

import android.view.View;

import cn.com.miroro.mobile.common.log.Logger;

class AgreementToggleListener implements View.OnClickListener {

    final OrderSummaryActivity activity;

    AgreementToggleListener(OrderSummaryActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Logger.printWarning("info", "isShowingAdapter==" + activity.autoSelectVoucher);
        if (activity.autoSelectVoucher) {
            // hide the list
            activity.autoSelectVoucher = false;
            // A null adapter empties the list view, but the adapter stays on the activity so the
            // next click can put it back.
            activity.orderListView.setAdapter(null);
        } else {
            // show the list
            activity.autoSelectVoucher = true;
            activity.orderListView.setAdapter(activity.adapter);
        }
    }
}
