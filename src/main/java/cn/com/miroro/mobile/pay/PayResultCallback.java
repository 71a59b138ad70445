/*
 * Turns an Alipay outcome into a PayResultActivity launch and a server report. Both paths clear
 * the stack down to MainTabActivity and pass the unreduced total along with PayActivity's coupon
 * and voucher strings, so the result screen does the subtraction. Both then report ALIPAY with the
 * raw code through PayActivity.reportPayResult.
 */
package cn.com.miroro.mobile.pay;

import android.content.Intent;
import android.text.TextUtils;

import cn.com.miroro.mobile.ActivityStack;
import cn.com.miroro.mobile.MainTabActivity;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.pay.alipay.PayResultListener;

import java.math.BigDecimal;

/**
 * The callback for Alipay
 * 
 */
class PayResultCallback implements PayResultListener {

	private final String orderId;
	private final BigDecimal orderTotal;
	final PayActivity payActivity;
	private final String orderDate;

	PayResultCallback(PayActivity payActivity, String orderId,
			BigDecimal orderTotal, String orderDate) {
		this.payActivity = payActivity;
		this.orderId = orderId;
		this.orderTotal = orderTotal;
		this.orderDate = orderDate;
	}

	@Override
	public void onSuccess(String error) {
		ActivityStack.finishOthers(MainTabActivity.class);
		Intent intent = new Intent();
		intent.setClass(payActivity, PayResultActivity.class);
		intent.putExtra("paySuccess", true);
		intent.putExtra("orderId", orderId);
		intent.putExtra("orderTotal", orderTotal.toString());
		intent.putExtra("orderDate", orderDate);
		intent.putExtra("failedString", "");
		// invoiceType is forwarded only on success, and only when non-empty.
		if (!TextUtils.isEmpty(payActivity.invoiceType))
			intent.putExtra("invoiceType", payActivity.invoiceType);
		intent.putExtra("isftzCheckout", payActivity.isFtzCheckout);
		intent.putExtra("orderCoupon", payActivity.orderCoupon);
		intent.putExtra("currentVoucherDiscount", payActivity.currentVoucherDiscount);
		payActivity.startActivity(intent);
		payActivity.reportPayResult(PayActivity.ALIPAY, error, orderId);
	}

	@Override
	public void onFailure(String error) {
		// The default text is the generic message plus the code. The four matched codes each get
		// their own string, without the code. error must be non-null, since equals is called on
		// it.
		String failedString = payActivity.getString(R.string.pay_result_pay_error_default)
				+ "\ncode = " + error;

		if (error.equals("8000")) {
			failedString = payActivity
					.getString(R.string.pay_result_pay_error_8000);
		} else if (error.equals("4000")) {
			failedString = payActivity
					.getString(R.string.pay_result_pay_error_4000);
		} else if (error.equals("6001")) {// 用户中途取消
			failedString = payActivity
					.getString(R.string.pay_result_pay_error_cancel);
		} else if (error.equals("6002")) {
			failedString = payActivity
					.getString(R.string.pay_result_pay_error_6002);
		}
		ActivityStack.finishOthers(MainTabActivity.class);
		Intent intent = new Intent();
		intent.setClass(payActivity, PayResultActivity.class);
		intent.putExtra("paySuccess", false);
		intent.putExtra("orderId", orderId);
		intent.putExtra("orderTotal", orderTotal.toString());
		intent.putExtra("orderDate", orderDate);
		intent.putExtra("failedString", failedString);
		intent.putExtra("isftzCheckout", payActivity.isFtzCheckout);
		intent.putExtra("orderCoupon", payActivity.orderCoupon);
		intent.putExtra("currentVoucherDiscount", payActivity.currentVoucherDiscount);
		payActivity.startActivity(intent);
		payActivity.reportPayResult(PayActivity.ALIPAY, error, orderId);
	}
}
