/*
 * Shows the order confirmation screen for items picked in a cart, collects invoice and e-voucher
 * choices, and submits the order. onCreate reads the checkout type and the order request from the
 * Intent, then builds the views in initViews. Next it loads the saved invoice choice and starts
 * the e-voucher fetch. The fields holding coupon, voucher and total amounts are shared by the
 * footer totals, applyVoucherSelection and submitOrder, so the display and the submitted request
 * are built from the same values. The voucher picker and the login flow return through
 * onActivityResult with request codes 600 and 604.
 */
package cn.com.miroro.mobile.cart.orderSummary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.miroro.mobile.ActivityStack;
import cn.com.miroro.mobile.MainTabActivity;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.cart.CartInterface;
import cn.com.miroro.mobile.cart.CartManager;
import cn.com.miroro.mobile.cart.PpatAmountEnum;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.MaskTransformationMethod;
import cn.com.miroro.mobile.common.MaxByteLengthWatcher;
import cn.com.miroro.mobile.common.PreferenceUtil;
import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.common.parser.ApiEndpoints;
import cn.com.miroro.mobile.common.parser.MoneyFormat;
import cn.com.miroro.mobile.common.baseClass.BaseActivity;
import cn.com.miroro.mobile.common.dialog.LoadingDialog;
import cn.com.miroro.mobile.common.entity.EvoucherEntity;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.common.entity.UserInfoEntity;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.RequestManager;
import cn.com.miroro.mobile.common.util.StringUtil;
import cn.com.miroro.mobile.order.GenerateOrdersItem;
import cn.com.miroro.mobile.order.GenerateOrdersRequestEntity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 订单汇总/支付页面
 */
public class OrderSummaryActivity extends BaseActivity {
	private View headView, headFirstView, footView;
	ListView orderListView;
	OrderItemAdapter adapter;
	/**
	 * Not read or written anywhere else in this class.
	 */
	public int loadState = 1;
	/**
	 * Filled from UserInfoEntity in onCreate. It counts as applied only when it is above zero and
	 * the cart's total price plus service fee reaches couponThreshold.
	 */
	BigDecimal couponAmount = new BigDecimal("0.00");// 首单优惠金额
	private TextView couponText;
	BigDecimal couponThreshold = new BigDecimal("0.00");// 首单优惠使用门槛金额
	/**
	 * Cart total amount, minus the first-order coupon when the coupon applies. Set in
	 * initFooterTotals. It is the base that voucher discounts are subtracted from for display, and
	 * it is the order amount sent to the voucher fetch and to the voucher picker.
	 */
	BigDecimal totalAmount = new BigDecimal("0.00");// 正常情况下的订单总金额
	TextView totalSavingsText;
	TextView totalSalesText;
	LinearLayout couponLayout;
	LinearLayout totalSavingsLayout;
	BigDecimal totalSavings = new BigDecimal("0.00");// 总节省金额
	private LinearLayout evoucherLayout;
	private TextView evoucherLinkIcon;
	private TextView evoucherText;
	/**
	 * Discount of the voucher currently applied, or zero. submitOrder copies it into the request
	 * only when it is above zero.
	 */
	BigDecimal voucherDiscount = new BigDecimal("0.00");
	/**
	 * Vouchers offered for this order. The list is replaced by the one returned from the voucher
	 * picker, and a null result is swapped for an empty list.
	 */
	List<EvoucherEntity> evoucherList = new ArrayList<EvoucherEntity>();
	int voucherRequestResult = 0;// 标记电子券的请求结果，0：电子券正在加载；1：电子券请求成功；2：电子券请求失败
	/**
	 * An empty string means no voucher is selected. applyVoucherSelection can fill it with the
	 * first voucher's id automatically.
	 */
	String currentVoucherId = "";// 当前订单使用的优惠券的id

	// 配送时间
	private LinearLayout deliveryTimeLayout;

	private RelativeLayout taxPromptLayout;
	private TextView taxAmountText;
	private TextView taxPromptText;
	private LinearLayout eshopRuleLayout;
	private TextView ruleTextView;
	/**
	 * Either the regular cart manager or the FTZ cart manager, chosen by checkoutType in
	 * initViews. Every amount and item list on this page is read from it.
	 */
	CartInterface cartData;
	/**
	 * Request passed in by the previous screen. Delivery fields are read from it for display, and
	 * submitOrder fills in the rest before posting it.
	 */
	GenerateOrdersRequestEntity generateOrdersRequestEntity;
	//1:门店提货；2：送货到家
	private int deliveryMethod;

	private RelativeLayout masterStoreLayout;

	// 正常提货时的店铺信息
	private LinearLayout shippingFeeLayout;
	private TextView shippingFeeText;
	private LinearLayout needBagLayout;

	private TextView deliveryMethodText;
	private TextView deliveryTimeShowText;
	private TextView deliveryAddressTitleText;
	private TextView deliveryMethodTipsText;

	LoadingDialog loader;

	// 选择发票相关
	private LinearLayout invoiceLayout;
	private LinearLayout invoiceNormalLayout;
	private ImageView invoiceNormalCheck;
	private LinearLayout invoiceVatLayout;
	private ImageView invoiceVatCheck;
	private EditText invoiceEditText;
	private TextView invoiceTextView;
	private View invoiceFlowLayout;
	private View invoiceNoticeLayout;

	/** 协议相关 **/
	boolean ppatChecked;
	ImageView ppatCheckImage;

	// 按钮控件
	private ImageView cancelImage;
	Button commitButton;

	private TextView deliveryTimeText;// 送货时间
	private TextView deliveryAddressText;// 送货地址
	private TextView deliveryPhoneText;// 送货电话
	private TextView deliveryReceiverText;// 送货收件人
	private TextView deliveryAddressHint;
	private TextView deliveryIdCardText;
	private View deliveryIdCardLine;

	// 门店自提信息
	private TextView pickupStoreNameText;
	private TextView pickupStorePhoneText;
	private RelativeLayout pickupStoreInfoLayout;
	private View pickupStoreSeparator;

	int invoiceType;// 发票类型，invoiceType= 0:不开发票；invoiceType= 2:普通发票；invoiceType= 3:增值税发票。
	/**
	 * Set only when the order is submitted. It is the trimmed-check value for type 2 and an empty
	 * string otherwise.
	 */
	private String invoiceTitle = null;
	char checkoutType = '1';// 标识门店提货或电商结算 1:RPC门店提货；2：FTZ全球购电商

	private InvoiceFlowDialog invoiceHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_summary);
		// The extra key is spelled "chekoutType", so the sender must use the same key. A missing
		// extra falls back to '1', the store-pickup cart.
		checkoutType = getIntent().getCharExtra("chekoutType", '1');
		generateOrdersRequestEntity = (GenerateOrdersRequestEntity) getIntent().getSerializableExtra(
				"generateOrdersRequestEntity");
		// Copies the address into address1 so that both fields carry the same value in the
		// submitted request.
		generateOrdersRequestEntity.setAddress1(generateOrdersRequestEntity.getAddress());
		deliveryMethod = generateOrdersRequestEntity.getDeliveryMethod();
		loader = new LoadingDialog(this);
		couponAmount = UserInfoEntity.getInstance(this).getCoupon();
		couponThreshold = UserInfoEntity.getInstance(this).getCouponThreshold();
		// This reset is only a placeholder. loadInvoicePrefs overwrites it with the saved choice a
		// few lines later.
		invoiceType = 0;
		// initViews must run before initAdapter, because initFooterTotals inside it fills
		// checkedItems. It must also run before loadEvoucher, which needs totalAmount and the
		// voucher views.
		initViews();
		initAdapter();
		loadInvoicePrefs();
		loadEvoucher();
		invoiceHelper = new InvoiceFlowDialog(this);
	}

	/**
	 * Called from onPause, so the invoice type and title typed so far are kept when the user
	 * leaves and comes back.
	 */
	private void saveInvoicePrefs() {
		PreferenceUtil.putInt(this, "invoiceType", invoiceType);
		PreferenceUtil.putString(this, "invoiceWords", invoiceEditText.getText().toString());
	}

	/**
	 * The saved type is applied first, and both invoice text views then get the saved title. For
	 * type 0 the read-only label therefore shows the saved title, not the empty editor text copied
	 * by setInvoiceVisibility.
	 */
	private void loadInvoicePrefs() {
		invoiceType = PreferenceUtil.getInt(this, "invoiceType");
		String invoiceWords = PreferenceUtil.getString(this, "invoiceWords");
		refreshInvoiceSelection();
		invoiceEditText.setText(invoiceWords);
		invoiceTextView.setText(invoiceWords);
	}

	/**
	 * 清理掉发票用户的选择记录
	 * @param context
	 */
	public static void clearInvoicePrefs(Context context) {
		PreferenceUtil.putInt(context, "invoiceType", 0);
		PreferenceUtil.putString(context, "invoiceWords", "");
	}

	@Override
	protected void onPause() {
		saveInvoicePrefs();
		super.onPause();
	}

	private void initAdapter() {
		// checkedItems is already filled at this point, because onCreate calls initViews before
		// this method.
		Logger.printInfo("info", "list.size==" + checkedItems.size());
		adapter = new OrderItemAdapter(this, checkedItems);
		orderListView.setAdapter(adapter);
	}

	/**
	 * Syncs the two check icons and the editor's state with invoiceType. Only type 2 (normal
	 * invoice) makes the title editable. Type 3 shows the VAT icon with the editor locked, and
	 * type 0 leaves both icons unchecked. Any other value changes no icons.
	 */
	private void refreshInvoiceSelection() {
		setInvoiceVisibility(invoiceType);
		switch (invoiceType) {
		case 0:
			invoiceNormalCheck.setImageResource(R.drawable.favorite_check2x);
			invoiceVatCheck.setImageResource(R.drawable.favorite_check2x);
			invoiceEditText.setEnabled(false);
			invoiceEditText.setFocusable(false);
			break;
		case 3:
			invoiceNormalCheck.setImageResource(R.drawable.favorite_check2x);
			invoiceVatCheck.setImageResource(R.drawable.address_checked_icon);
			invoiceEditText.setEnabled(false);
			invoiceEditText.setFocusable(false);
			invoiceEditText.setFocusableInTouchMode(false);
			invoiceEditText.requestFocus();
		 break;
		case 2:
			invoiceNormalCheck.setImageResource(R.drawable.address_checked_icon);
			invoiceVatCheck.setImageResource(R.drawable.favorite_check2x);
			invoiceEditText.setEnabled(true);
			invoiceEditText.setFocusable(true);
			invoiceEditText.setFocusableInTouchMode(true);
			invoiceEditText.requestFocus();
		 break;
		}
	}

	/***
	 * 根据变化的invoiceType改变控件的可见性
	 * @param invoiceType
	 */
	private void setInvoiceVisibility(int invoiceType) {
		// The parameter shadows the field of the same name. In case 0 the local invoiceTitle also
		// shadows the field, so the trimmed editor text goes only to the read-only label and not
		// to the field.
		switch (invoiceType) {
		case 0:
			invoiceTextView.setVisibility(View.VISIBLE);
			invoiceFlowLayout.setVisibility(View.GONE);
			invoiceEditText.setVisibility(View.GONE);
			String invoiceTitle = invoiceEditText.getText().toString().trim();
			invoiceTextView.setText(invoiceTitle);
			break;
		case 2:
			// 非增值税发票时，隐藏标识,可编辑Title,不显示流程大图标
			invoiceTextView.setVisibility(View.GONE);
			invoiceFlowLayout.setVisibility(View.VISIBLE);
			invoiceNoticeLayout.setVisibility(View.GONE);
			invoiceEditText.setVisibility(View.VISIBLE);
			break;
		case 3:
			// 增值税发票时，Title固定，显示流程大图标
			invoiceTextView.setVisibility(View.GONE);
			invoiceFlowLayout.setVisibility(View.VISIBLE);
			invoiceNoticeLayout.setVisibility(View.VISIBLE);
			invoiceEditText.setVisibility(View.GONE);
		 break;
		}
	}

	private void initViews() {
		// 获取从购物车传输过来的购物车实例
		if ('1' == checkoutType) {
			// The cart instance chosen here decides every later amount and item lookup. Only '1'
			// selects the regular cart, so any other value uses the FTZ cart.
			cartData = CartManager.getInstance(this);
		} else {
			cartData = cn.com.miroro.mobile.cart.ftz.CartManager.getInstance(this);
		}
		orderListView = (ListView) findViewById(R.id.pay_confirm_listView);
		cancelImage = (ImageView) findViewById(R.id.pay_confirm_cancel);
		commitButton = (Button) findViewById(R.id.pay_confirm_commit);
		// The commit button is routed through setOnNoDoubleClick, so its click is handled in
		// onNoDoubleClick and not in onClick.
		setOnNoDoubleClick(commitButton);
		headView = LayoutInflater.from(this).inflate(R.layout.head_order_summary, null);
		headFirstView = LayoutInflater.from(this).inflate(R.layout.head_order_summary_first, null);

		footView = LayoutInflater.from(this).inflate(R.layout.foot_order_summary, null);

		// Invoice views must be bound before initShippingAndDelivery. For FTZ checkout,
		// initTaxViews inside that call hides invoiceLayout.
		initInvoiceViews(headFirstView);

		// Receives the cart's total price plus service fee, not the coupon threshold field.
		// initFooterTotals compares that sum against the field.
		BigDecimal couponThreshold = initCouponAndEvoucher();
		initShippingAndDelivery();
		initFooterTotals(footView, couponThreshold);
		// Runs after initFooterTotals because it loops over checkedItems, which initFooterTotals
		// fills.
		initMasterStoreVisibility();
		addListHeadersAndFooters();
	}

	private void addListHeadersAndFooters() {
		// Header and footer views are added here, before initAdapter calls setAdapter. Older
		// Android versions reject addHeaderView after an adapter is set. headFirstView ends up
		// above headView.
		orderListView.addHeaderView(headFirstView);
		orderListView.addHeaderView(headView);
		orderListView.addFooterView(footView);
		cancelImage.setOnClickListener(this);
		// 点击协议勾选
		headView.setOnClickListener(new AgreementToggleListener(this));
	}

	private BigDecimal initCouponAndEvoucher() {
		couponText = (TextView) footView.findViewById(R.id.order_summary_coupon);

		evoucherLayout = (LinearLayout) footView.findViewById(R.id.order_summary_evoucher_LinearLayout);
		evoucherLinkIcon = (TextView) footView.findViewById(R.id.order_summary_evoucher_link_icon);
		evoucherText = (TextView) footView.findViewById(R.id.order_summary_evoucher_textView);
		evoucherLayout.setOnClickListener(this);
		couponLayout = (LinearLayout) footView.findViewById(R.id.order_summary_coupon_linearlayout);
		// 增加满减提示
		BigDecimal couponThreshold = cartData.getTotalPrice().add(cartData.getServiceFee());
		if (couponAmount.doubleValue() > 0 && couponThreshold.doubleValue() >= this.couponThreshold.doubleValue()) {
			Logger.printInfo("coupon", "couponThreshold.doubleValue() + coupon.doubleValue()="
					+ this.couponThreshold.toString() + "+" + couponAmount.toString());
			couponLayout.setVisibility(View.VISIBLE);
			// The "###.00" pattern always prints two decimals but drops a leading zero, so 0.50
			// shows as ".50".
			DecimalFormat df = new DecimalFormat("###.00");
			couponText.setText("￥" + df.format(couponAmount.doubleValue()));
		} else {
			couponLayout.setVisibility(View.GONE);
		}
		return couponThreshold;
	}

	private void initShippingAndDelivery() {
		shippingFeeLayout = (LinearLayout) footView.findViewById(R.id.order_summary_shipping_fee_linearlayout);
		shippingFeeText = (TextView) footView.findViewById(R.id.order_summary_shipping_fee);
		shippingFeeText.setText(getString(R.string.price_symbol)
				+ MoneyFormat.formatMoney(cartData.getShippingFee().doubleValue()));

		deliveryTimeLayout = (LinearLayout) headFirstView.findViewById(R.id.order_summary_delivery_time_ll);
		deliveryTimeShowText = (TextView) headFirstView.findViewById(R.id.order_summary_delivery_time_show);
		deliveryAddressTitleText = (TextView) headFirstView.findViewById(R.id.delivery_address_title);
		deliveryMethodText = (TextView) headFirstView.findViewById(R.id.order_summary_delivery_method_type);
		deliveryMethodTipsText = (TextView) headFirstView.findViewById(R.id.delivery_method_tips);
		needBagLayout = (LinearLayout) footView.findViewById(R.id.order_summary_needbag_linearlayout);
		TextView needBagCountText = (TextView) footView.findViewById(R.id.order_summary_needbag_count_textview);
		TextView needBagMoneyText = (TextView) footView.findViewById(R.id.order_summary_needbag_money_textview);

		// 添加包装费
		needBagCountText.setText(String.format(this.getString(R.string.order_summary_storePickup_packing_msg),
				cartData.getItemCount()));
		needBagMoneyText.setText(getString(R.string.price_symbol)
				+ MoneyFormat.formatMoney(cartData.getServiceFee().doubleValue()));

		deliveryTimeText = (TextView) headFirstView.findViewById(R.id.delivery_time);
		// 送货时间
		long date = generateOrdersRequestEntity.getDeliveryDate();

		// When getCount returns 2, a fixed delivery-time string is shown instead of the date and
		// period from the request.
		if (cartData.getCount(this) == 2) {
			deliveryTimeText.setText(getResources().getString(R.string.masterStore_delivery_time));
		} else {
			deliveryTimeText.setText(CommonUtils.formatDateFromMillis(date) + " "
					+ generateOrdersRequestEntity.getDeliveryPeriodDesc());
		}

		deliveryAddressText = (TextView) headFirstView.findViewById(R.id.delivery_address);
		deliveryPhoneText = (TextView) headFirstView.findViewById(R.id.delivery_phone);
		deliveryReceiverText = (TextView) headFirstView.findViewById(R.id.delivery_receiver);
		deliveryIdCardText = (TextView) headFirstView.findViewById(R.id.delivery_idcard);
		deliveryAddressHint = (TextView) headFirstView.findViewById(R.id.delivery_address_hint);
		// Only FTZ checkout ('2') shows the address hint. The hint is never hidden here, so for
		// '1' it keeps the layout's default visibility.
		if (checkoutType == '2') {
			deliveryAddressHint.setVisibility(View.VISIBLE);
		}
		deliveryIdCardLine = headFirstView.findViewById(R.id.delivery_idcard_line);
		pickupStoreNameText = (TextView) headFirstView.findViewById(R.id.pickup_store_name);
		pickupStorePhoneText = (TextView) headFirstView.findViewById(R.id.pickup_store_phone);
		pickupStoreInfoLayout = (RelativeLayout) headFirstView.findViewById(R.id.rl_pickup_store_info);
		pickupStoreSeparator = headFirstView.findViewById(R.id.seperator_pickup_store_info);

		// The tax views live in the footer and are set up here, after the delivery views are found
		// and before the delivery-method binding.
		initTaxViews(footView);

		// deliveryMethod comes from the request: 1 is store pickup and 2 is home delivery. Any
		// other value skips both bindings and leaves the layout defaults.
		switch (deliveryMethod) {
		case 1:
			// 门店自提
			bindStorePickupInfo();
			break;
		case 2:
			// 送货到家
			bindHomeDeliveryInfo();
			break;
		}
		// Runs whatever the delivery method is, so both methods share the home-delivery layout
		// block. The store-pickup block is always hidden.
		headFirstView.findViewById(R.id.home_delivery_ui).setVisibility(View.VISIBLE);
		headFirstView.findViewById(R.id.store_pickup_shop_ui).setVisibility(View.GONE);
	}

	private void initInvoiceViews(View head) {
		invoiceLayout = (LinearLayout) head.findViewById(R.id.order_summary_invoice_ll);
		invoiceNormalLayout = (LinearLayout) head.findViewById(R.id.invoice_normal_linearlayout);
		invoiceNormalCheck = (ImageView) head.findViewById(R.id.invoice_normal_imageview);
		invoiceVatLayout = (LinearLayout) head.findViewById(R.id.invoice_vat_linearlayout);
		invoiceVatCheck = (ImageView) head.findViewById(R.id.invoice_vat_imageview);
		invoiceEditText = (EditText) head.findViewById(R.id.order_summary_invoice_edit_text);
		// The title editor is capped by MaxByteLengthWatcher with a value of 200.
		invoiceEditText.addTextChangedListener(new MaxByteLengthWatcher(200));
		invoiceEditText.setVisibility(View.GONE);
		invoiceFlowLayout = head.findViewById(R.id.order_summary_invoice_flow_lay);
		invoiceFlowLayout.setVisibility(View.GONE);
		invoiceNoticeLayout = head.findViewById(R.id.order_summary_invoice_notice_lay);
		invoiceTextView = (TextView) head.findViewById(R.id.order_summary_invoice_textview);

		invoiceNormalLayout.setOnClickListener(this);
		invoiceVatLayout.setOnClickListener(this);
		invoiceTextView.setOnClickListener(this);
		invoiceNormalLayout.setOnClickListener(this);
		head.findViewById(R.id.view_invoice_flow).setOnClickListener(this);
		// Runs while invoiceType is still 0, so the section starts collapsed. loadInvoicePrefs
		// later applies the saved choice.
		refreshInvoiceSelection();
	}

	private void initMasterStoreVisibility() {
		masterStoreLayout = (RelativeLayout) findViewById(R.id.cart_hasMasterStore_relativelayout);
		// Collects distinct master store ids across the checked items. The loop stops as soon as a
		// second id appears.
		Set<Object> stores = new HashSet<Object>();
		// When getCount returns 2, the banner shows only if the checked items span more than one
		// master store. Example: ids A, A, B keeps it hidden for two steps and shows it at the
		// third. An empty item list leaves the visibility untouched.
		if (cartData.getCount(this) == 2) {
			for (int i = 0; i < checkedItems.size(); i++) {
				stores.add(checkedItems.get(i).getItemDetailEntity().getMasterStoreId());
				if (stores.size() == 1) {
					masterStoreLayout.setVisibility(View.GONE);
				} else {
					masterStoreLayout.setVisibility(View.VISIBLE);
					break;
				}
			}
		} else if (cartData.getCount(this) == 1) {
			masterStoreLayout.setVisibility(View.VISIBLE);
		} else {
			masterStoreLayout.setVisibility(View.GONE);
		}
	}

	private void initFooterTotals(View startFoot, BigDecimal couponThreshold) {
		// 为实际可节省金额
		totalSavingsLayout = (LinearLayout) footView.findViewById(R.id.ordersummary_total_savings_linearlayout);
		totalSavingsText = (TextView) footView.findViewById(R.id.orderSummary_total_savings);

		// Savings start from getSavings(), and the coupon is added only when it applies.
		totalSavings = cartData.getSavings();
		if (couponAmount.doubleValue() > 0 && couponThreshold.doubleValue() >= this.couponThreshold.doubleValue()) {
			totalSavings = totalSavings.add(couponAmount);
		}
		// compareTo returns -1, 0 or 1, so the savings row is hidden for zero or negative savings
		// and shown only when savings are above zero.
		if (totalSavings.compareTo(BigDecimal.ZERO) != 1) {
			totalSavingsLayout.setVisibility(View.GONE);
		} else {
			totalSavingsLayout.setVisibility(View.VISIBLE);
		}
		totalSavingsText.setText(getString(R.string.price_symbol)
				+ MoneyFormat.formatMoney(totalSavings.doubleValue()));

		// 总金额处理
		((TextView) footView.findViewById(R.id.foot_orderSummary_total_sales)).setText(getString(R.string.price_symbol)
				+ MoneyFormat.formatRounded(cartData.getTotalPrice().doubleValue()));

		totalSalesText = (TextView) findViewById(R.id.orderSummary_total_sales);
		// 满减计算
		if (couponAmount.doubleValue() > 0 && couponThreshold.doubleValue() >= this.couponThreshold.doubleValue()) {
			totalAmount = cartData.getTotalAmount().subtract(couponAmount);
			// 如果有满减
			totalSalesText.setText(getString(R.string.price_symbol)
					+ MoneyFormat.formatRounded(totalAmount.doubleValue()));

		} else {
			totalAmount = cartData.getTotalAmount();
			totalSalesText.setText(getString(R.string.price_symbol)
					+ MoneyFormat.formatRounded(totalAmount.doubleValue()));
		}

		// 个数处理
		TextView orderSummaryItemCount = (TextView) footView.findViewById(R.id.foot_order_summary_item_count);
		Logger.printInfo("info", "orderSummaryItemCount    " + orderSummaryItemCount);
		// Replaces checkedItems with the checked, in-stock items. initAdapter,
		// initMasterStoreVisibility and submitOrder all read this list later.
		checkedItems = getCheckedItems(cartData);// 获取所有打过钩的商品
		int num = 0;
		// The footer count sums quantities, not lines. Example: lines with 2 and 3 units show
		// "(5)".
		for (int i = 0; i < checkedItems.size(); i++) {
			num = num + checkedItems.get(i).itemCount;
		}
		Logger.printInfo("info", "个数    " + num);
		orderSummaryItemCount.setText("(" + num + ")");
	}

	private List<ItemAttributeEntity> checkedItems = new ArrayList<ItemAttributeEntity>();

	/**
	 * Returns a new list of the cart items that are both checked and in stock, keeping cart order.
	 * An empty cart gives an empty list.
	 */
	public List<ItemAttributeEntity> getCheckedItems(CartInterface couponCI) {
		List<ItemAttributeEntity> cartlist = new ArrayList<ItemAttributeEntity>();
		List<ItemAttributeEntity> list = couponCI.getItems();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isChecked && list.get(i).getItemDetailEntity().isInStock()) {
				cartlist.add(list.get(i));
			}
		}
		return cartlist;
	}

	private void bindStorePickupInfo() {
		// Shipping fee is shown for FTZ pickup only, and the packing-bag fee row is shown for
		// regular pickup only.
		if (checkoutType == '1') {
			shippingFeeLayout.setVisibility(View.GONE);
		} else {
			shippingFeeLayout.setVisibility(View.VISIBLE);
		}
		if (checkoutType == '1') {
			needBagLayout.setVisibility(View.VISIBLE);
			deliveryIdCardText.setVisibility(View.GONE);
			deliveryIdCardLine.setVisibility(View.GONE);
			// For regular pickup, the address, phone and receiver rows are reused to show the
			// current store's short name, telephone and full address.
			deliveryAddressText.setText(StoreCache.getCurrentStore(getApplicationContext()).getShortNameCn());
			deliveryPhoneText.setText(StoreCache.getCurrentStore(getApplicationContext()).getTelephone());
			deliveryAddressTitleText.setText(getString(R.string.order_summary_delivery_address_title_store_address));
			deliveryReceiverText.setText(StoreCache.getCurrentStore(getApplicationContext()).getFullStoreAddress());
			deliveryMethodTipsText.setVisibility(View.GONE);
		} else if (checkoutType == '2') {
			deliveryTimeLayout.setVisibility(View.GONE);
			needBagLayout.setVisibility(View.GONE);
			deliveryIdCardText.setVisibility(View.VISIBLE);
			// Passes positions 6 and 8 with '*' to StringUtil.replaceChars, so the ID number is
			// shown partly masked.
			deliveryIdCardText.setText(StringUtil.replaceChars(6, 8, '*', generateOrdersRequestEntity.getIdNumber()));
			deliveryIdCardLine.setVisibility(View.VISIBLE);
			deliveryAddressText.setText(generateOrdersRequestEntity.getDeliveryName());
			deliveryPhoneText.setText(generateOrdersRequestEntity.getDeliveryPhone());
			// 电话打码逻辑
			String phoneNumber = generateOrdersRequestEntity.getDeliveryPhone();
			// The length check keeps substring(3, 7) in range. For "0123456789" the mask gets
			// offset 3 and the text "3456".
			if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() >= 7) {
				deliveryPhoneText.setTransformationMethod(new MaskTransformationMethod(3, phoneNumber.substring(3, 7)));
			}
			pickupStoreNameText.setText(generateOrdersRequestEntity.getPickupStoreNm());
			pickupStorePhoneText.setText(generateOrdersRequestEntity.getPickupStoreTel());
			deliveryAddressTitleText.setText(getString(R.string.order_summary_delivery_address_title_store_address));
			pickupStoreInfoLayout.setVisibility(View.VISIBLE);
			pickupStoreSeparator.setVisibility(View.VISIBLE);
			deliveryReceiverText.setText(generateOrdersRequestEntity.getFullAddress());
			deliveryMethodTipsText.setVisibility(View.VISIBLE);
		}
		deliveryMethodText.setText(getString(R.string.delivery_pick));
		deliveryTimeShowText.setText(getString(R.string.delivery_time_store_pick) + "");
	}

	/**
	 * 绑定订单物流信息
	 */
	private void bindHomeDeliveryInfo() {
		if (checkoutType == '2') {
			deliveryTimeLayout.setVisibility(View.GONE);
			deliveryIdCardText.setVisibility(View.VISIBLE);
			deliveryIdCardLine.setVisibility(View.VISIBLE);
			// For FTZ home delivery an empty ID number tells the user and closes the page.
			if (TextUtils.isEmpty(generateOrdersRequestEntity.getIdNumber())) {
				CommonUtils.showShortToast(this, getString(R.string.add_address_ftz_idcard_null));
				finish();
				return;
			}
			deliveryIdCardText.setText(StringUtil.replaceChars(6, 8, '*', generateOrdersRequestEntity.getIdNumber()));
			deliveryMethodTipsText.setVisibility(View.VISIBLE);
		} else if (checkoutType == '1') {
			deliveryIdCardText.setVisibility(View.GONE);
			deliveryIdCardLine.setVisibility(View.GONE);
			deliveryMethodTipsText.setVisibility(View.GONE);
		}
		// Home delivery always shows the shipping fee and hides the packing-bag fee, whatever the
		// checkout type.
		shippingFeeLayout.setVisibility(View.VISIBLE);
		needBagLayout.setVisibility(View.GONE);
		deliveryMethodText.setText(getString(R.string.delivery_home));
		deliveryAddressText.setText(generateOrdersRequestEntity.getDeliveryName());
		deliveryPhoneText.setText(generateOrdersRequestEntity.getDeliveryPhone());
		// 电话打码逻辑
		String phoneNumber = generateOrdersRequestEntity.getDeliveryPhone();
		if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() >= 7) {
			deliveryPhoneText.setTransformationMethod(new MaskTransformationMethod(3, phoneNumber.substring(3, 7)));
		}

		deliveryReceiverText.setText(generateOrdersRequestEntity.getFullAddress());

		deliveryTimeShowText.setText(getString(R.string.delivery_time_home_delivery));
		deliveryAddressTitleText.setText(getString(R.string.order_summary_delivery_address_title));
	}

	private void initTaxViews(View footView) {
		taxPromptLayout = (RelativeLayout) footView.findViewById(R.id.ordersummary_tax_prompt_rl);
		taxAmountText = (TextView) footView.findViewById(R.id.ordersummary_taxamount_tx);
		taxPromptText = (TextView) footView.findViewById(R.id.ordersummary_tax_prompt_tx);
		eshopRuleLayout = (LinearLayout) footView.findViewById(R.id.eshop_rule_ll);
		ruleTextView = (TextView) footView.findViewById(R.id.activity_ordersummary_rule);
		// 设置协议文案
		String text = getResources().getString(R.string.order_summary_ftz_rule_title1);
		String bt_text = getResources().getString(R.string.order_summary_ftz_rule_title2);
		String text_bottom = getResources().getString(R.string.order_summary_ftz_rule_title3);
		SpannableString spannText = new SpannableString(bt_text);
		spannText.setSpan(new AgreementLinkSpan(this, bt_text, this), 0, bt_text.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ruleTextView.setMaxLines(2);
		ruleTextView.setText(text);
		ruleTextView.append(spannText);
		ruleTextView.append(text_bottom);
		ruleTextView.setMovementMethod(LinkMovementMethod.getInstance());
		// Only FTZ checkout hides the invoice section and shows the tax block and agreement rule.
		// For '1' the rule text is still built but its layout keeps its default visibility.
		if (checkoutType == '2') {
			invoiceLayout.setVisibility(View.GONE);
			eshopRuleLayout.setVisibility(View.VISIBLE);
			// This cast is valid only because initViews picked the FTZ CartManager whenever
			// checkoutType is '2'.
			BigDecimal taxAmount = ((cn.com.miroro.mobile.cart.ftz.CartManager) cartData).getPpatAmount(PpatAmountEnum.only_ppat);
			// The tax prompt layout is hidden even though its texts are still filled below.
			taxPromptLayout.setVisibility(View.GONE);
			// 判断税额是否超过免税额度
			if (isAboveFreeThreshold(taxAmount)) {
				taxAmountText.setText(getString(R.string.price_symbol) + MoneyFormat.formatMoney(taxAmount.doubleValue()));
				// 如果免税额度为0，直接提示 已优惠 否则提示具体额度
				if (CommonUtils.getTaxFreeAmount(this).compareTo(BigDecimal.ZERO) == 0) {
					taxPromptText.setText(getString(R.string.ftz_include_ppat));
				} else {
					taxPromptText.setText(String.format(getString(R.string.ftz_more_than_free), CommonUtils.getTaxFreeAmount(this)
							.toString()));
				}
			} else {
				taxAmountText.setText(getString(R.string.price_symbol) + MoneyFormat.formatMoney(taxAmount.doubleValue()));
				// 如果免税额度为0，直接提示 已优惠 否则提示具体额度
				if (CommonUtils.getTaxFreeAmount(this).compareTo(BigDecimal.ZERO) == 0) {
					taxPromptText.setText(getString(R.string.ftz_include_ppat));
				} else {
					taxPromptText.setText(String.format(getString(R.string.ftz_less_than_free), CommonUtils.getTaxFreeAmount(this)
							.toString()));
				}
			}
			// Starts as true for FTZ orders. submitOrder reads this flag to choose the FTZ store
			// id over the current store id.
			ppatChecked = true;
			ppatCheckImage = (ImageView) footView.findViewById(R.id.activity_ordersummary_check_image);
			ppatCheckImage.setOnClickListener(new AgreementCheckListener(this));
		}
	}

	private boolean isAboveFreeThreshold(BigDecimal taxAmount) {
		// Strictly greater, so tax equal to the tax-free amount counts as not above.
		return taxAmount.compareTo(CommonUtils.getTaxFreeAmount(this)) > 0;
	}

	/**
	 * 显示订单总金额
	 * @param orderAmount
	 */
	private void showTotalAmount(BigDecimal orderAmount) {
		// Only changes the displayed total. totalAmount itself is left alone, so picking vouchers
		// one after another never subtracts twice.
		totalSalesText.setText(getString(R.string.price_symbol) + MoneyFormat.formatRounded(orderAmount.doubleValue()));
	}

	@Override
	public void onNoDoubleClick(View v) {
		switch (v.getId()) {
		case R.id.pay_confirm_commit:
			if ('1' == checkoutType) {
				// For regular checkout, only type 2 needs a title. A blank or whitespace-only
				// title shows a toast and the break skips submission.
				if (0 != invoiceType && 3 != invoiceType) {
					invoiceTitle = invoiceEditText.getText().toString();
					// 普通发票，发票抬头不能为空
					if (TextUtils.isEmpty(invoiceTitle.trim())) {
						CommonUtils.showShortToast(this, getString(R.string.order_summary_invoice_msg_null));
						break;
					}
				} else {
					invoiceTitle = "";
				}
			} else if ('2' == checkoutType) {
				// FTZ orders never carry an invoice, whatever the user picked earlier.
				invoiceType = 0;
				invoiceTitle = "";
			}
			// 优惠
			BigDecimal couponThreshold = cartData.getTotalPrice().add(cartData.getServiceFee());
			// Uses the opposite comparison to the footer: the confirmation dialog appears only
			// when a coupon exists but the order is below its threshold. Otherwise the order is
			// submitted at once.
			if (couponAmount.doubleValue() > 0 && couponThreshold.doubleValue() < this.couponThreshold.doubleValue()) {
				CommonUtils.showMapSettingDialog(this, "订单总额满￥" + this.couponThreshold.toString() + ",您就可以享受首单￥"
						+ couponAmount.toString() + "的优惠\n您确认继续吗？", "确认", "取消", true, true, new CouponResetCallback(this));
			} else {
				submitOrder();
				adapter.notifyDataSetChanged();
			}
		 break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.view_invoice_flow:
			invoiceHelper.show();
		 break;
		case R.id.pay_confirm_cancel:
			finish();
		 break;
		case R.id.order_summary_evoucher_LinearLayout:
			Intent intent = new Intent();
			// Opens the voucher picker with the current list, selection and load state. The result
			// comes back to onActivityResult with request code 600.
			intent.setClass(this, MyAvailableEvoucherActivity.class);
			intent.putExtra("voucherlist", (Serializable) evoucherList);
			intent.putExtra("currentVoucherId", this.currentVoucherId);
			intent.putExtra("voucherRequestResult", this.voucherRequestResult);
			intent.putExtra("voucherSelectState", this.voucherSelectState);
			intent.putExtra("orderAmount", this.totalAmount.toString());
			this.startActivityForResult(intent, 600);
		 break;
		case R.id.invoice_normal_linearlayout:
			// Each invoice option toggles against 0. Tapping normal while type is 2 clears it, and
			// tapping it from 0 or 3 selects 2. The VAT option does the same with 3.
			if (invoiceType == 2) {
				invoiceType = 0;
			} else {
				invoiceType = 2;
			}
			refreshInvoiceSelection();
		 break;
		case R.id.invoice_vat_linearlayout:
			if (invoiceType == 3) {
				invoiceType = 0;
			} else {
				invoiceType = 3;
			}
			refreshInvoiceSelection();
		 break;
		case R.id.order_summary_invoice_textview:
			// While no invoice is chosen, tapping the read-only title only shows a hint toast.
			if (invoiceType == 0) {
				CommonUtils.showShortToast(this, getString(R.string.order_summary_invoice_type_msg));
			}
		 break;
		}
	}

	@Override
	protected void onDestroy() {
		if (invoiceHelper != null) {
			invoiceHelper.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 提交订单
	 */
	final void submitOrder() {
		// Builds one order line per checked item with its quantity and the item's tax rate, in
		// list order.
		List<GenerateOrdersItem> orderLines = new ArrayList<GenerateOrdersItem>();
		for (int i = 0; i < checkedItems.size(); i++) {
			ItemAttributeEntity checkedItem = checkedItems.get(i);
			GenerateOrdersItem item = checkedItem.getItemDetailEntity().toGenerateOrdersItem(checkedItem.itemCount);
			item.setPpatRate(checkedItem.getItemDetailEntity().getPpatRate());
			orderLines.add(item);
		}

		generateOrdersRequestEntity.setInvoiceType(invoiceType + "");
		generateOrdersRequestEntity.setOrderLines(orderLines);
		generateOrdersRequestEntity.setInvoiceTitle(invoiceTitle);
		// 标注是否使用优惠券
		if (voucherDiscount.doubleValue() > 0) {
			generateOrdersRequestEntity.setVoucherDiscount(voucherDiscount);
			generateOrdersRequestEntity.setVoucherId(currentVoucherId);
		}

		// 如果优惠券在初始化时就没有加载完，则提交订单时显示为Loading;
		if (this.voucherRequestResult == 0) {
			generateOrdersRequestEntity.setEvoucherUse("Loading");
		} else if (this.voucherRequestResult == 1) {
			if (voucherSelectState == 2) {
				generateOrdersRequestEntity.setEvoucherUse("User cancelled");
			} else {
				if (TextUtils.isEmpty(currentVoucherId)) {
					generateOrdersRequestEntity.setEvoucherUse("None");
				} else {
					generateOrdersRequestEntity.setEvoucherUse(currentVoucherId);
				}
			}
		} else if (this.voucherRequestResult == 2) {
			generateOrdersRequestEntity.setEvoucherUse("Fail to retrieve");
		}
		BigDecimal couponThreshold = cartData.getTotalPrice().add(cartData.getServiceFee());
		// Both branches send the cart's full total amount. The applicable coupon goes as its own
		// field and is not subtracted from the amount.
		if (couponAmount.doubleValue() > 0 && couponThreshold.doubleValue() >= this.couponThreshold.doubleValue()) {
			generateOrdersRequestEntity.setAmount(cartData.getTotalAmount());
			generateOrdersRequestEntity.setCoupon(couponAmount);
		} else {
			generateOrdersRequestEntity.setAmount(cartData.getTotalAmount());
		}

		Integer currentStoreId;
		if (ppatChecked) {
			currentStoreId = StoreCache.getFtzStore(getApplicationContext()).getStoreId();
		} else {
			currentStoreId = StoreCache.getCurrentStore(getApplicationContext()).getStoreId();
		}
		generateOrdersRequestEntity.setStoreId(currentStoreId);
		// Truncates the amount to two decimals without rounding up. Example: 99.999 becomes 99.99.
		generateOrdersRequestEntity.setAmount(generateOrdersRequestEntity.getAmount().setScale(2, BigDecimal.ROUND_DOWN));
		generateOrdersRequestEntity.refreshTotalGpDiscount();
		loader.show();
		// This log is written before the FTZ tax-free threshold is set below, so it can differ
		// from the posted body.
		Logger.printInfo("new Gson().toJson(generateOrdersRequestEntity)", new Gson().toJson(generateOrdersRequestEntity));
		RequestManager requestManager = new RequestManager(this);

		// The same store id is passed twice, as store and order store.
		if (checkoutType == '2') {
			// Both timeout arguments receive the same store id value.
			requestManager.setTimeouts(currentStoreId.intValue(), currentStoreId.intValue());
			// 电商下单前设置免税额
			generateOrdersRequestEntity.setPpatFreeThreshold(CommonUtils.getTaxFreeAmount(this));
		}

		CreateOrderCallback callback = new CreateOrderCallback(this, this);
		requestManager.post(ApiEndpoints.ordersUrl(), new Gson().toJson(generateOrdersRequestEntity), callback);
		// The loader cannot be dismissed and the commit button stays disabled while the request
		// runs. onActivityResult is the place in this class that re-enables it.
		loader.setCancelable(false);
		commitButton.setClickable(false);
	}

	final void showOverLimitNotice(String responseData, int errorCode) {
		// The confirmation dialog passes the server response and error code on to
		// CartRefreshCallback.
		CommonUtils.showMapSettingDialog(this, getResources().getString(R.string.over_limit_notice), null, getResources()
				.getString(R.string.yes), true, true, new CartRefreshCallback(this, responseData, errorCode));
	}

	final void onOrderCreated() {
		Logger.printInfo("info", "afterOrderCreated----");
		// Removes the ordered items from whichever cart this checkout used, then asks
		// ActivityStack to finish the activities other than MainTabActivity.
		switch (checkoutType) {
		case '1':
			CartManager.getInstance(this).removeCheckedItems(this);
		 break;
		case '2':
			cn.com.miroro.mobile.cart.ftz.CartManager.getInstance(this).removeCheckedItems();
		 break;
		}
		ActivityStack.finishOthers(MainTabActivity.class);
	}

	public void returnToHome() {
		ActivityStack.finishOthers(MainTabActivity.class);
		// 清空购物车刷新时间
		PreferenceUtil.putString(this, "cartRefreshDate", "");
	}

	// 获取选择的voucher的金额
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returning result dismisses the loader and re-enables the commit button, even one
		// unrelated to order submission.
		if (loader != null) {
			loader.dismiss();
			commitButton.setClickable(true);
		}

		// Voucher优惠
		if (resultCode == RESULT_OK && requestCode == 600) {
			if (data != null) {
				currentVoucherId = data.getStringExtra("currentVoucherId");
				// Missing extras fall back to load state 2 (failed) and select state 1 (apply). A
				// null list becomes an empty list before the selection is applied.
				voucherRequestResult = data.getIntExtra("voucherRequestResult", 2);
				evoucherList = (ArrayList<EvoucherEntity>) data.getSerializableExtra("list");
				voucherSelectState = data.getIntExtra("voucherSelectState", 1);
				Logger.printDebug("dev", "当前的voucherId是：" + currentVoucherId);
				if (evoucherList == null) {
					evoucherList = new ArrayList<EvoucherEntity>();
				}

				applyVoucherSelection();
			}
		}

		// 处理登录成功后的
		if (resultCode == RESULT_OK && requestCode == 604 && data != null) {
			// After a successful login (request code 604), vouchers are fetched again for the same
			// order amount.
			if (data.getBooleanExtra("isLoginSuccess", false)) {
				loadEvoucher();
			}
		}
	}

	/**
	 * 选择使用何张Voucher或者取消使用，目的是设计UI和应用选择Voucher的逻辑。当前订单金额满足门槛，则使用选中的Voucher。否则不使用voucher，voucherId设为空字符串""
	 * {@link #voucherSelectState} 1:直接应用Voucher，2:取消使用Voucher。
	 * {@link #applyVoucherSelection}
	 */
	private int voucherSelectState = 1;

	/**
	 * Not read or written anywhere else in this class.
	 */
	boolean autoSelectVoucher = true;

	/**
	 * Applies the voucher state to voucherDiscount, currentVoucherId and the displayed total. It
	 * is reached after the picker returns and, through the fetch callback, after loading.
	 */
	final void applyVoucherSelection() {
		if (voucherSelectState == 2) {
			// 未使用Voucher
			Logger.printDebug("dev", "当前的未选择使用voucher ");
			currentVoucherId = "";
			voucherDiscount = new BigDecimal("0.00");
			updateVoucherView(voucherDiscount, true);
			showTotalAmount(totalAmount);
		} else {
			// With a selected id, the discount of the matching voucher is used. If no voucher in
			// the list matches, nothing changes.
			if ((evoucherList != null) && (!evoucherList.isEmpty())) {
				Logger.printDebug("dev", "当前的voucherlist不为空 ");
				if (!TextUtils.isEmpty(currentVoucherId)) {
					// 有选中过的Voucher
					Logger.printDebug("dev", "当前的currentVoucherId不为空 ");
					for (int j = 0; j < evoucherList.size(); j++) {
						if (evoucherList.get(j).getVoucherId().equals(currentVoucherId)) {
							voucherDiscount = evoucherList.get(j).getDiscount();
							showTotalAmount(totalAmount.subtract(voucherDiscount));
							updateVoucherView(voucherDiscount, true);
							break;
						}
					}
				} else {
					// 没选过
					// 第一张Voucher满足门槛则使用
					if (evoucherList.get(0).getThreshold().compareTo(totalAmount) <= 0) {
						Logger.printDebug("dev", "当前的currentVoucherId取第一个 ");
						voucherDiscount = evoucherList.get(0).getDiscount();
						currentVoucherId = evoucherList.get(0).getVoucherId();
						showTotalAmount(totalAmount.subtract(voucherDiscount));
						updateVoucherView(voucherDiscount, true);
					} else {
						voucherDiscount = new BigDecimal("0.00");
						updateVoucherView(voucherDiscount, true);
					}
				}

			} else {
				// evoucherlist为空，同时也可能是返回码是失败

				// 如果卷的个数为0，则已取得返回码为1的成功，应该取消使用卷

				if ((voucherRequestResult == 1) && (evoucherList == null || evoucherList.isEmpty())
						|| voucherRequestResult == 2) {
					Logger.printDebug("dev", "当前的voucherlist为空 ");
					voucherDiscount = new BigDecimal("0.00");
					updateVoucherView(new BigDecimal("0.00"), false);
				}
			}
		}

	}

	/**
	 * 加载电子券
	 */
	public void loadEvoucher() {
		// Shows the loading text in blue at 12sp until the callback updates it. The fetch is keyed
		// on totalAmount, so it must run after initFooterTotals.
		evoucherText.setTextColor(getResources().getColor(R.color.n_text_blue));
		evoucherText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
		evoucherText.setText(getString(R.string.loading2));
		EvoucherFetcher evoucherFetcher = new EvoucherFetcher(this);
		evoucherFetcher.fetchEvouchers(totalAmount, new OrderSummaryVoucherCallback(this));

	}

	/***
	 * 根据票券的异步加载完成情况更新UI显示
	 * @param voucherDiscount
	 */
	private void updateVoucherView(BigDecimal voucherDiscount, boolean requestSuc) {
		// requestSuc true means a selection was applied or cleared, so the row stays tappable.
		// False with load state 1 means no vouchers, so the row is made untappable and the arrow
		// is hidden.
		if (requestSuc) {
			if (voucherSelectState == 2) {
				// 用户选择了取消应用
				evoucherText.setTextColor(getResources().getColor(R.color.n_text_orange));
				evoucherText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
				evoucherText.setText(getString(R.string.order_summary_no_evoucher_choosed));
			} else {
				// 用户没选应用券或应用券
				evoucherText.setTextColor(getResources().getColor(R.color.n_text_blue));
				evoucherText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
				// A zero discount shows a single space, not an amount.
				if (BigDecimal.ZERO.compareTo(voucherDiscount) == 0) {
					evoucherText.setText(" ");
				} else {
					evoucherText.setText(getString(R.string.order_summary_voucher_pre_symbol)
							+ MoneyFormat.formatRounded(voucherDiscount.doubleValue()));
				}
			}
			evoucherLinkIcon.setVisibility(View.VISIBLE);
			evoucherLayout.setClickable(true);
		} else {
			// With requestSuc false and load state 0, nothing here changes the row.
			if (voucherRequestResult == 2) {
				// 电子券查询失败
				evoucherText.setTextColor(getResources().getColor(R.color.n_text_orange));
				evoucherText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
				evoucherText.setText(getString(R.string.order_summary_get_evoucher_failed));
				evoucherLinkIcon.setVisibility(View.VISIBLE);
				evoucherLayout.setClickable(true);
			} else if (voucherRequestResult == 1) {
				// 当没有可用电子券时，提示没有可用电子券
				evoucherText.setTextColor(getResources().getColor(R.color.n_text_blue));
				evoucherText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
				evoucherText.setText(getString(R.string.order_summary_no_available_voucher));
				evoucherLinkIcon.setVisibility(View.GONE);
				evoucherLayout.setClickable(false);
			}
		}
	}
}
