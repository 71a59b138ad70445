/*
 * Lets the user pick a delivery address during checkout in one of two modes read from the intent.
 * Mode '1' uses the regular cart manager, checks the address against the cached store's city and
 * delivery polygon, and may switch stores. Mode '2' (home delivery) uses the cart.ftz manager,
 * requires an ID number and fetches a shipping fee. Addresses load from the server into
 * AddressAdapter, and applying one can start city and store loads whose callbacks receive that
 * address. The choice lives in chosenAddressId and addressChosen, and checkout ends by building a
 * GenerateOrdersRequestEntity for OrderSummaryActivity, with the delivery date and slot cleared
 * whenever the store is re-saved.
 */
package cn.com.miroro.mobile.cart.deliveryMethodOption;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.miroro.mobile.ActivityStack;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.address.AddressEntity;
import cn.com.miroro.mobile.account.address.AddressManagerActivity;
import cn.com.miroro.mobile.account.address.AddressModel;
import cn.com.miroro.mobile.cart.CartInterface;
import cn.com.miroro.mobile.cart.PpatAmountEnum;
import cn.com.miroro.mobile.cart.deliveryMethodOption.time.DeliveryTimeDialog;
import cn.com.miroro.mobile.cart.deliveryMethodOption.time.OnTimeSelectListener;
import cn.com.miroro.mobile.cart.deliveryMethodOption.time.TimeSlot;
import cn.com.miroro.mobile.cart.ftz.CartManager;
import cn.com.miroro.mobile.cart.orderSummary.OrderSummaryActivity;
import cn.com.miroro.mobile.common.parser.ApiEndpoints;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.common.baseClass.BaseActivity;
import cn.com.miroro.mobile.common.dialog.LoadingDialog;
import cn.com.miroro.mobile.common.entity.CityEntity;
import cn.com.miroro.mobile.common.entity.ProvinceEntity;
import cn.com.miroro.mobile.common.entity.UserInfoEntity;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.RequestManager;
import cn.com.miroro.mobile.common.util.StringUtil;
import cn.com.miroro.mobile.order.GenerateOrdersRequestEntity;
import cn.com.miroro.mobile.store.StoreDataLoader;
import cn.com.miroro.mobile.store.StoreEntity;
import cn.com.miroro.mobile.store.StoreMapUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * 支付配送方式
 */
public class HomeDeliveryGlobalActivity extends BaseActivity implements OnTimeSelectListener {

	/**
	 * Holds the server-loaded addresses and which one is marked chosen; most methods read
	 * addresses from it by position or by id.
	 */
	AddressAdapter			adapter;
	private ListView		payListView;
	// 选择时间相关
	private TextView		deliveryTimeView;
	private TextView		checkDeliveryAreaView;
	private LinearLayout	deliveryTimeLayout;
	private LinearLayout	deliveryTimeSeparatorLayout;
	/**
	 * Time picker dialog, rebuilt each time delivery periods are shown.
	 */
	private DeliveryTimeDialog storeGroupAdapter;
	LoadingDialog			loadingDialog;

	/**
	 * Null until a slot with a non-empty label is picked; in mode '1' the order summary is blocked
	 * while it is null and a delivery time is needed.
	 */
	private TimeSlot		selectedTimeSlot;
	/**
	 * Id of the address to use; null or empty means none, and activity results can set it before
	 * the address list reloads.
	 */
	private String			chosenAddressId	= null;
	/**
	 * Selected delivery day in millis as passed by the time dialog; 0 means not chosen and is sent
	 * as-is when the intent carries no order request.
	 */
	private long            deliveryDate    = 0;
	/**
	 * '1' or '2', read in readCheckoutType; it picks the cart manager, tap listener, address text
	 * format and checkout path.
	 */
	private char            checkoutType    = '1';
		static final String TAG4 = HomeDeliveryGlobalActivity.class.getSimpleName();
		/**
		 * Set only after an address passes applyAddressWithStoreList or is tapped in mode '2';
		 * mode '1' checkout refuses to go on without it even when chosenAddressId is set.
		 */
		private boolean			addressChosen = false;
	CartInterface			cartInterface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_delivery);
		// initData must run first because it creates the adapter and reads checkoutType, both used
		// when the reloaded list is applied.
		initData();
		loadAddresses(false);
	}

	private void initData() {
		// Order matters: initViews branches on checkoutType, and resetDeliveryTime touches views
		// from initViews and queries the cartInterface set here.
		readCheckoutType();
		initViews();
		resetDeliveryTime();
	}

	private void readCheckoutType() {
		// Only '1' and '2' assign cartInterface; with any other value it stays null.
		checkoutType = getIntent().getCharExtra("chekoutType", '1');
		if ('1' == checkoutType) {
			cartInterface = cn.com.miroro.mobile.cart.CartManager.getInstance(this);
		} else if ('2' == checkoutType) {
			cartInterface = CartManager.getInstance(this);
		}
	}

	private void loadAddresses(boolean refresh) {
		// Cleared before each reload so an earlier choice cannot pass mode '1' checkout until an
		// address is applied again.
		addressChosen = false;
		UserInfoEntity userInfo = UserInfoEntity.getInstance(this);
		HomeDeliveryGlobalAddressCallback callback = new HomeDeliveryGlobalAddressCallback(this, refresh);
		AddressModel.getInstance(this).refreshFromServer(userInfo.getDefaultAddressId(), callback);
	}

	/**
	 * Reapplies the selection after the list changes. With a non-empty list, mode '2' only
	 * re-marks chosenAddressId, and refresh=true also re-fetches the fee, while mode '1' reruns
	 * the full default selection. An empty list clears chosenAddressId in either mode.
	 */
	final void refreshAddressList(boolean refresh) {
		if (('2' == checkoutType) && !adapter.isEmpty()) {
			updateAddressSelection(refresh);
		}  else if (('1' == checkoutType) && !adapter.isEmpty()) {
			selectDefaultAddress();
		} else if (adapter.isEmpty()) {
			chosenAddressId = null;
		}
	}

	/**
	 * Clears every choice mark and flags addresses as out of range when the cached store has no
	 * city name, or when store change is disallowed and the city differs. Then it applies
	 * chosenAddressId if it is present, else the first default address, else position 0. Example:
	 * with no chosenAddressId and defaults at positions 2 and 4, only position 2 is applied. An id
	 * that matches nothing also falls back to position 0.
	 */
	private void selectDefaultAddress() {
		StoreEntity cacheStore = StoreCache.getCurrentStore(getApplicationContext());
		boolean isDeliveryCityChoosed = false;
		for (int i = 0; i < adapter.getCount(); i++) {
			AddressEntity address = adapter.getAddress(i);
			address.setChoosed(false);
			String cacheCityCn = cacheStore.getCityCn();
			address.setOutOfRange(cacheCityCn == null
					|| (!isStoreChangeAllowed() && !cacheCityCn.equals(address.getCity())));
			if (!TextUtils.isEmpty(chosenAddressId) && chosenAddressId.equals(address.getAddressId())) {
				applyAddress(address);
				isDeliveryCityChoosed = true;
			} else if (TextUtils.isEmpty(chosenAddressId) && address.isDefaultChoosed() && !isDeliveryCityChoosed) {
				applyAddress(address);
				isDeliveryCityChoosed = true;
			}
		}
		if (!isDeliveryCityChoosed && !adapter.isEmpty()) {
			applyAddress(adapter.getAddress(0));
		}
	}

	/**
	 * Mode '2' path with no store check. refresh=true re-fetches the fee, which opens the order
	 * summary directly when every item ships free.
	 */
	private void updateAddressSelection(boolean refresh) {
		if (!TextUtils.isEmpty(chosenAddressId)) {
			adapter.chooseAddress(chosenAddressId);
			if (refresh) {
				fetchShippingFee();
			}
		} else {
			adapter.clearChoices();
		}
	}

	private void initViews() {
		loadingDialog = new LoadingDialog(this);
		payListView = (ListView) findViewById(R.id.pay_set_listView);

		deliveryTimeView = (TextView) findViewById(R.id.home_delivery_delivery_time);
		deliveryTimeView.setText("");

		deliveryTimeSeparatorLayout = (LinearLayout) findViewById(R.id.delivery_timeslot_includeSeprator_ll);
		deliveryTimeLayout = (LinearLayout) findViewById(R.id.delivery_time_linearlayout);

		checkDeliveryAreaView = (TextView) findViewById(R.id.btn_check_delivery_area);
		checkDeliveryAreaView.setOnClickListener(this);

		findViewById(R.id.lin_pay_set_add_address).setOnClickListener(this);

		findViewById(R.id.pay_set_cancel).setOnClickListener(this);
		// The commit button is handled in onNoDoubleClick; the other buttons land in onClick.
		setOnNoDoubleClick(findViewById(R.id.pay_set_commit));


		findViewById(R.id.wrapper_quick_shop_buttom).setOnClickListener(this);

		if(isHomeDelivery()){
			findViewById(R.id.wrapper_quick_shop_buttom).setVisibility(View.GONE);
		}

		deliveryTimeLayout.setOnClickListener(this);
		// Mode '2' never needs a delivery time or an area check, so the time separator and the
		// area button are hidden.
		if (checkoutType == '2') {
			deliveryTimeSeparatorLayout.setVisibility(View.GONE);
			checkDeliveryAreaView.setVisibility(View.GONE);
		}

		// Starts with no data; addresses arrive only after loadAddresses.
		adapter = new AddressAdapter(this, null, checkoutType);
		payListView.setAdapter(adapter);
		if (checkoutType == '2') {
			payListView.setOnItemClickListener(new GlobalItemClickListener(this));
		} else
			payListView.setOnItemClickListener(new GlobalAddressClickListener(this));

	}


	/**
	 * Handles a tap on a list position. In mode '2' the null store list is never read because
	 * isHomeDelivery short-circuits the store check, and the tap goes straight to checkoutOrder.
	 * Mode '1' clears addressChosen and lets applyAddress set it once its store checks pass,
	 * possibly after asynchronous loads.
	 */
	final void selectAddressAt(int position) {
		if(isHomeDelivery()) {
			AddressEntity selectedAddress = adapter.getAddress(position);
			applyAddressWithStoreList(selectedAddress, (List<StoreEntity>) null);
			chosenAddressId = selectedAddress.getAddressId();
			addressChosen = true;
			checkoutOrder();
		}else{
			addressChosen = false;
			applyAddress(adapter.getAddress(position));
		}
	}


	@Override
	public void onNoDoubleClick(View v) {
		switch (v.getId()) {
			case R.id.pay_set_commit:
				checkoutOrder();
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.pay_set_cancel:
				ActivityStack.finish(this);
				break;
			case R.id.btn_check_delivery_area:
				startActivity(new Intent(this, SelectDeliveryAreaCityActivity.class));
				break;
			case R.id.delivery_time_linearlayout:
				loadDeliveryTimes();
				break;
			case R.id.lin_pay_set_add_address:
				// At 10 or more saved addresses only a toast is shown; added addresses return
				// under request code 1.
				if (adapter.getCount() < 10) {
					Intent intent = new Intent();
					intent.setClass(this, AddressManagerActivity.class);
					intent.putExtra("manageType", 1);
					intent.putExtra("chekoutType", checkoutType);
					startActivityForResult(intent, 1);
				} else {
					CommonUtils.showShortToast(this, getString(R.string.add_address_count_full));
				}
				break;
		}
	}

	private void checkoutOrder() {

		// Checks run in order: no addresses, then mode '1' without an applied address, then the
		// mode '2' ID-number check before the fee lookup. Mode '1' with an applied address goes on
		// to the summary.
		if (adapter.isEmpty()) {
			CommonUtils.showShortToast(this, getResources().getString(R.string.add_shipping_address));
		} else if ((TextUtils.isEmpty(chosenAddressId) || !addressChosen) && (checkoutType == '1')) {
			CommonUtils.showShortToast(this, getResources().getString(R.string.select_shipping_address));
		} else if ('2' == checkoutType) {
			// Mode '2' orders need an ID number on the address; without one the user edits that
			// address and the result returns under request code 2.
			if (TextUtils.isEmpty(adapter.findAddress(chosenAddressId).getIdNumber())) {
				editAddressForIdCard();
			} else {
				fetchShippingFee();
			}
		} else if ('1' == checkoutType){
			goToOrderSummary();
		}


	}

	private void fetchShippingFee() {
		// The cast holds only in mode '2', where readCheckoutType assigned the ftz CartManager;
		// both callers reach this method only in that mode.
		cn.com.miroro.mobile.cart.ftz.CartManager ftzCartManager = (cn.com.miroro.mobile.cart.ftz.CartManager) cartInterface;
		if (!ftzCartManager.isAllDeliveryFree()) {
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.cart_getfee_msg));
			progressDialog.show();
			// The fee depends on the chosen address's province and on the amount without PPAT; the
			// callback receives the progress dialog.
			ftzCartManager.requestDeliveryFee(this, adapter.findAddress(chosenAddressId).getProvince(),
					ftzCartManager.getPpatAmount(PpatAmountEnum.without_ppat),
					2,
					new GlobalCartFeeCallback(this, progressDialog));
		} else {
			// When everything ships free no request is made: the fee is set to zero and the
			// summary opens directly.
			ftzCartManager.setDeliveryFee(BigDecimal.ZERO);
			goToOrderSummary();
		}
	}

	private void editAddressForIdCard() {
		Intent intent = new Intent();
		intent.setClass(this, AddressManagerActivity.class);
		intent.putExtra("manageType", 2);
		intent.putExtra("chekoutType", '2');
		intent.putExtra("index", indexOfAddress(chosenAddressId));
		startActivityForResult(intent, 2);
	}

	/**
	 * Linear search by id that returns 0 when nothing matches, the same value as a match at the
	 * first position. Example: for ids [a,b,c], searching c gives 2 and searching z gives 0.
	 */
	private int indexOfAddress(String addressId) {
		int index = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getAddress(i).getAddressId().equals(addressId)) {
				index = i;
				break;
			}
		}
		return index;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// After the ID-card edit, address2 may take at most 40 bytes in GBK, where a Chinese
			// character uses 2 bytes, so 21 Chinese characters (42 bytes) are rejected. A missing
			// ID number is also rejected; otherwise the list reloads with refresh=true.
			if (requestCode == 2 && data != null) {//地址管理选地址返回
				if (isHomeDelivery()) {
					chosenAddressId = data.getStringExtra("extra_data_address_id");
					String idCard = data.getStringExtra("extra_data_id_card_number");
					if (StringUtil.getByteLength(adapter.findAddress(chosenAddressId).getAddress2(),
							"GBK") > 40) {
						CommonUtils.showShortToast(this,
								getString(R.string.your_address_is_too_long_please_re_edit_it));
					} else if (TextUtils.isEmpty(idCard)) {
						CommonUtils.showShortToast(this, getString(R.string.add_address_ftz_idcard_null));
					} else {
						loadAddresses(true);
					}
				}
			}else if(requestCode == 3 && data != null){
				if(isHomeDelivery()){
					chosenAddressId = data.getStringExtra("extra_data_address_id");
					if(!TextUtils.isEmpty(chosenAddressId)){
						loadAddresses(false); // query address , return to page address again.
					}
				}

			}else if (requestCode == 1) {
				if (isHomeDelivery()) {
					chosenAddressId = data.getStringExtra("extra_data_address_id");
					if (!TextUtils.isEmpty(chosenAddressId)) {
						loadAddresses(true);
					}
				} else {
					chosenAddressId = data.getStringExtra("extra_data_address_id");
					if (!TextUtils.isEmpty(chosenAddressId)) {
						loadAddresses(false);
					}
				}
			}
		}
	}

	final void goToOrderSummary() {
		// Only mode '1' can be blocked for a missing slot, and only when needDeliveryTime says a
		// slot is required.
		if (checkoutType == '1' && needDeliveryTime() && selectedTimeSlot == null) {
			CommonUtils.showShortToast(this, getResources().getString(R.string.delivery_home_choose_time_null));
		} else {
			Intent intent = new Intent(this, OrderSummaryActivity.class);
			intent.putExtra("generateOrdersRequestEntity", buildOrderRequest());
			intent.putExtra("chekoutType", checkoutType);
			startActivity(intent);
		}
	}

	/**
	 * Combines the chosen address, the cached store's short name, the delivery time and the cart
	 * totals into the request for the order summary.
	 */
	private GenerateOrdersRequestEntity buildOrderRequest() {
		GenerateOrdersRequestEntity entity = new GenerateOrdersRequestEntity();
		entity.setShortNameCn(StoreCache.getCurrentStore(getApplicationContext()).getShortNameCn());
		AddressEntity address = adapter.findAddress(chosenAddressId);
		entity.setProvince(address.getProvince());
		entity.setCity(address.getCity());
		entity.setDistrict(address.getDistrict());
		entity.setLatitude(address.getLatitude());
		entity.setLongitude(address.getLongitude());
		entity.setAddress(buildAddressText(address));
		entity.setDeliveryName(address.getDeliveryName());
		entity.setDeliveryPhone(address.getDeliveryPhone());
		entity.setIdNumber(address.getIdNumber());

		// A request passed in the intent takes priority for the delivery date and period, so a
		// slot picked here is then ignored. Otherwise the local choice is used, with period 0 and
		// description "0" when no slot was picked.
		GenerateOrdersRequestEntity passedOrderRequest = (GenerateOrdersRequestEntity) 
				getIntent().getSerializableExtra("generateOrdersRequestEntity");
		if (passedOrderRequest != null) {
			entity.setDeliveryDate(passedOrderRequest.getDeliveryDate());
			entity.setDeliveryPeriod(passedOrderRequest.getDeliveryPeriod());
			entity.setDeliveryPeriodDesc(passedOrderRequest.getDeliveryPeriodDesc());
		} else {
			entity.setDeliveryDate(deliveryDate);
			if (selectedTimeSlot != null) {
				entity.setDeliveryPeriod(selectedTimeSlot.getId());
				entity.setDeliveryPeriodDesc(selectedTimeSlot.getLabel());
			} else {
				entity.setDeliveryPeriod(0);
				entity.setDeliveryPeriodDesc("0");
			}
		}

		// Mode '1' uses the cached store delivery type and mode '2' the intent extra, defaulting
		// to 2; any other mode sends -1.
		int deliveryType = -1;
		if ('1' == checkoutType) {
			deliveryType = StoreCache.getDeliveryType(getApplicationContext());
		} else if ('2' == checkoutType) {
			deliveryType = getIntent().getIntExtra("deliveryType", 2);
		}
		entity.setDeliveryMethod(deliveryType);
		entity.setAmount(cartInterface.getTotalPrice());
		entity.setShippingFee(cartInterface.getShippingFee());
		entity.setPackagingFee(cartInterface.getServiceFee());
		entity.setTotalGpDiscount(cartInterface.getTotalGpDiscount());

		return entity;
	}

	/**
	 * There are three outcomes. A city other than the cached store's, with store change
	 * disallowed, only shows a toast. The same city loads that city's stores directly. Any other
	 * city first loads city data with a callback that holds the province, the city and the
	 * address.
	 */
	private void applyAddress(AddressEntity address) {
		String addrProvince = address.getProvince();
		String addrCity = address.getCity();
		StoreEntity cachedStore = StoreCache.getCurrentStore(getApplicationContext());
		if (!TextUtils.equals(cachedStore.getCityCn(), address.getCity()) && !isStoreChangeAllowed()) {
			CommonUtils.showShortToast(this, getString(R.string.choose_city_outside));
		} else if (addrCity.equals(cachedStore.getCityCn())) {
			applyAddressWithStores(address, cachedStore.getCityId());
		} else {
			Logger.printWarning("获取城市列表");
			GlobalCityMatchCallback callback = new GlobalCityMatchCallback(this, addrProvince, addrCity, address);
			new StoreDataLoader(this).loadCityData(callback);
		}
	}

	/**
	 * 在第一个匹配的省份中查找匹配城市的id，找不到返回null
	 */
	final String findCityId(List<ProvinceEntity> provinceList, String provinceCnName, String cityCnName) {
		// Only the first matching province is searched: if its cities hold no match, null is
		// returned even when a later province would match.
		for (ProvinceEntity province : provinceList) {
			if (matchProvince(province, provinceCnName)) {
				for (CityEntity city : province.getChilds()) {
					if (matchCity(province, city, cityCnName)) {
						return city.getId();
					}
				}
				return null;
			}
		}
		return null;
	}

	/**
	 * Names match when either contains the other, so "广东" and "广东省" match both ways; the romanized
	 * "guangdong", in any case, is compared against 广东 instead.
	 */
	private boolean matchProvince(ProvinceEntity province, String provinceCnName) {
		if (provinceCnName.equalsIgnoreCase("guangdong")) {
			return province.getCnName().contains("广东") || "广东省".contains(province.getCnName());
		} else {
			return province.getCnName().contains(provinceCnName) || provinceCnName.contains(province.getCnName());
		}
	}

	/**
	 * Cities use the same two-way containment; only inside a province whose name contains 广东 is
	 * the romanized "shenzhen", in any case, compared against 深圳.
	 */
	private boolean matchCity(ProvinceEntity province, CityEntity city, String cityCnName) {
		if (province.getCnName().contains("广东")) {
			if (cityCnName.equalsIgnoreCase("shenzhen")) {
				return city.getCnName().contains("深圳") || "深圳市".contains(city.getCnName());
			} else
				return city.getCnName().contains(cityCnName) || cityCnName.contains(city.getCnName());
		} else {
			return city.getCnName().contains(cityCnName) || cityCnName.contains(city.getCnName());
		}
	}

	/**
	 * Loads all stores of the given city id; the callback receives the address for the store
	 * check.
	 */
	final void applyAddressWithStores(AddressEntity address, String cityId) {
		Logger.printWarning("获取地址所在城市的所有店");
		GlobalStoreCallback callback = new GlobalStoreCallback(this, address);
		new StoreDataLoader(this).refreshStores(cityId, callback);
	}



	/**
	 * Mode '2' accepts any address without a store check. Mode '1' accepts it only when
	 * checkStoreForAddress returns true, and otherwise drops chosenAddressId and every adapter
	 * mark.
	 */
	final void applyAddressWithStoreList(AddressEntity address, List<StoreEntity> storeList) {
		if (isHomeDelivery() || checkStoreForAddress(address, storeList)) {
			adapter.chooseAddress(address.getAddressId());
			chosenAddressId = address.getAddressId();
			addressChosen = true;
			Logger.printWarning(TAG4,"配送地址的id   choosedAddressId=="+chosenAddressId+" Address: "+buildAddressText(address));
		} else {
			chosenAddressId = null;
			adapter.clearChoices();
		}
	}

	/**
	 * Mode '2' joins address2 and address3; mode '1' inserts a non-blank address1 in parentheses
	 * between them. Example: "Road 1", "Block B" and "Room 5" give "Road 1(Block B)Room 5".
	 */
	private String buildAddressText(AddressEntity address) {
		String addressText;
		if(checkoutType == '2') {
			addressText = new StringBuilder(address.getAddress2()).append(address.getAddress3()).toString();
		}else {
			String addr1 = StringUtil.isBlank(address.getAddress1()) ? "" : "(" + address.getAddress1() + ")";
			addressText = new StringBuilder(address.getAddress2()).append(addr1).append(address.getAddress3())
					.toString();
		}

		return addressText;
	}

	/**
	 * Returns false only when the address lies outside the current store's polygon and no store in
	 * storeList covers it. Inside the polygon, the time is cleared and the store re-saved without
	 * a cart reset only when the count is 2 and the cached delivery type is 1. Outside it, the
	 * covering store is switched to only if store change is allowed; otherwise the address is
	 * still accepted.
	 */
	private boolean checkStoreForAddress(AddressEntity address, List<StoreEntity> storeList) {
		Logger.printWarning(TAG4, "Do change store logic");
		if (isAddressInStoreArea(address)) {
			if (!isHomeDeliveryType()
					|| StoreCache.getDeliveryType(getApplicationContext()) != 1) {
				Logger.printWarning(TAG4, "Cache store and delivery type can match this address, do nothing");
			} else {
				resetDeliveryTime();
				applyStore(StoreCache.getCurrentStore(getApplicationContext()), false);
				Logger.printWarning(TAG4, "Home delivery store -> pick up store");

			}
		} else {
			Logger.printWarning(TAG4, "cache store isn't work, find another one from the store list.");
			StoreEntity anotherStore = StoreMapUtils
					.findStoreAt(new LatLonPoint(address.getLatitude(), address.getLongitude()), storeList);
			if (anotherStore == null) {
				Logger.printDebug(TAG4,
						"Can't find out any store mathc the select address, means this address is not valid for delivery");
				CommonUtils.showShortToast(getApplicationContext(), getString(R.string.address_is_not_valid));
				return false;
			}

			if (isStoreChangeAllowed()) {
				Logger.printWarning(TAG4,
						"Find out a new store match the select address now, change to this new store.");
				applyStore(anotherStore, true);
				StoreCache.applyStoreSelection(getApplicationContext(), storeList, anotherStore.getCityCn(),
						anotherStore.getCityId(), 2);
				CommonUtils.showShortToast(this, "已经切换到" + anotherStore.getNameCn() + "店");
			} else {
				Logger.printWarning(TAG4,
						"Find out a new store mathc the select address, But we can't change the store");
			}
		}
		return true;
	}

	private boolean isAddressInStoreArea(AddressEntity address) {
		// Tests the address coordinates against the current store's polygon JSON.
		String polygon = StoreCache.getCurrentStore(getApplicationContext()).getPolygon();
		return StoreMapUtils.isInPolygonJson(new LatLng(address.getLatitude(), address.getLongitude()), polygon);
	}

	@Override
	public void onTimeSelected(long day, TimeSlot timeSlot) {
		if (day != 0) {
			deliveryDate = day;
		}
		if (!TextUtils.isEmpty(timeSlot.getLabel())) {
			selectedTimeSlot = timeSlot;
		}
		deliveryTimeView.setText(CommonUtils.formatDateFromMillis(deliveryDate) + " "
				+ (selectedTimeSlot == null ? "" : selectedTimeSlot.getLabel()));
	}

	/**
	 * Shows the loading dialog and posts to the delivery-periods endpoint; GlobalRequestCallback
	 * handles the reply.
	 */
	private void loadDeliveryTimes() {
		loadingDialog.show();
		RequestManager requestManager = new RequestManager(this);
		requestManager.post(ApiEndpoints.deliveryPeriodsUrl(), new GlobalRequestCallback(this, this));
	}

	/**
	 * Each call builds a new dialog from the given period map; picks return through onTimeSelected
	 * because this activity is passed as the listener.
	 */
	final void showDeliveryTimeDialog(Map<Long, List<TimeSlot>> periods) {
		storeGroupAdapter = new DeliveryTimeDialog(this, this, periods);
		storeGroupAdapter.show();
	}

	private boolean isPickupType() {
		// Compares cartInterface.getCount(this) with 1; read by needDeliveryTime and
		// isStoreChangeAllowed.
		return 1 == cartInterface.getCount(this);
	}

	private boolean isHomeDeliveryType() {
		// Compares the same count with 2.
		return 2 == cartInterface.getCount(this);
	}

	/**
	 * Runs at startup and from applyStore and checkStoreForAddress, so a slot picked for one store
	 * is not kept after the store is re-saved. It also shows the separator only when a time is
	 * needed.
	 */
	final void resetDeliveryTime() {
		deliveryDate = 0;
		selectedTimeSlot = null;
		deliveryTimeView.setText("");
		if (needDeliveryTime()) {
			deliveryTimeSeparatorLayout.setVisibility(View.VISIBLE);
		} else {
			deliveryTimeSeparatorLayout.setVisibility(View.GONE);
		}
	}

	private boolean needDeliveryTime() {
		// Never needed in mode '2'. Otherwise it is needed unless the count is 2, or the count is
		// 1 with cached delivery type 1. Example: count 1 with type 1 gives false, count 1 with
		// type 2 gives true, and count 3 gives true.
		if (isHomeDelivery()) {
			return false;
		}
		return !isHomeDeliveryType()
				&& (!isPickupType() || StoreCache.getDeliveryType(getApplicationContext()) != 1);
	}

	private boolean isStoreChangeAllowed() {
		// False only when the count is 1 and the cached delivery type is 1; addresses in another
		// city or outside the store's area then cannot move checkout to another store.
		return !isPickupType()
				|| StoreCache.getDeliveryType(getApplicationContext()) != 1;
	}

	private void applyStore(StoreEntity newStore, boolean resetCartDelivery) {
		// Saves the store with type 2 and clears the delivery time; with resetCartDelivery the
		// cart's setChecked runs again through GlobalCartActionCallback.
		StoreCache.saveStore(this, newStore, 2);
		resetDeliveryTime();
		if (resetCartDelivery) {
			cartInterface.setChecked(new GlobalCartActionCallback(this), true);
		}
	}
	/**
	 * 判断是否为送货上门
	 */
	private boolean isHomeDelivery() {
		return '2' == checkoutType;
	}

}
