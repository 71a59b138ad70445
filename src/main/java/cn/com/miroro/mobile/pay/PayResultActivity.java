/*
 * Shows the outcome of a payment from extras sent by PayActivity or PayResultCallback: order
 * number, amount after coupon and voucher, date, and a success or failure state. Failure shows a
 * reason and a pay-again button that reopens PayActivity for the same order. On success, onResume
 * hides the share image and requests the default event voucher that the share click needs.
 */
package cn.com.miroro.mobile.pay;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.miroro.mobile.MainTabActivity;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.reference.EvoucherEntity;
import cn.com.miroro.mobile.account.reference.ReferenceActivity;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.baseClass.BaseActivity;
import cn.com.miroro.mobile.common.networkAccess.RequestManager;
import cn.com.miroro.mobile.common.parser.ApiEndpoints;
import cn.com.miroro.mobile.order.list.OnlineOrdersActivity;

import java.math.BigDecimal;

public class PayResultActivity extends BaseActivity {

	private Button showOrderButton;
	private Button continueShoppingButton;
	private TextView orderText;
	private TextView totalText;
	private TextView dateText;
	private TextView stateText;
	private ImageView cancelImage;
	private TextView invoiceTipText;
	private TextView cancelReasonText;
	private Button payAgainButton;
	ImageView shareImage;

	private String orderId;
	private BigDecimal orderTotal;
	private String orderDate;
	private boolean paySuccess;
	private int payType;
	private String invoiceType;

	/**
	 * Reset on each resume after success. The share click opens ReferenceActivity only when this
	 * is non-null.
	 */
	EvoucherEntity referenceEvoucher = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_result);
		// 初始化订单结果页面
		initResultViews();
		// 显示订单结果及订单信息
		showPayResult();
	}

	private void initResultViews() {
		orderText = (TextView) findViewById(R.id.pay_result_order);
		totalText = (TextView) findViewById(R.id.pay_result_total);
		dateText = (TextView) findViewById(R.id.pay_result_date);
		stateText = (TextView) findViewById(R.id.pay_result_state);
		cancelImage = (ImageView) findViewById(R.id.pay_result_cancel);
		showOrderButton = (Button) findViewById(R.id.pay_result_show_order);
		payAgainButton = (Button) findViewById(R.id.pay_result_pay_again);
		continueShoppingButton = (Button) findViewById(R.id.pay_result_continue_shopping);
		invoiceTipText = (TextView) findViewById(R.id.pay_result_invoice_tip);
		cancelReasonText = (TextView) findViewById(R.id.pay_result_order_cancel_reason);
		shareImage = (ImageView) findViewById(R.id.pay_result_share_img);

		showOrderButton.setOnClickListener(this);
		// Pay again goes through the base-class double-click guard; the other buttons use plain
		// clicks.
		setOnNoDoubleClick(payAgainButton);
		continueShoppingButton.setOnClickListener(this);
		cancelImage.setOnClickListener(this);
		shareImage.setOnClickListener(this);
	}

	private boolean isFtzCheckout;
	private void showPayResult() {
		String totalPriceStr = null;
		// 订单对象
		orderId = getIntent().getStringExtra("orderId");
		totalPriceStr = getIntent().getStringExtra("orderTotal");
		// A missing total falls back to 0.00 so the parse succeeds. The coupon and voucher extras
		// must be numeric when present.
		totalPriceStr = TextUtils.isEmpty(totalPriceStr) ? "0.00" : totalPriceStr;
		orderTotal = new BigDecimal(totalPriceStr);
		orderDate = getIntent().getStringExtra("orderDate");
		paySuccess = getIntent().getBooleanExtra("paySuccess", false);
		payType = getIntent().getIntExtra("payType", -1);
		invoiceType = getIntent().getStringExtra("invoiceType");
		isFtzCheckout = getIntent().getBooleanExtra("isftzCheckout", false);
		String coupon = getIntent().getStringExtra("orderCoupon");
		// 支付页面的总价是整单的总价 ，包括优惠券，电子券的金额
		if (!TextUtils.isEmpty(coupon)) {
			BigDecimal bcoupon = new BigDecimal(
					getIntent().getStringExtra("orderCoupon"));
			orderTotal = orderTotal.subtract(bcoupon);
		}

		// 获取实际电子券抵扣金额，如果有
		String currentVoucherDiscount = getIntent().getStringExtra("currentVoucherDiscount");
		if (!TextUtils.isEmpty(currentVoucherDiscount)) {
			BigDecimal currentDiscount = new BigDecimal(
					getIntent().getStringExtra("currentVoucherDiscount"));
			orderTotal = orderTotal.subtract(currentDiscount);
		}
		String failedString = getIntent().getStringExtra("failedString");

		orderText.setText(getString(R.string.pay_result_order) + orderId);
		totalText.setText(getString(R.string.price_symbol)
				+ orderTotal.divide(BigDecimal.ONE, 2, BigDecimal.ROUND_DOWN)
						.toString());
		dateText.setText(getString(R.string.pay_result_date)
				+ CommonUtils.formatTimestampDate(orderDate));

		if (paySuccess) {
			stateText.setText(R.string.pay_result_tip_success);
			stateText.setTextColor(0XFF6DC97E);
			continueShoppingButton.setVisibility(View.VISIBLE);
			payAgainButton.setVisibility(View.GONE);
			cancelReasonText.setText(getString(R.string.pay_waiting_confim));
			cancelReasonText.setVisibility(View.VISIBLE);
			cancelReasonText.setTextColor(0XFF6DC97E);
			shareImage.setVisibility(View.VISIBLE);
		} else {
			CommonUtils.showShortToast(this,
					getString(R.string.pay_result_tip_failed_tip));
			stateText.setText(R.string.pay_result_tip_failed);
			stateText.setTextColor(0XFFFF8044);
			Drawable left = getResources().getDrawable(R.drawable.pay_failed);
			left.setBounds(0, 0, left.getMinimumWidth(), left
					.getMinimumHeight());
			stateText.setCompoundDrawables(left, null, null, null);
			continueShoppingButton.setVisibility(View.GONE);
			payAgainButton.setVisibility(View.VISIBLE);
			shareImage.setVisibility(View.GONE);
			// When failedString is null, the reason line keeps its layout state.
			if (failedString != null) {
				cancelReasonText.setText(failedString);
				cancelReasonText.setVisibility(View.VISIBLE);
				cancelReasonText.setTextColor(0XFFFF8044);
			}
		}
		// The invoice tip shows only for gift-card payments whose invoiceType is neither empty nor
		// "0". payType defaults to -1 when the extra is absent.
		if (payType == PayActivity.WALMARTCARD && !TextUtils.isEmpty(invoiceType)
				&& !invoiceType.equals("0")) {
			invoiceTipText.setVisibility(View.VISIBLE);
		} else
			invoiceTipText.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		// This also runs right after onCreate, so on success the share image that showPayResult
		// made visible is hidden again and the voucher is requested anew through EvoucherCallback.
		super.onResume();
		if (paySuccess) {
			referenceEvoucher = null;
			shareImage.setVisibility(View.GONE);
			loadEvoucher();
		}
	}

	private void loadEvoucher() {
		RequestManager newactivity = new RequestManager(this);
		EvoucherCallback callback = new EvoucherCallback(this, this);
		newactivity.post(ApiEndpoints.orderDefaultEventUrl(), callback);
	}

	@Override
	public void onNoDoubleClick(View v) {
		switch (v.getId()) {
		case R.id.pay_result_pay_again:
			// Reopens PayActivity with the already-reduced total and the Alipay-only flag, but
			// without coupon or voucher extras, then closes this screen.
			Intent payIntent = new Intent(this, PayActivity.class);
			payIntent.putExtra("orderDate", orderDate);
			payIntent.putExtra("orderId", orderId);
			payIntent.putExtra("totalPrice", "" + orderTotal);
			payIntent.putExtra("isftzCheckout", isFtzCheckout);
			startActivity(payIntent);
			finish();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_result_cancel:
			finish();
			break;
		case R.id.pay_result_show_order:
			startActivity(new Intent(PayResultActivity.this, OnlineOrdersActivity.class));
			finish();
			break;
		case R.id.pay_result_continue_shopping:
			MainTabActivity.resetSelectedTab();
			finish();
			break;
		case R.id.pay_result_share_img:
			if (referenceEvoucher == null) {
				CommonUtils.showShortToast(PayResultActivity.this,
						getString(R.string.reference_no_event));
			} else {
				Intent intent = new Intent(PayResultActivity.this,
						ReferenceActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("defaultReferenceEvent", referenceEvoucher);
				intent.putExtras(bundle);
				// SINGLE_TOP reuses a ReferenceActivity already on top instead of stacking
				// another.
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back resets the main tab selection, then falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MainTabActivity.resetSelectedTab();
		}
		return super.onKeyDown(keyCode, event);
	}
}
