/*
 * Return-reason popup callbacks that keep the chosen index in the activity's selectedIndex.
 * Pressing done with no choice (-1) only toasts and leaves the popup open. With a choice, it
 * dismisses the popup and submits that index.
 */
package cn.com.miroro.mobile.order.details;

import android.widget.PopupWindow;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.order.returnorder.ReturnReasonListener;

class ReturnReasonSelectionListener implements ReturnReasonListener {
    final OrderDetailsActivity activity;

    ReturnReasonSelectionListener(OrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDoneClick(PopupWindow popWindow) {
        if (activity.selectedIndex == -1) {
            CommonUtils.showShortToast(activity, activity.getString(R.string.return_reason_empty_tip));
        } else {
            popWindow.dismiss();
            activity.submitReturnReason(activity.selectedIndex);
        }
    }

    @Override
    public void onReasonSelected(String reason, int index) {
        activity.selectedIndex = index;
    }
}
