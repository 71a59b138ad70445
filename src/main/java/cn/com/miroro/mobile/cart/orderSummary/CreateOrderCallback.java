/*
 * Handles the create-order network result for OrderSummaryActivity. On success it reads orderId
 * and orderDate from the response's data object, calls onOrderCreated and opens PayActivity with
 * order, price, coupon and voucher values; a malformed body shows a parse-error toast instead. On
 * failure it re-enables the commit button and maps the error code to a toast plus a follow-up:
 * returning home, closing the screen, rebuilding the totals without the coupon, showing the
 * over-limit notice or reloading evouchers. An unauthorized response opens the login screen for a
 * result.
 */
package cn.com.miroro.mobile.cart.orderSummary;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.com.miroro.mobile.DebugLog;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.login.walmart.LoginActivity;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.PreferenceUtil;
import cn.com.miroro.mobile.common.entity.UserInfoEntity;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;
import cn.com.miroro.mobile.common.parser.JsonFieldReader;
import cn.com.miroro.mobile.common.parser.MoneyFormat;
import cn.com.miroro.mobile.pay.PayActivity;

import java.math.BigDecimal;
import java.text.MessageFormat;

import org.json.JSONException;
import org.json.JSONObject;

class CreateOrderCallback extends BusinessCallback {

    /**
     * The activity whose fields every branch reads and writes directly.
     */
    final OrderSummaryActivity activity;

    CreateOrderCallback(OrderSummaryActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        // Dismissed first so the loader closes even when parsing then fails.
        activity.loader.dismiss();
        Logger.printWarning("info", "创建订单成功后  response=" + response);
        try {
            JsonFieldReader fieldReader = new JsonFieldReader();
            // A malformed body makes this constructor throw JSONException, which lands in the
            // catch block and shows a toast while the screen stays open.
            JSONObject jsonObject = new JSONObject(response);
            JSONObject pair = fieldReader.getJsonObject(jsonObject, "data");
            String orderId = fieldReader.getString(pair, "orderId");
            long orderDate = fieldReader.getLong(pair, "orderDate");
            DebugLog.log("create order success");
            // Go to payment
            Intent intent = new Intent(activity, PayActivity.class);
            // Numbers travel as strings through + "" concatenation, so the payment screen must
            // read them as String extras; e.g. an orderDate of 123 is sent as "123".
            intent.putExtra("invoiceType", activity.invoiceType + "");
            intent.putExtra("orderId", orderId);
            // The total price comes from cartData, not from the activity's totalAmount field.
            intent.putExtra("totalPrice", activity.cartData.getTotalAmount() + "");
            intent.putExtra("orderDate", orderDate + "");
            intent.putExtra("orderCoupon", activity.couponAmount.toString());
            // isftzCheckout is true only when checkoutType is '2'.
            boolean flag = false;
            if (activity.checkoutType == '2') {
                flag = true;
            }
            intent.putExtra("isftzCheckout", flag);
            intent.putExtra("currentVoucherDiscount", activity.voucherDiscount.toString());
            // Called before the payment screen is started.
            activity.onOrderCreated();
            activity.startActivity(intent);
        } catch (JSONException ex) {
            Logger.logException(ex);
            CommonUtils.showShortToast(activity, activity
                    .getString(R.string.order_summary_get_order_id_parse_error));
        }
    }

    @Override
    public void onFailure(ErrorType type, int errorCode, String errorMessage) {
        // Re-enabled before anything else so the order can be submitted again from the branches
        // that keep the screen open, such as codes 925 to 928 and 1001.
        activity.commitButton.setClickable(true);
        activity.loader.dismiss();
        // Network errors show a toast only and never reach the code switch, so errorCode is
        // ignored for them.
        if (type == ErrorType.netWorkError) {
            CommonUtils.showShortToast(activity, activity.getString(R.string.dialog_network_exception));
        } else {
            switch (errorCode) {
                // Codes -1, 920, 921, 923 and 940, and any unlisted code, all show a toast and
                // call returnToHome.
                case -1:
                    CommonUtils.showShortToast(activity, activity.getResources().getString(
                            R.string.order_summary_system_error));
                    activity.returnToHome();
                    break;
                // 316 closes only this screen with finish instead of returning home.
                case 316:
                    activity.finish();
                    CommonUtils.showShortToast(activity, activity.getResources().getString(
                            R.string.order_auth_error));
                    break;
                case 920:
                    DebugLog.log("create order failed 920");
                    CommonUtils.showShortToast(activity, activity.getResources().getString(
                            R.string.order_summary_delivey_slot_used_up));
                    activity.returnToHome();
                    break;
                case 921:
                    DebugLog.log("create order failed 921");
                    CommonUtils.showShortToast(activity, activity.getResources().getString(
                            R.string.order_summary_items_changed));
                    activity.returnToHome();
                    break;
                case 923:
                    DebugLog.log("create order failed 923");
                    CommonUtils.showShortToast(activity, activity.getResources().getString(
                            R.string.order_summary_amount_not_match));
                    DebugLog.log("create order failed 923");
                    activity.returnToHome();
                    break;
                // 922 and 950 share one branch, where the inner check only chooses the log text;
                // both also blank the stored script data version and checksum, as
                // CartRefreshCallback does for 952.
                case 922:
                case 950:
                    if (950 == errorCode) {
                        DebugLog.log("create order failed 950");
                    } else {
                        DebugLog.log("create order failed 922");
                    }
                    CommonUtils.showShortToast(activity, activity.getResources().getString(
                            R.string.order_summary_discount_changed));
                    PreferenceUtil.putString(activity, "JS_data_file_version", "");
                    PreferenceUtil.putString(activity, "JS_data_file_md5", "");
                    activity.returnToHome();
                    break;
                case 940:
                    CommonUtils.showShortToast(activity, activity.getResources().getString(
                            R.string.order_summary_shippingfee_lost_940));
                    activity.returnToHome();
                    break;
                case 925:
                    // MessageFormat fills the string's first argument placeholder with
                    // couponThreshold. Unlike 926 to 928, this branch leaves the coupon row and
                    // the savings row visibility untouched.
                    CommonUtils.showShortToast(activity, MessageFormat.format(activity
                            .getResources().getString(
                                    R.string.order_summary_coupon_not_meet_level_925),
                            activity.couponThreshold));
                    // The coupon is dropped and the totals are rebuilt from the cart, with savings
                    // equal to the cart savings plus the zero coupon, e.g. 6.00 + 0.00 = 6.00. The
                    // screen stays open for another submit.
                    activity.couponAmount = new BigDecimal("0.00");
                    activity.totalAmount = activity.cartData.getTotalAmount();
                    activity.totalSavings = activity.cartData.getSavings().add(
                            activity.couponAmount);
                    activity.totalSalesText.setText(activity.getString(R.string.price_symbol)
                                    + MoneyFormat.formatRounded(activity.totalAmount.doubleValue())
                    );
                    activity.totalSavingsText.setText(activity.getResources().getString(R.string.price_symbol)
                                    + MoneyFormat.formatMoney(activity.totalSavings.doubleValue())
                    );
                    break;
                // 926 applies the same coupon reset as 925 but also hides the coupon row and
                // recomputes whether the savings row is shown.
                case 926:
                    CommonUtils.showShortToast(activity, activity.getResources().getString(
                            R.string.order_summary_coupon_not_first_order_926));
                    activity.couponAmount = new BigDecimal("0.00");
                    activity.couponLayout.setVisibility(View.GONE);
                    activity.totalAmount = activity.cartData.getTotalAmount();
                    activity.totalSavings = activity.cartData.getSavings().add(
                            activity.couponAmount);

                    activity.totalSalesText.setText(activity.getString(R.string.price_symbol)
                                    + MoneyFormat.formatRounded(activity.totalAmount.doubleValue())
                    );
                    activity.totalSavingsText.setText(activity.getResources().getString(R.string.price_symbol)
                                    + MoneyFormat.formatMoney(activity.totalSavings.doubleValue())
                    );
                    // BigDecimal.compareTo returns only -1, 0 or 1, so != 1 hides the savings row
                    // when savings plus coupon is zero or negative.
                    if (activity.cartData.getSavings().add(activity.couponAmount).compareTo(
                            BigDecimal.ZERO) != 1) {
                        activity.totalSavingsLayout.setVisibility(View.GONE);
                    } else {
                        activity.totalSavingsLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case 927:
                    CommonUtils.showShortToast(activity, activity.getResources().getString(
                            R.string.order_summary_coupon_expire_927));
                    // 927 also writes a 0.00 coupon into the shared UserInfoEntity and calls
                    // saveUserData, so the zero coupon reaches other readers of the user data, not
                    // only this screen.
                    activity.couponAmount = new BigDecimal("0.00");
                    UserInfoEntity userInfoEntity = UserInfoEntity.getInstance(activity);
                    userInfoEntity.setCoupon(new BigDecimal("0.00"));
                    UserInfoEntity.saveUserData(activity);
                    activity.couponLayout.setVisibility(View.GONE);
                    activity.totalAmount = activity.cartData.getTotalAmount();
                    activity.totalSavings = activity.cartData.getSavings().add(
                            activity.couponAmount);
                    // The displayed values are read from cartData again rather than from the
                    // fields just assigned; they are equal, e.g. cart savings 6.00 plus coupon
                    // 0.00 shows 6.00.
                    activity.totalSalesText.setText(activity.getString(R.string.price_symbol)
                                    + MoneyFormat.formatRounded(activity.cartData.getTotalAmount().doubleValue())
                    );
                    activity.totalSavingsText.setText(activity.getResources().getString(R.string.price_symbol)
                                    + MoneyFormat.formatMoney(activity.cartData.getSavings().add(
                                    activity.couponAmount).doubleValue())
                    );
                    if (activity.cartData.getSavings().add(activity.couponAmount).compareTo(
                            BigDecimal.ZERO) != 1) {
                        activity.totalSavingsLayout.setVisibility(View.GONE);
                    } else {
                        activity.totalSavingsLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case 928:
                    CommonUtils.showShortToast(activity, activity.getResources().getString(
                            R.string.order_summary_coupon_used_928));

                    activity.couponAmount = new BigDecimal("0.00");
                    // 928 also writes the zero coupon into generateOrdersRequestEntity, so the
                    // next submission built from that entity carries 0.00.
                    activity.generateOrdersRequestEntity.setCoupon(activity.couponAmount);
                    activity.couponLayout.setVisibility(View.GONE);
                    activity.totalAmount = activity.cartData.getTotalAmount();
                    activity.totalSavings = activity.cartData.getSavings().add(
                            activity.couponAmount);

                    activity.totalSalesText.setText(activity.getString(R.string.price_symbol)
                                    + MoneyFormat.formatRounded(activity.cartData.getTotalAmount().doubleValue())
                    );
                    activity.totalSavingsText.setText(activity.getResources().getString(R.string.price_symbol)
                                    + MoneyFormat.formatMoney(activity.cartData.getSavings().add(
                                    activity.couponAmount).doubleValue())
                    );
                    if (activity.cartData.getSavings().add(activity.couponAmount).compareTo(
                            BigDecimal.ZERO) != 1) {
                        activity.totalSavingsLayout.setVisibility(View.GONE);
                    } else {
                        activity.totalSavingsLayout.setVisibility(View.VISIBLE);
                    }

                    break;
                case 951:
                case 952:
                    // 951 and 952 pass the server's message and code on to showOverLimitNotice.
                    activity.showOverLimitNotice(errorMessage, errorCode);
                    break;
                case 1001:
                    DebugLog.log("create order failed 1001");
                    CommonUtils.showShortToast(activity, activity.getString(R.string.order_summary_evoucher_expired));
                    // 1001 clears the selected voucher, its discount and the loaded list, sets
                    // voucherRequestResult to 0, which is neither the success value 1 nor the
                    // error value 2 set by OrderSummaryVoucherCallback, then reloads the vouchers
                    // while the screen stays open.
                    activity.currentVoucherId = "";
                    activity.voucherDiscount = new BigDecimal("0.00");
                    activity.voucherRequestResult = 0;
                    activity.evoucherList.clear();
                    activity.loadEvoucher();
                    break;
                // 7777 shows no toast and does not navigate; only the button re-enable and loader
                // dismissal above take effect.
                case 7777:
                    break;
                default:
                    CommonUtils.showShortToast(activity, activity.getResources().getString(
                            R.string.order_summary_general_tips));
                    activity.returnToHome();

                    break;
            }
        }
    }

    @Override
    protected void handleUnauthorized() {
        // A finishing activity skips the login launch; request code 605 lets the activity tell
        // this login result apart from the one OrderSummaryVoucherCallback starts with 604.
        if (activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(intent, 605);
    }
}
