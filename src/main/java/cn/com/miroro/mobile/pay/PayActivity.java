/*
 * Offers payment methods for one order and dispatches the chosen one. The order comes in as intent
 * extras; one selection is tracked, and confirm sends it to Alipay, WeChatPay, the gift-card
 * screen, or a UnionPay transaction-number request used by both bank card and credit card. The
 * credit-card path can first show an advert overlay and submit with sync=true, after which
 * runAfterAdvertise starts the UnionPay plugin and hides the overlay. Gift-card and UnionPay
 * results return through onActivityResult, and Alipay results through PayResultCallback. Each of
 * these opens PayResultActivity and reports to the server through reportPayResult.
 */
package cn.com.miroro.mobile.pay;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.miroro.mobile.ActivityStack;
import cn.com.miroro.mobile.MainTabActivity;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.baseClass.BaseActivity;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.RequestManager;
import cn.com.miroro.mobile.common.parser.ApiEndpoints;
import cn.com.miroro.mobile.giftcard.GiftCardActivity;
import cn.com.miroro.mobile.order.list.OnlineOrdersActivity;
import cn.com.miroro.mobile.pay.alipay.AlipayManager;
import cn.com.miroro.mobile.pay.alipay.PayOrder;
import cn.com.miroro.mobile.pay.wechat.WeChatPay;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.unionpay.UPPayAssistEx;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends BaseActivity {

	private ImageView alipayMark;
	private ImageView bankcardMark;
	private ImageView walmartCardMark;
	private ImageView wechatMark;
	private Button confirmPayButton;

	private String orderId;
	private BigDecimal orderTotal;
	private String orderDate;
	String orderCoupon;
	String currentVoucherDiscount;
	String invoiceType;
	/**
	 * Read from the "isftzCheckout" extra. When true, only the Alipay row is shown and the
	 * credit-card views are never bound. It is package-visible so PayResultCallback can forward
	 * it.
	 */
	boolean isFtzCheckout;

	/**
	 * Pay-type codes. PayResultActivity compares against WALMARTCARD, and reportPayResult sends
	 * them to the server as payType.
	 */
	static final int ALIPAY = 1;
	static final int WECHAT = 2;
	static final int BANKCARD = 3;
	static final int WALMARTCARD = 4;
	static final int WALMARTCREDITCARD = 5;
	/**
	 * 0 means nothing is chosen yet, and onNoDoubleClick refuses to submit while it is 0.
	 */
	private int selectedPayType = 0;

	/**
	 * Set at confirm time, unlike selectedPayType, which changes on every row tap.
	 * onActivityResult reports this value, so a tap after confirming does not change what is
	 * reported.
	 */
	private int submittedPayType = 0;

	/**
	 * Runs HideAdRunnable posted by runAfterAdvertise; onDestroy clears its queue.
	 */
	Handler handler = new Handler();
	/**
	 * Transaction number passed to UPPayAssistEx.startPay. It starts empty and is package-visible.
	 */
	String unionPayTn = "";
	private String unionPayMode = "00";
	private ImageView walmartCreditCardMark;
	private TextView walmartCreditCardTitle;
	private TextView walmartCreditCardDesc;
	/**
	 * Stamped in submitOrderPayment just before the transaction-number request is posted.
	 */
	long requestTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_pay);
		// 设置页面
		initPayViews();
	}

	/**
	 * Binds the rows and hides all but Alipay for the Alipay-only checkout, then reads the order
	 * extras. The totalPrice extra must be a numeric string, because new BigDecimal throws on null
	 * or non-numeric text.
	 */
	protected void initPayViews() {

		ImageView backToCart = (ImageView) findViewById(R.id.back_to_cart);
		RelativeLayout alipayButton = (RelativeLayout) findViewById(R.id.order_pay_alipay);
		RelativeLayout bankcardButton = (RelativeLayout) findViewById(R.id.order_pay_bankcard);
		RelativeLayout walmartcardButton = (RelativeLayout) findViewById(R.id.order_pay_walmartcard);
		RelativeLayout wechatButton = (RelativeLayout) findViewById(R.id.order_pay_wechat);
		RelativeLayout walmartCreditcardButton = (RelativeLayout) findViewById(R.id.order_pay_walmartcreditcard);
		
		isFtzCheckout = this.getIntent().getBooleanExtra("isftzCheckout", false);
		if(isFtzCheckout){
			bankcardButton.setVisibility(View.GONE);
			walmartcardButton.setVisibility(View.GONE);
			wechatButton.setVisibility(View.GONE);
			walmartCreditcardButton.setVisibility(View.GONE);
		}
		
		alipayMark = (ImageView) findViewById(R.id.order_pay_alipay_mark);
		bankcardMark = (ImageView) findViewById(R.id.order_pay_bankcard_mark);
		walmartCardMark = (ImageView) findViewById(R.id.order_pay_walmartcard_mark);
		wechatMark = (ImageView) findViewById(R.id.order_pay_wechat_mark);
		// The credit-card option appears only outside the Alipay-only checkout and when getBocTitle
		// returns text. Otherwise walmartCreditCardMark stays null, which is why selectPayType
		// checks it.
		if(!isFtzCheckout && !TextUtils.isEmpty(CommonUtils.getBocTitle(this))){
			walmartCreditCardMark = (ImageView) findViewById(R.id.order_pay_walmartcreditcard_mark);
			walmartCreditCardTitle = (TextView) findViewById(R.id.order_pay_walmartcreditcard_title);
			walmartCreditCardDesc = (TextView) findViewById(R.id.order_pay_walmartcreditcard_desc);
			walmartCreditCardTitle.setText(CommonUtils.getBocTitle(this));
			if(TextUtils.isEmpty(CommonUtils.getBocDesc(this)))
				walmartCreditCardDesc.setVisibility(View.GONE);
			else{
				walmartCreditCardDesc.setVisibility(View.VISIBLE);
				walmartCreditCardDesc.setText(CommonUtils.getBocDesc(this));
			}
			walmartCreditcardButton.setOnClickListener(this);
			walmartCreditcardButton.setVisibility(View.VISIBLE);
			loadWalmartCreditCardImage();
		}else{
			walmartCreditcardButton.setVisibility(View.GONE);
		}
		confirmPayButton = (Button) findViewById(R.id.confirom_and_pay);

		backToCart.setOnClickListener(this);
		alipayButton.setOnClickListener(this);
		bankcardButton.setOnClickListener(this);
		walmartcardButton.setOnClickListener(this);
		wechatButton.setOnClickListener(this);

		// selectedPayType is still 0 when this runs from onCreate, so confirm starts with an
		// interval of 500. onNoDoubleClick raises it to 3000 on the first real submission.
		if (selectedPayType == 0)
			setClickInterval(500);
		setOnNoDoubleClick(confirmPayButton);

		// 将订单数据对象传递到页面
		orderId = getIntent().getStringExtra("orderId");
		invoiceType = getIntent().getStringExtra("invoiceType");
		String totalPrice = getIntent().getStringExtra("totalPrice");
		orderTotal = new BigDecimal(totalPrice);
		orderDate = getIntent().getStringExtra("orderDate");
		orderCoupon = getIntent().getStringExtra("orderCoupon");
		currentVoucherDiscount = getIntent().getStringExtra("currentVoucherDiscount");
	}
	
	/**
	 * Fetches the credit-card image with memory and disk caching. PayImageLoadingListener ignores
	 * every outcome, so nothing here uses the bitmap; the cache options let showAdvertise load it
	 * again.
	 */
	private void loadWalmartCreditCardImage(){
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888)
		.build();
		ImageLoader.getInstance().loadImage(CommonUtils.getBocImage(this), defaultOptions,
				new PayImageLoadingListener(this));
	}

	@Override
	public void onNoDoubleClick(View v) {
		switch (v.getId()) {
		case R.id.confirom_and_pay:
			if (selectedPayType == 0) {
				String message = getString(R.string.select_pay_type);
				CommonUtils.showToast(this, message, 1000);
			} else {
				// Only the switch from 500 changes the interval, so later confirms keep 3000.
				if(getClickInterval() == 500)
					setClickInterval(3000);
				submitSelectedPay();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_to_cart:
			ActivityStack.finishOthers(MainTabActivity.class);
			finish();
			startActivity(new Intent(PayActivity.this, OnlineOrdersActivity.class));
			break;
		case R.id.order_pay_alipay:
			selectPayType(ALIPAY);
			break;
		case R.id.order_pay_wechat:
			selectPayType(WECHAT);
			break;
		case R.id.order_pay_bankcard:
			selectPayType(BANKCARD);
			break;
		case R.id.order_pay_walmartcard:
			selectPayType(WALMARTCARD);
			break;
		case R.id.order_pay_walmartcreditcard:
			selectPayType(WALMARTCREDITCARD);
			break;
		}
	}

	/**
	 * Each branch stores submittedPayType first, so the value reported later matches what was
	 * confirmed. Credit card shows the overlay and submits with sync=true only when both the title
	 * and the image are set; otherwise it takes the same request as bank card.
	 */
	private void submitSelectedPay() {
		switch (selectedPayType) {
		case WALMARTCREDITCARD:
			submittedPayType = WALMARTCREDITCARD;
			Logger.printError(TAG, "BoComm image url=" + CommonUtils.getBocImage(this));
			if (TextUtils.isEmpty(CommonUtils.getBocTitle(this))
					|| TextUtils.isEmpty(CommonUtils.getBocImage(this))) {
				Logger.printError(TAG, "no set BoComm advertise image");
				submitOrderPayment(false, orderId, orderTotal);
			} else {
				Logger.printError(TAG, "set and show BoComm advertise image");
				showAdvertise();
			}
			break;
		case WALMARTCARD:
			submittedPayType = WALMARTCARD;
			Intent giftCardIntent = new Intent(this, GiftCardActivity.class);
			giftCardIntent.putExtra("orderId", orderId);
			// Amount in cents as a string: 12.345 becomes 1234.5, and intValue truncates it to
			// "1234".
			giftCardIntent.putExtra("amount", orderTotal.multiply(new BigDecimal("100.00")).intValue()+"");
			// Request code 101 marks the gift-card result for onActivityResult.
			startActivityForResult(giftCardIntent, 101);
			break;
		case BANKCARD:
			submittedPayType = BANKCARD;
			submitOrderPayment(false, orderId, orderTotal);
			break;
		case ALIPAY:
			submittedPayType = ALIPAY;
			payByAlipay(orderId, orderId, orderTotal, orderDate);
			break;
		case WECHAT:
			submittedPayType = WECHAT;
			payByWechat(orderId, orderId, orderTotal, orderCoupon, currentVoucherDiscount, orderDate);
			break;
		}
	}

	/**
	 * Clears every check mark, then shows the one for payType. walmartCreditCardMark is null when
	 * that row was never bound, hence the checks. An unknown payType clears the marks and leaves
	 * selectedPayType unchanged.
	 */
	private void selectPayType(int payType) {
		alipayMark.setVisibility(View.GONE);
		bankcardMark.setVisibility(View.GONE);
		walmartCardMark.setVisibility(View.GONE);
		wechatMark.setVisibility(View.GONE);
		if(walmartCreditCardMark != null)
			walmartCreditCardMark.setVisibility(View.GONE);
		switch (payType) {
		case ALIPAY:
			selectedPayType = ALIPAY;
			alipayMark.setVisibility(View.VISIBLE);
			break;
		case WECHAT:
			selectedPayType = WECHAT;
			wechatMark.setVisibility(View.VISIBLE);
			break;
		case BANKCARD:
			selectedPayType = BANKCARD;
			bankcardMark.setVisibility(View.VISIBLE);
			break;
		case WALMARTCARD:
			selectedPayType = WALMARTCARD;
			walmartCardMark.setVisibility(View.VISIBLE);
			break;
		case WALMARTCREDITCARD:
			selectedPayType = WALMARTCREDITCARD;
			if(walmartCreditCardMark != null)
				walmartCreditCardMark.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * As called from submitSelectedPay, origincost receives orderCoupon and coupon receives
	 * currentVoucherDiscount. The total reaches WeChatPay without reduction.
	 */
	private void payByWechat(final String orderId, final String outTradeNo,
			final BigDecimal totalFee, final String origincost, final String coupon, String orderDate) {
		WeChatPay.getInstance().pay(this, orderId, totalFee, origincost, coupon, orderDate);
	}

	/**
	 * Alipay is charged the total minus the coupon and voucher fields, cut to two decimals by
	 * rounding down. For example, 100.00 - 10 - 5.555 = 84.445, sent as 84.44. PayResultCallback
	 * still gets the unreduced total.
	 */
	private void payByAlipay(String orderId, String outTradeNo, BigDecimal totalFee,
			String orderDate) {
		AlipayManager alipayManager = new AlipayManager(new PayResultCallback(this,
				orderId, totalFee, orderDate));
		String productName = getString(R.string.alipay_item_name);
		String productDescription = getString(R.string.alipay_item_detail);
		// 订单总价包括优惠券，电子券的金额，实际支付金额需扣除
		BigDecimal payAmount = totalFee;
		if (!TextUtils.isEmpty(orderCoupon)) {
			payAmount = payAmount.subtract(new BigDecimal(orderCoupon));
		}
		if (!TextUtils.isEmpty(currentVoucherDiscount)) {
			payAmount = payAmount.subtract(new BigDecimal(currentVoucherDiscount));
		}
		PayOrder payOrder = new PayOrder(orderId, productName,
				productDescription,
				payAmount.divide(BigDecimal.ONE, 2, BigDecimal.ROUND_DOWN).doubleValue());
		alipayManager.pay(this, payOrder);
	}
	
	/**
	 * Launches the UnionPay plugin with unionPayTn and unionPayMode. It returns false when
	 * startPay gives 2 or -1, the codes logged as a missing or outdated plugin, and in that case
	 * shows a dialog offering the install.
	 */
	final boolean startUnionPay(){
		// 银联支付
		boolean success = true;
		int ret = UPPayAssistEx.startPay(PayActivity.this, null, null,
				unionPayTn, unionPayMode);
		if (ret == 2 || ret == -1) {
			Logger.printInfo("devlog", " plugin not found or need upgrade!!!");
			// 插件未安装或需要升级
			AlertDialog.Builder builder = new AlertDialog.Builder(
					PayActivity.this);
			builder.setTitle(getString(R.string.dialog_tip));
			builder.setMessage(getString(R.string.union_pay_dialog_message));
			// The confirm-labelled button installs the plugin; the cancel-labelled one goes to
			// DismissClickListener.
			builder.setNegativeButton(getString(R.string.dialog_confirm),
					new InstallPluginClickListener(PayActivity.this));
			builder.setPositiveButton(getString(R.string.dialog_cancel),
					new DismissClickListener(PayActivity.this));
			builder.create().show();
			success = false;
		}
		return success;
	}

	/**
	 * Union pay via china unionpay network
	 */
	private void submitOrderPayment(boolean sync, String orderId,
			BigDecimal totalFee) {
		JSONObject orderObject = new JSONObject();
		try {
			orderObject.put("orderId", orderId);
			orderObject.put("amount", totalFee.toString() + "");
		} catch (Exception e) {
			Logger.logException(e);
		}
		requestTime = System.currentTimeMillis();
		RequestManager requestManager = new RequestManager(PayActivity.this);
		requestManager.post(ApiEndpoints.unionpayTnUrl(),
				orderObject.toString(), new PayCallback(PayActivity.this, this,
						sync));
	}

	/**
	 * Handles every result except the single pair of requestCode 101 with resultCode -1999, which
	 * returns silently. PayResultActivity opens only when the extras carry a non-empty pay_result.
	 * Any value other than the four matched ones opens it without a paySuccess extra, which
	 * PayResultActivity reads as false.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (-1999 != resultCode || 101 != requestCode) {
			ActivityStack.finishOthers(MainTabActivity.class);
			Intent intent = new Intent();
			intent.setClass(PayActivity.this, PayResultActivity.class);
			intent.putExtra("orderId", orderId);
			intent.putExtra("orderTotal", orderTotal.toString());
			intent.putExtra("orderDate", orderDate);
			intent.putExtra("orderCoupon", orderCoupon);
			if (!TextUtils.isEmpty(invoiceType)) {
				intent.putExtra("invoiceType", invoiceType);
			}
			intent.putExtra("currentVoucherDiscount", currentVoucherDiscount);
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String result = bundle.getString("pay_result");
					String error = bundle.getString("code");
					if (!TextUtils.isEmpty(result)) {
						if (result.equalsIgnoreCase("success")) {
							// 交易成功
							intent.putExtra("paySuccess", true);
							intent.putExtra("failedString", "");
							// payType is added only on success, so PayResultActivity's WALMARTCARD
							// invoice tip can appear only for successful results from here.
							intent.putExtra("payType", selectedPayType);
							// A missing code is replaced by the result word in the success, fail
							// and cancel cases. For notSuccess, the raw value, possibly null, is
							// reported.
							error = error == null ? "success" : error;
						} else if (result.equalsIgnoreCase("fail")) {
							// 交易失败
							intent.putExtra("paySuccess", false);
							intent.putExtra("failedString",
									getString(R.string.pay_result_pay_error_default));
							error = error == null ? "fail" : error;
						} else if (result.equalsIgnoreCase("notSuccess")) {
							// 交易失败：支付插件返回交易失败
							intent.putExtra("paySuccess", false);
							intent.putExtra("failedString",
									getString(R.string.pay_result_not_enough_money));
						} else if (result.equalsIgnoreCase("cancel")) {
							// 交易取消
							intent.putExtra("paySuccess", false);
							intent.putExtra("failedString",
									getString(R.string.pay_result_pay_error_cancel));
							error = error == null ? "cancel" : error;
						}
						startActivity(intent);

						// Reports submittedPayType, not the row currently selected.
						reportPayResult(submittedPayType, error, orderId);
					}
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the order list after clearing the stack down to MainTabActivity. The key
		// event still goes to the default handling afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ActivityStack.finishOthers(MainTabActivity.class);
			finish();
			startActivity(new Intent(PayActivity.this, OnlineOrdersActivity.class));
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Report pay result to server
	 * 
	 * @param orderId
	 */
	void reportPayResult(int payType, String errCode, String orderId) {
		RequestManager payResult = new RequestManager(PayActivity.this);
		JSONObject orderIdJSONObject = new JSONObject();
		Logger.printInfo("devlog", "payType=" + payType);
		try {
			orderIdJSONObject.put("orderId", orderId);
			orderIdJSONObject.put("code", errCode);
			orderIdJSONObject.put("payType", payType);
		} catch (JSONException e) {
			Logger.logException(e);
		}
		payResult.post(ApiEndpoints.paidSyncNotifyUrl(),
				orderIdJSONObject.toString(), new EmptyPayCallback(
						PayActivity.this, this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a pending HideAdRunnable so it does not run after the activity is destroyed.
		handler.removeCallbacksAndMessages(null);
	}

	@SuppressLint("NewApi")
	private void showAdvertise() {
		findViewById(R.id.advertise_rly).setVisibility(View.VISIBLE);
		findViewById(R.id.advertise_rly).setAlpha(1);
		ImageView advertiseImage = (ImageView) findViewById(R.id.order_pay_walmartcreditcard_advertise);
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888)
		.build();
		ImageLoader.getInstance().displayImage(CommonUtils.getBocImage(this), advertiseImage, defaultOptions);
		submitOrderPayment(true, orderId, orderTotal);
	}

	@SuppressLint("NewApi")
	final void runAfterAdvertise(boolean success, boolean advertiseVisible) {
		if(success){
			int delay = 0;
			if(advertiseVisible && startUnionPay()){
				delay = 500;
				findViewById(R.id.advertise_rly).animate().alpha(0.5f).setDuration(500).setListener(null);
			}
			handler.postDelayed(new HideAdRunnable(this), delay);
		}
	}
}
