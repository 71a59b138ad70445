/*
 * Runs the store pick-up step of checkout in two flows chosen by the "chekoutType" extra: '1' uses
 * the regular CartManager and a delivery time slot, and '2' uses the ftz CartManager and asks for
 * a name, phone and ID number. onCreate shows a cached store and fills a store list from an asset
 * file; picking a row updates selectedStore, which submitOrder copies into a
 * GenerateOrdersRequestEntity along with the cart's amounts. Flow '1' starts the next screen
 * directly, while flow '2' first settles the delivery fee in requestDeliveryFee and continues from
 * goToOrderSummary.
 */
package cn.com.miroro.mobile.cart.deliveryMethodOption;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.login.walmart.LoginActivity;
import cn.com.miroro.mobile.cart.CartInterface;
import cn.com.miroro.mobile.cart.CartListener;
import cn.com.miroro.mobile.cart.CartManager;
import cn.com.miroro.mobile.cart.PpatAmountEnum;
import cn.com.miroro.mobile.cart.chooseStore.StoreListAdapter;
import cn.com.miroro.mobile.cart.deliveryMethodOption.time.DeliveryTimeDialog;
import cn.com.miroro.mobile.cart.deliveryMethodOption.time.OnTimeSelectListener;
import cn.com.miroro.mobile.cart.deliveryMethodOption.time.TimeSlot;
import cn.com.miroro.mobile.cart.orderSummary.OrderSummaryActivity;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.common.baseClass.BaseActivity;
import cn.com.miroro.mobile.common.dialog.LoadingDialog;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.networkAccess.RequestManager;
import cn.com.miroro.mobile.common.parser.ApiEndpoints;
import cn.com.miroro.mobile.common.parser.ResponseParser;
import cn.com.miroro.mobile.common.util.IdCardValidator;
import cn.com.miroro.mobile.order.GenerateOrdersRequestEntity;
import cn.com.miroro.mobile.store.StoreEntity;
import cn.com.miroro.mobile.store.StoreMapUtils;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * 门店自提
 */
public class StorePickUpActivity extends BaseActivity implements
		OnTimeSelectListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_store_pickup);
		// The type is read first because the cart service, the visible sections and the submit
		// checks all depend on it; only '1' and '2' choose a cart service.
		checkoutType = getIntent().getCharExtra("chekoutType", '1');
		if ('1' == checkoutType) {
			cartService = CartManager.getInstance(this);
		} else if ('2' == checkoutType) {
			cartService = cn.com.miroro.mobile.cart.ftz.CartManager
					.getInstance(this);
		}

		storeInfoLayout = (LinearLayout) findViewById(R.id.store_info_layout);
		storeListLayout = (LinearLayout) findViewById(R.id.store_list_layout);
		storeChangeLayout = (LinearLayout) findViewById(R.id.store_change_layout);
		inputInfoLayout = (LinearLayout) findViewById(R.id.ll_eshop_input_info);
		pickupPromptLayout = (LinearLayout) findViewById(R.id.eshop_pickup_prompt_ll);
		promptText = (TextView) findViewById(R.id.eshop_pickup_prompt_tx2);
		String htmlText = getResources()
				.getString(R.string.eshop_pickup_prompt_2);
		promptText.setText(Html.fromHtml(htmlText));
		timeSeparatorView = findViewById(R.id.pickup_timeslot_seprator_view);
		storeListView = (ListView) this
				.findViewById(R.id.store_listview);
		nameEdit = (EditText) findViewById(R.id.customer_name_);
		phoneEdit = (EditText) findViewById(R.id.customer_phone);
		idCardEdit = (EditText) findViewById(R.id.customer_idcard);
		timeSlotText = (TextView) findViewById(R.id.store_pick_up_time_slot);
		timeSlotText.setText("");
		timeChooseLayout = (LinearLayout) findViewById(R.id.store_pick_up_time_choose);
		timeChooseLayout.setOnClickListener(this);

		ImageView closeBtn = (ImageView) findViewById(R.id.pay_set_cancel);
		closeBtn.setOnClickListener(this);
		storeChangeLayout.setOnClickListener(this);
		
		Button submitBtn = (Button) findViewById(R.id.pay_set_commit);
		// Submit is handled in onNoDoubleClick, while the close, time and store-change views go
		// through onClick.
		setOnNoDoubleClick(submitBtn);

		StoreEntity storeEntity = StoreCache.getCurrentStore(this);
		// Flow '2' hides the time choice, shows the input fields and prompt, and starts from the
		// FTZ pickup store instead of the current store.
		if (checkoutType == '2') {
			timeChooseLayout.setVisibility(View.GONE);
			timeSeparatorView.setVisibility(View.GONE);
			pickupPromptLayout.setVisibility(View.VISIBLE);
			inputInfoLayout.setVisibility(View.VISIBLE);
			storeEntity = StoreCache.getFtzPickupStore(getApplicationContext());
		}
		// showStoreInfo sets selectedStore before loadStores marks it in the list, so this order
		// matters.
		showStoreInfo(storeEntity);

		loadStores();
	}

	@Override
	public void onNoDoubleClick(View v) {
		switch (v.getId()) {
		case R.id.pay_set_commit:
			// Flow '2' needs valid customer fields and flow '1' a chosen time slot; either failure
			// breaks out after a toast and nothing is submitted.
			if (checkoutType == '2') {
				if (!validateCustomerInfo()) {
					break;
				}
			}
			if (checkoutType == '1') {
				// Empty text means no slot: only onTimeSelected fills it, and it is cleared when
				// loading slots fails or returns nothing.
				if (TextUtils.isEmpty(timeSlotText.getText())) {
					CommonUtils.showShortToast(this,
							getString(R.string.store_pick_up_time_choose_first));
					break;
				}
			}
			submitOrder();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_set_cancel:
			finish();
			break;
		case R.id.store_pick_up_time_choose:
			loadTimeSlots();
			break;
		case R.id.store_change_layout:
			toggleStoreList();
			break;
		}
	}

	/**
	 * 提交提货信息
	 */
	private void submitOrder() {
		// This flag only decides the destination for flow '1'; flow '2' never starts this intent,
		// because goToOrderSummary builds its own.
		boolean getInTodeliver = getIntent().getBooleanExtra(
				"cn.com.miroro.mobile.showHomeDeliveryActivity", false);
		Intent intent = new Intent();
		if (getInTodeliver) {
			intent.setClass(this, HomeDeliveryGlobalActivity.class);
		} else {
			intent.setClass(this, OrderSummaryActivity.class);
		}

		// 提货信息
		GenerateOrdersRequestEntity generateOrdersRequestEntity = new GenerateOrdersRequestEntity();
		// 门店
		generateOrdersRequestEntity.setShortNameCn(StoreCache
				.getCurrentStore(getApplicationContext()).getShortNameCn());
		// 省
		generateOrdersRequestEntity.setProvince(selectedStore
				.getProvinceCn());
		// 市
		generateOrdersRequestEntity.setCity(selectedStore.getCityCn());
		// 区/县
		generateOrdersRequestEntity.setDistrict(selectedStore
				.getArea());
		// 详细地址
		generateOrdersRequestEntity.setAddress(selectedStore
				.getAddressCn());
		// 配送日期
		generateOrdersRequestEntity.setDeliveryDate(deliveryDate);

		// 配送时段
		if (selectedPeriod != null) {
			// Flow '2' never picks a slot, so for it the period stays unset and the delivery date
			// stays 0.
			generateOrdersRequestEntity.setDeliveryPeriod(selectedPeriod
					.getId());
			generateOrdersRequestEntity.setDeliveryPeriodDesc(selectedPeriod.getLabel());
		}

		// -1 remains only when the type is neither '1' nor '2'; flow '2' falls back to 1 when the
		// extra is missing.
		int deliveryType = -1;
		// Flow '1' uses the store's own name and telephone as the recipient; flow '2' uses the
		// typed fields and records the store, with its id, as the pickup point.
		if ('1' == checkoutType) {
			// 门店信息配送方式
			deliveryType = StoreCache.getDeliveryType(getApplicationContext());
			// 收货人
			generateOrdersRequestEntity.setDeliveryName(selectedStore
					.getShortNameCn());
			// 收货人联系电话
			generateOrdersRequestEntity.setDeliveryPhone(selectedStore
					.getTelephone());
		} else if ('2' == checkoutType) {
			deliveryType = getIntent().getIntExtra("deliveryType", 1);
			// 收货人
			generateOrdersRequestEntity.setDeliveryName(nameEdit.getText()
					.toString());
			// 收货人联系电话
			generateOrdersRequestEntity.setDeliveryPhone(phoneEdit.getText()
					.toString());
			// 收货人身份证
			generateOrdersRequestEntity.setIdNumber(idCardEdit.getText()
					.toString());
			// 自提点
			generateOrdersRequestEntity.setPickupStoreNm(selectedStore
					.getShortNameCn());
			// 自提点电话
			generateOrdersRequestEntity.setPickupStoreTel(selectedStore
					.getTelephone());
			generateOrdersRequestEntity.setPickupStoreId(selectedStore
					.getStoreId());
		}
		generateOrdersRequestEntity.setDeliveryMethod(deliveryType);

		// Amounts come from whichever cart service onCreate chose.
		generateOrdersRequestEntity.setAmount(cartService.getTotalPrice());
		generateOrdersRequestEntity.setShippingFee(cartService.getShippingFee());
		generateOrdersRequestEntity.setPackagingFee(cartService.getServiceFee());
		generateOrdersRequestEntity.setTotalGpDiscount(cartService.getTotalGpDiscount());

		intent.putExtra("generateOrdersRequestEntity",
				generateOrdersRequestEntity);
		intent.putExtra("chekoutType", checkoutType);
		if (checkoutType == '2') {
			requestDeliveryFee(generateOrdersRequestEntity);
		} else {
			startActivity(intent);
		}
	}

	/**
	 * 访问是否包邮接口
	 */
	private void requestDeliveryFee(final GenerateOrdersRequestEntity entity) {
		// The cast holds because this is only reached for flow '2', where onCreate assigned the
		// ftz CartManager.
		final cn.com.miroro.mobile.cart.ftz.CartManager cartManager = (cn.com.miroro.mobile.cart.ftz.CartManager) cartService;
		// When every item ships free, the fee is set to zero locally and no request is made.
		if (!cartManager.isAllDeliveryFree()) {
			final ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage(getString(R.string.cart_getfee_msg));
			dialog.show();
			// The request uses the province of the cached FTZ store and the cart amount without
			// ppat; the progress dialog stays up until a callback dismisses it.
			cartManager.requestDeliveryFee(this, StoreCache
					.getFtzStore(getApplicationContext()).getProvinceCn(),
					cartManager.getPpatAmount(PpatAmountEnum.without_ppat),
					1, new CartListener() {
						@Override
						public void onSuccess(String data) {
							// onSuccess carries a fetched fee. goToOrderSummary copies it into
							// the entity.
							dialog.dismiss();
							goToOrderSummary(entity);
						}

						@Override
						public void onFailure() {
							// On failure the user stays on this screen with a toast, so submit can
							// be pressed again.
							dialog.dismiss();
							CommonUtils
									.showShortToast(
											getApplicationContext(),
											getApplication()
													.getString(
															R.string.cart_getfee_failure_msg));
						}

						@Override
						public void onUnauthorized() {
							// A 401 sends the user to login, but only while this activity is
							// still alive.
							if (!isFinishing()) {
								dialog.dismiss();
								Intent intent = new Intent(StorePickUpActivity.this,
										LoginActivity.class);
								startActivity(intent);
							}
						}
					});
		} else {
			cartManager.setDeliveryFee(BigDecimal.ZERO);
			goToOrderSummary(entity);
		}
	}

	/**
	 * 跳转到提交订单页面
	 */
	private void goToOrderSummary(GenerateOrdersRequestEntity entity) {
		entity.setShippingFee(cartService.getShippingFee());
		Intent intent = new Intent(this, OrderSummaryActivity.class);
		intent.putExtra("generateOrdersRequestEntity", entity);
		intent.putExtra("chekoutType", checkoutType);
		startActivity(intent);
	}

	/**
	 * 验证提货人信息
	 */
	private boolean validateCustomerInfo() {
		// Checks run in the order name, phone and ID presence, then ID format, then phone format,
		// and only the first failure shows a toast; for example, an empty name with a bad ID
		// reports only the name.
		boolean valid = false;
		String name = nameEdit.getText().toString();
		String phone = phoneEdit.getText().toString();
		String idCard = idCardEdit.getText().toString();

		if (TextUtils.isEmpty(name)) {
			CommonUtils.showShortToast(this,
					getString(R.string.add_customer_name_null));
		} else if (TextUtils.isEmpty(phone)) {
			CommonUtils.showShortToast(this,
					getString(R.string.add_address_phone_null));
		} else if (TextUtils.isEmpty(idCard)) {
			CommonUtils.showShortToast(this,
					getString(R.string.add_address_idcard_null));
		} else {
			IdCardValidator idCardValidator = new IdCardValidator();
			if (!idCardValidator.validate(idCard)) {
				CommonUtils.showShortToast(this, idCardValidator.getMessage());
			} else if (!CommonUtils.isValidPhoneNumber(phone)) {
				CommonUtils.showShortToast(this,
						getString(R.string.register_show_phone_style_error));
			} else
				valid = true;
		}

		return valid;
	}

	final void toggleStoreList() {
		// After each call exactly one of the store info and store list sections is visible.
		if (storeListLayout.getVisibility() == View.GONE) {
			storeInfoLayout.setVisibility(View.GONE);
			storeListLayout.setVisibility(View.VISIBLE);
		} else {
			storeInfoLayout.setVisibility(View.VISIBLE);
			storeListLayout.setVisibility(View.GONE);
		}
	}

	private void markSelectedStore(StoreEntity storeEntity) {
		// With no stores loaded there is nothing to mark.
		if (stores == null || stores.size() <= 0)
			return;
		for (int i = 0; i < stores.size(); i++) {
			StoreEntity s = stores.get(i);
			// The chosen store gets setInviteAddress(true) and every other store false, so a
			// single flag marks the selection.
			if (s.getStoreId() == storeEntity.getStoreId()) {
				s.setInviteAddress(true);
			} else {
				s.setInviteAddress(false);
			}
		}
	}

	private void loadStores() {
		// The store list is read from a bundled asset file rather than the network, and it is
		// parsed again on every call.
		String content = StoreMapUtils.readAssetText(this,
				"assets/store_delivery_area.xml");
		stores = ResponseParser.parseStores(content);
		markSelectedStore(selectedStore);
		final StoreListAdapter adapter = new StoreListAdapter(this, stores);
		storeListView.setAdapter(adapter);
		storeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Choosing a row marks it, refreshes the list, shows its details and collapses the
				// list back to the info section.
				StoreEntity storeEntity = stores.get(position);
				markSelectedStore(storeEntity);
				adapter.notifyDataSetChanged();
				showStoreInfo(storeEntity);
				toggleStoreList();
			}
		});
	}

	private void showStoreInfo(StoreEntity storeEntity) {
		this.selectedStore = storeEntity;
		TextView nameTextView = (TextView) findViewById(R.id.shop_name);
		nameTextView.setText(storeEntity.getShortNameCn());
		TextView timeTextView = (TextView) findViewById(R.id.shop_hours);
		timeTextView.setText(storeEntity.getOperateTime());

		TextView addressTextView = (TextView) findViewById(R.id.shop_address);
		addressTextView.setText(storeEntity.getFullStoreAddress());
		TextView phoneTextView = (TextView) findViewById(R.id.shop_phone);
		phoneTextView.setText(storeEntity.getTelephone());

		// Only flow '1' writes the chosen store back to StoreCache; flow '2' leaves the cache
		// alone.
		if (checkoutType == '1') {
			StoreCache.saveStore(this, storeEntity, 1);
		}
	}

	private StoreEntity selectedStore;
	/**
	 * 0 means no day has been chosen yet, and onTimeSelected ignores a day of 0.
	 */
	private long deliveryDate = 0;
	private TimeSlot selectedPeriod;
	private LoadingDialog loadingDialog;
	/**
	 * Default until onCreate reads the extra.
	 */
	private char checkoutType = '1';

	CartInterface cartService;
	List<StoreEntity> stores;
	private ListView storeListView;
	private LinearLayout storeInfoLayout;
	private LinearLayout storeListLayout;
	private LinearLayout storeChangeLayout;
	private LinearLayout inputInfoLayout;
	private LinearLayout pickupPromptLayout;
	private TextView promptText;
	private EditText nameEdit;
	private EditText phoneEdit;
	private EditText idCardEdit;
	private LinearLayout timeChooseLayout;
	TextView timeSlotText;
	/**
	 * Days mapped to their time slots, as parsed from the pickup periods response.
	 */
	Map<Long, List<TimeSlot>> deliveryOptionMap;
	private DeliveryTimeDialog timeSlotDialog;
	private View timeSeparatorView;

	public void loadTimeSlots() {
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();

		RequestManager requestManager = new RequestManager(this);
		// A null or empty parse result clears the slot text instead of opening the dialog, which
		// keeps flow '1' from submitting.
		requestManager.post(ApiEndpoints.deliveryPeriodsPickupUrl(),
				new BusinessCallback(this) {
					@Override
					public void onSuccess(String resp) {
						loadingDialog.dismiss();
						deliveryOptionMap = ResponseParser
								.parseDeliveryPeriods(resp);
						if (deliveryOptionMap != null
								&& deliveryOptionMap.size() > 0) {
							showTimeSlotDialog(deliveryOptionMap);
						} else {
							timeSlotText.setText("");
						}
					}

					@Override
					public void onFailure(ErrorType errorType, int code,
							String errorInfo) {
						loadingDialog.dismiss();
						timeSlotText.setText("");
					}
				});
	}

	public void showTimeSlotDialog(Map<Long, List<TimeSlot>> deliveryOptionMap) {
		// The activity is both the context and the listener, so the chosen slot arrives in
		// onTimeSelected.
		timeSlotDialog = new DeliveryTimeDialog(this, this, deliveryOptionMap);
		timeSlotDialog.show();
	}

	@Override
	public void onTimeSelected(long day, TimeSlot timeSlot) {
		// A day of 0 or a slot with an empty label keeps the earlier value; for example, after day
		// D with slot "9:00-12:00", a call with day 0 and slot "14:00-17:00" keeps D and shows D's
		// date followed by "14:00-17:00".
		if (day != 0) {
			this.deliveryDate = day;
		}
		if (!TextUtils.isEmpty(timeSlot.getLabel())) {
			this.selectedPeriod = timeSlot;
		}
		// No text is set until some labelled slot has been chosen.
		if (selectedPeriod == null) {
			return;
		}
		timeSlotText.setText(CommonUtils.formatDateFromMillis(deliveryDate)
				+ " " + selectedPeriod.getLabel());
	}

}
