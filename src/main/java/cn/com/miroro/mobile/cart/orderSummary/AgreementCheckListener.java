/*
 * Toggles the shopping-agreement check on the order summary screen, keeping the activity's
 * ppatChecked flag, the check image and the commit button in step so that the button is clickable
 * only while the agreement is ticked.
 */
package cn.com.miroro.mobile.cart.orderSummary;

import android.view.View;

import cn.com.miroro.mobile.R;

class AgreementCheckListener implements View.OnClickListener {

    final OrderSummaryActivity activity;

    AgreementCheckListener(OrderSummaryActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Each click flips the current state; unchecking greys out and disables the commit button,
        // and checking restores its active background and clickability.
        if (activity.ppatChecked) {
            activity.ppatChecked = false;
            activity.ppatCheckImage.setImageResource(R.drawable.uncheck_for_shopping_agreement);
            activity.commitButton.setBackgroundResource(R.drawable.cart_checkout_gray);
            activity.commitButton.setClickable(false);
        } else {
            activity.ppatChecked = true;
            activity.ppatCheckImage.setImageResource(R.drawable.check_for_shopping_agreement);
            activity.commitButton.setBackgroundResource(R.drawable.cart_checkout_click);
            activity.commitButton.setClickable(true);
        }
    }
}
