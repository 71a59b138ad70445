/*
 * Lets the user pick a delivery address and a time slot for home delivery, then opens the order
 * summary. Addresses are reloaded from the server on every resume. checkCityAndLoad either reuses
 * the cached city id for an address's city and calls loadStoresForCity, or asks for the city list
 * via HomeDeliveryCityMatchCallback. applySelectedAddress takes an address and a store list,
 * switches the current store when the address lies outside the current delivery polygons, and then
 * records the address fields. Tapping the time row posts for delivery periods; showTimeSlots opens
 * the picker and onTimeSelected keeps the choice, and submitOrder packs slot, address and cart
 * totals into a GenerateOrdersRequestEntity.
 */
package cn.com.miroro.mobile.cart.deliveryMethodOption;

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
import cn.com.miroro.mobile.cart.CartManager;
import cn.com.miroro.mobile.cart.deliveryMethodOption.time.DeliveryTimeDialog;
import cn.com.miroro.mobile.cart.deliveryMethodOption.time.OnTimeSelectListener;
import cn.com.miroro.mobile.cart.deliveryMethodOption.time.TimeSlot;
import cn.com.miroro.mobile.cart.orderSummary.OrderSummaryActivity;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.common.baseClass.BaseActivity;
import cn.com.miroro.mobile.common.dialog.DialogManager;
import cn.com.miroro.mobile.common.dialog.LoadingDialog;
import cn.com.miroro.mobile.common.entity.UserInfoEntity;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.RequestManager;
import cn.com.miroro.mobile.common.parser.ApiEndpoints;
import cn.com.miroro.mobile.order.GenerateOrdersRequestEntity;
import cn.com.miroro.mobile.store.StoreDataLoader;
import cn.com.miroro.mobile.store.StoreEntity;
import cn.com.miroro.mobile.store.StoreMapUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class HomeDeliveryActivity extends BaseActivity implements OnTimeSelectListener {
	public static String HOME_DELIVERY = "homedelivery";
	/**
	 * Set to true before each time-slot request and passed to the request callback.
	 */
	private boolean openTimeDialog;
	LoadingDialog loadingDialog;
	private TimeSlot selectedSlot;
	/**
	 * Fixed at '1' in initViews and handed to AddressAdapter.
	 */
	private char deliveryType;
	private ListView addressListView;
	private TextView deliveryTimeText;
	private LinearLayout addressLayout;
	private LinearLayout timeLayout;
	List<AddressEntity> addresses;
	AddressAdapter adapter;
	private String province;
	private String city;
	private String district;
	/**
	 * The second and third lines of the applied address, joined; it stays empty until an address
	 * is applied, and submitOrder rejects an empty value.
	 */
	String addressText;
	private double latitude;
	private double longitude;
	private String deliveryName;
	private String deliveryPhone;
	String addressId;
	private DeliveryTimeDialog timeDialog;
	DialogManager dialogManager;
	private String slotsSuffix = " Slots Available";
	/**
	 * 0 means no date has been picked; onTimeSelected ignores a date of 0 and keeps the previous
	 * value.
	 */
	private long selectedDateMillis = 0;
	/**
	 * City of the last address sent for a city-list lookup; cachedCityId is reused only when the
	 * next address has the same city and cachedCityId is non-empty.
	 */
	private String lastCity = "";
	String cachedCityId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_delivery);
		initViews();
		initAdapter();
		showAddressLayout();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume lets the list reflect changes made while this screen was
		// hidden, such as in AddressManagerActivity; the request uses the user's default address
		// id.
		loadAddresses();
	}

	private void loadAddresses() { 
		UserInfoEntity entity = UserInfoEntity.getInstance(this);
		final String defaultAddressId = entity.getDefaultAddressId();
		HomeDeliveryAddressCallback loadAddressCallback = new HomeDeliveryAddressCallback(this);
		AddressModel addressModel = AddressModel.getInstance(this);

		addressModel.refreshFromServer(defaultAddressId, loadAddressCallback);

	}

	private void initViews() {
		addressListView = (ListView) findViewById(R.id.pay_set_listView);
		dialogManager = new DialogManager(this);
		deliveryTimeText = (TextView) findViewById(R.id.home_delivery_delivery_time);
		deliveryTimeText.setText("");
		addressLayout = (LinearLayout) findViewById(R.id.delivery_method_show_address_layout);
		timeLayout = (LinearLayout) findViewById(R.id.delivery_time_linearlayout);
		findViewById(R.id.lin_pay_set_add_address).setOnClickListener(this);
		findViewById(R.id.pay_set_cancel).setOnClickListener(this);
		// The commit button is registered through setOnNoDoubleClick, so its clicks are handled in
		// onNoDoubleClick, not in onClick.
		setOnNoDoubleClick(findViewById(R.id.pay_set_commit));
		timeLayout.setOnClickListener(this);
		// This list is handed to the adapter in initAdapter, so initViews must run first.
		addresses = new ArrayList<AddressEntity>();
		deliveryType = '1';
	}

	@Override
	public void onNoDoubleClick(View v) {
		switch (v.getId()) {
		case R.id.pay_set_commit:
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
			ActivityStack.finish(this);
			break;
		case R.id.delivery_time_linearlayout:
			openTimeDialog = true;
			showTimeDialog(openTimeDialog);
			break;
		case R.id.lin_pay_set_add_address:
			// At most 10 addresses: with 10 or more a toast is shown instead of opening
			// AddressManagerActivity, which is launched with manageType 1.
			if (addresses.size() < 10) {
				Intent intent = new Intent();
				intent.setClass(this, AddressManagerActivity.class);
				intent.putExtra("manageType", 1);
				startActivity(intent);
			} else {
				CommonUtils.showShortToast(this, getString(R.string.add_address_count_full));
			}
			break;

		default:
			break;
		}
	}

	private void submitOrder() {
		// The checks run in order: missing slot, then an empty address list, then no applied
		// address. Each failure shows its own toast and stops.
		if (selectedSlot == null) {
			CommonUtils.showShortToast(this, getResources().getString(R.string.delivery_home_choose_time_null));
		} else {
			if (addresses != null && addresses.size() > 0) {
				if (TextUtils.isEmpty(addressText)) {
					CommonUtils.showShortToast(this, getResources().getString(R.string.select_shipping_address));
				} else {
					Intent intent = new Intent(HomeDeliveryActivity.this, OrderSummaryActivity.class);
					GenerateOrdersRequestEntity entity = new GenerateOrdersRequestEntity();
					entity.setShortNameCn(StoreCache.getCurrentStore(getApplicationContext()).getShortNameCn());
					entity.setProvince(province);
					entity.setCity(city);
					entity.setDistrict(district);
					entity.setLatitude(latitude);
					entity.setLongitude(longitude);
					entity.setAddress(addressText);
					entity.setDeliveryName(deliveryName);
					entity.setDeliveryPhone(deliveryPhone);
					// Still 0 if no non-zero date was ever selected.
					entity.setDeliveryDate(selectedDateMillis);
					entity.setDeliveryPeriod(selectedSlot.getId());
					entity.setDeliveryPeriodDesc(selectedSlot.getLabel());
					// Store name and delivery method come from StoreCache, and amount and fees
					// from CartManager, all read at submit time.
					entity.setDeliveryMethod(StoreCache.getDeliveryType(getApplicationContext()));
					CartManager cartManager = CartManager.getInstance(this);
					entity.setAmount(cartManager.getTotalPrice());
					entity.setShippingFee(cartManager.getShippingFee());
					entity.setPackagingFee(cartManager.getServiceFee());
					entity.setTotalGpDiscount(cartManager.getTotalGpDiscount());
					intent.putExtra("generateOrdersRequestEntity", entity);
					startActivity(intent);
				}
			} else {
				CommonUtils.showShortToast(this, getResources().getString(R.string.add_shipping_address));
			}
		}
	}

	private void initAdapter() {
		adapter = new AddressAdapter(this, addresses, deliveryType);
		addressListView.setAdapter(adapter);
		// 解析当前门店的配送多边形
		String polygonstr = StoreCache.getCurrentStore(getApplicationContext()).getPolygon();
		JSONArray polygon;
		List<LatLng> deliveryPolygon = new ArrayList<LatLng>();
		try {
			polygon = new JSONArray(polygonstr);
			for (int i = 0; i < polygon.length(); i++) {

				JSONArray jsonArray = polygon.getJSONArray(i);
				double referlatlng[] = new double[jsonArray.length()];
				for (int j = 0; j < jsonArray.length(); j++) {
					referlatlng[j] = jsonArray.getDouble(j);
				}

				// Only the first two numbers of each pair are used, as latitude then longitude;
				// any extra numbers are ignored.
				deliveryPolygon.add(new LatLng(referlatlng[0], referlatlng[1]));
			}
		} catch (JSONException e) {
			Logger.logException(e);
		}

		addressListView.setOnItemClickListener(new HomeDeliveryAddressClickListener(this));
	}
	
	final void checkCityAndLoad(final AddressEntity address) {
		final String province = address.getProvince();
		final String city = address.getCity();
		// address.getCity() must not be null. Once cachedCityId is set, a second address in the
		// same city skips the city-list request and goes straight to loadStoresForCity.
		if (city.equals(lastCity) && cachedCityId != null && cachedCityId.length() > 0) // 上次使用过的城市
			loadStoresForCity(address, cachedCityId);
		else {
			// 城市变化时重新获取城市列表
			lastCity = city;
			// lastCity changes before the lookup finishes, so reuse for this city still waits
			// until cachedCityId is non-empty.
			Logger.printWarning("获取城市列表");
			HomeDeliveryCityMatchCallback callback = new HomeDeliveryCityMatchCallback(HomeDeliveryActivity.this,
					province, city, address);
			// The city data goes to HomeDeliveryCityMatchCallback together with the province, city
			// and address it was requested for.
			new StoreDataLoader(this).loadCityData(callback);
		}

	}

	final void loadStoresForCity(final AddressEntity address, String cityId) {
		Logger.printWarning("获取地址所在城市的所有店");
		// The address travels with the callback so that the returned store list can be applied to
		// it.
		HomeDeliveryStoreCallback callback = new HomeDeliveryStoreCallback(this, address);
		new StoreDataLoader(this).refreshStores(cityId, callback);
	}

	final void applySelectedAddress(final AddressEntity address, List<StoreEntity> storeList) {
		Logger.printWarning("判断是否要换店");
		// A store switch is attempted only when the address lies outside the current store's
		// polygons; otherwise storeList is not consulted.
		final boolean isInPolygon = isInCurrentPolygon(address);
		if (!isInPolygon) { // 如果地址不在当前配送店多边形范围内，则在所有店中检索
			Logger.printWarning("需要换店，从地址所在城市的所有店中查找");
			LatLonPoint latLonPoint = new LatLonPoint(address.getLatitude(), address.getLongitude());
			boolean updateSucceeded = findStoreAndSwitch(latLonPoint, storeList);
			// On failure the method returns before touching the list or the fields, so submitOrder
			// keeps using the previous selection and addressText.
			if (!updateSucceeded) { // 找不到匹配的空岛店
				Logger.printWarning("换店失败");
				return;
			} else {
				Logger.printWarning("换店成功");
			}
		}
		// All listed addresses are cleared before the given one is marked, and the adapter is then
		// notified to redraw.
		for (AddressEntity entity : addresses) {
			entity.setChoosed(false);
		}

		address.setChoosed(true);
		adapter.notifyDataSetChanged();
		Logger.printWarning("刷新列表");

		latitude = address.getLatitude();
		longitude = address.getLongitude();
		// The parts are joined without a separator, so "A Road" and "No. 5" give "A RoadNo. 5".
		addressText = address.getAddress2() + address.getAddress3();
		province = address.getProvince();
		city = address.getCity();
		district = address.getDistrict();

		addressId = address.getAddressId();
		Logger.printWarning("info", "配送地址的id   choosedAddressId==" + addressId);
		deliveryName = address.getDeliveryName();
		deliveryPhone = address.getDeliveryPhone();
	}

	private boolean findStoreAndSwitch(LatLonPoint point, List<StoreEntity> stores) {
		// The first store, in list order, whose polygons contain the point wins: with stores [A,
		// B] both covering it, A is saved to StoreCache with type 2 and named in a toast by its
		// getNameCn value.
		for (StoreEntity storeEntity : stores) {
			boolean isInPolygon = isInPolygonJson(new LatLng(point.getLatitude(), point.getLongitude()),
					storeEntity.getPolygon());
			if (isInPolygon) { // 如果地址在当前匹配到的空岛门店多边形范围内
				StoreCache.saveStore(getApplicationContext(), storeEntity, 2);
				CommonUtils.showShortToast(this, "已经切换到" + storeEntity.getNameCn());
				return true;
			}
		}
		CommonUtils.showShortToast(this, "该地址没有匹配的商店");
		return false;
	}

	private boolean isInPolygonJson(LatLng latLng, String polygonJson) {
		boolean isInPolygon = false;
		// A null or empty string gives false without parsing. The expected shape is an array of
		// polygons, each an array of [lat, lng] points, so
		// [[[31.1,121.4],[31.2,121.5],[31.1,121.6]]] is one triangle.
		if (!TextUtils.isEmpty(polygonJson)) {
			JSONArray polygonArray;
			List<List<LatLng>> polygons = new ArrayList<List<LatLng>>();
			try {
				polygonArray = new JSONArray(polygonJson);
				for (int i = 0; i < polygonArray.length(); i++) {
					JSONArray jsonArray = polygonArray.getJSONArray(i);
					List<LatLng> polygon = new ArrayList<LatLng>();
					for (int j = 0; j < jsonArray.length(); j++) {
						JSONArray jsonArray2 = jsonArray.getJSONArray(j);
						double referlatlng[] = new double[jsonArray2.length()];
						for (int k = 0; k < jsonArray2.length(); k++) {
							referlatlng[k] = jsonArray2.getDouble(k);
						}

						polygon.add(new LatLng(referlatlng[0], referlatlng[1]));
					}
					polygons.add(polygon);
				}
			} catch (JSONException e) {
				// After a JSONException, the polygons parsed before the error are still tested.
				Logger.logException(e);
			}
			isInPolygon = StoreMapUtils.isInPolygons(polygons, latLng);
		}
		return isInPolygon;
	}

	private boolean isInCurrentPolygon(final AddressEntity address) {
		// Same three-level shape as in isInPolygonJson, read from the current store, but without
		// the empty-string check.
		String polygonStr = StoreCache.getCurrentStore(getApplicationContext()).getPolygon();
		JSONArray polygon;
		List<List<LatLng>> allPolygons = new ArrayList<List<LatLng>>();
		try {
			polygon = new JSONArray(polygonStr);
			for (int i = 0; i < polygon.length(); i++) {
				List<LatLng> subPolygon = new ArrayList<LatLng>();
				JSONArray jsonArray = polygon.getJSONArray(i);
				for (int j = 0; j < jsonArray.length(); j++) {
					JSONArray jsonArray2 = jsonArray.getJSONArray(j);
					double referlatlng[] = new double[jsonArray2.length()];
					for (int k = 0; k < jsonArray2.length(); k++) {
						referlatlng[k] = jsonArray2.getDouble(k);
					}

					subPolygon.add(new LatLng(referlatlng[0], referlatlng[1]));
				}
				allPolygons.add(subPolygon);
			}
		} catch (JSONException e) {
			Logger.logException(e);
		}

		boolean isInPolygon = StoreMapUtils.isInPolygons(allPolygons,
				new LatLng(address.getLatitude(), address.getLongitude()));
		return isInPolygon;

	}

	private void showAddressLayout() {
		addressLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onTimeSelected(long date, TimeSlot slot) {
		// With slot A already chosen, onTimeSelected(d, slot with an empty label) updates the date
		// to d, keeps A and shows both. A date of 0 keeps the earlier date, and slot must be
		// non-null because its label is read.
		if (date != 0) {
			selectedDateMillis = date;
		}
		if (!TextUtils.isEmpty(slot.getLabel()))
			selectedSlot = slot;
		if (selectedSlot != null)
			deliveryTimeText.setText(CommonUtils.formatDateFromMillis(selectedDateMillis) + " " + selectedSlot.getLabel());
	}

	// 获取可选时间段
	public void showTimeDialog(final boolean openDialog) {
		// Each request creates a new LoadingDialog; the response goes to
		// HomeDeliveryRequestCallback along with openDialog.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		RequestManager requestManager = new RequestManager(HomeDeliveryActivity.this);
		requestManager.post(ApiEndpoints.deliveryPeriodsUrl(), new HomeDeliveryRequestCallback(HomeDeliveryActivity.this, this,
				openDialog));
	}

	public void showTimeSlots(Map<Long, List<TimeSlot>> slots) {
		// Each call builds a new dialog from the Long-keyed slot map, passing this activity as
		// both of the first two arguments.
		timeDialog = new DeliveryTimeDialog(this, HomeDeliveryActivity.this, slots);
		timeDialog.show();
	}
}
