/*
 * Shows a city map on which the user picks a delivery method and then a store area. Startup runs
 * in a fixed order. onCreate builds the views and starts a POI search for the city name, and
 * onPoiSearched caches the first hit's coordinates in preferences. Only then does it call
 * setUpMap, which centres the map, registers listeners and, depending on searchType, shows the
 * method dialog or loads stores. When searchType is 2, a map tap tests each store polygon,
 * recolours the areas and offers the containing store. Back opens an exit dialog until updateTips
 * finds a nonzero current store id.
 */
package cn.com.miroro.mobile.cart.deliveryMethodOption;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.miroro.mobile.ActivityStack;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.PreferenceUtil;
import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.common.WalmartConfig;
import cn.com.miroro.mobile.common.baseClass.BaseActivity;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.store.StoreDataLoader;
import cn.com.miroro.mobile.store.StoreEntity;
import cn.com.miroro.mobile.store.StoreInfoWindowAdapter;
import cn.com.miroro.mobile.store.StoreItem;
import cn.com.miroro.mobile.store.StoreListAdapter;
import cn.com.miroro.mobile.store.StoreMapUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 判断地理位置是否在不同颜色的经营区域内
 */
public class CheckDeliveryAreaActitity extends BaseActivity implements
		AMapLocationListener, AMap.OnMapClickListener,
		AMap.OnMarkerClickListener, LocationSource,
		GeocodeSearch.OnGeocodeSearchListener,
		PoiSearch.OnPoiSearchListener, Runnable {

	/**
	 * Created only in setUpMap, so geocodeAddress needs the first POI search to have returned.
	 */
	private GeocodeSearch geocodeSearch;
	private View coverView; // 遮挡listview列表下面的mapview的view
	private TextView provinceView; // 显示省的控件
	private TextView cityView; // 显示城市的控件
	TextView titleView; // 显示标题的控件
	private ImageButton backButton; // 返回按钮栏
	private LocationSource.OnLocationChangedListener locationChangedListener;
	private LocationManagerProxy locationManager;
	/**
	 * Last location result without an error; run stops locating while this is still null.
	 */
	private AMapLocation lastLocation;
	private RelativeLayout searchBar; // 搜索栏
	private RelativeLayout guideLayout;
	private RelativeLayout mapLayout;// 地图布局
	AMap map; // 地图对象
	ListView resultListView; // 搜索结果
	private MapView mapView;
	/**
	 * User position from the latest good location result, which addLocationMarker places the
	 * marker at.
	 */
	private LatLng latLng;
	public Projection projection;
	private TextView firstTipView;
	private TextView secondTipView;
	private String cityId;
	String provinceName; // 省
	String cityName; // 城市
	private String latitude; // 当前城市纬度
	private String longitude; // 当前城市经度
	/**
	 * Current store id read once in initViews; updateTips treats 0 as no store chosen.
	 */
	int storeId;
	private PoiSearch poiSearch;
	/**
	 * Store items whose markers and polygons are on the map; onMapClick walks them and
	 * StoreMapUtils animates and recolours them.
	 */
	List<StoreItem> pois = new ArrayList<StoreItem>();
	List<StoreEntity> storeEntities = new ArrayList<StoreEntity>();
	boolean initialized;
	/**
	 * 0 until a loader runs. loadDeliveryStores sets 1 and loadPickupStores sets 2, and the value
	 * selects the tips, the tap handling and the setUpMap branch.
	 */
	int searchType;
	/**
	 * Built on the first search and shown again on later ones; onPoiSearched dismisses it.
	 */
	private ProgressDialog progressDialog = null;
	int[] colors = { R.color.color1, R.color.color2, R.color.color3,
			R.color.color4 };
	/**
	 * Set only by updateTips, and false before that, so Back shows the exit dialog until the tips
	 * are first shown.
	 */
	private boolean hasStoreSelected;
	/**
	 * Popup for a tapped store area, dismissed in onDestroy so it is not left open after the
	 * activity.
	 */
	private PopupWindow infoPopup;
	/**
	 * Copied from searchPois. When it is true, activate starts a location request; when false,
	 * activate only draws the marker.
	 */
	private boolean locateOnStart;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stores);
		CommonUtils.setSoftInputModeAdjustResize(this);
		initialized = false;
		mapView = (MapView) findViewById(R.id.storeMapView);
		// The MapView must get onCreate with the saved state before init calls getMap, and the
		// later lifecycle methods forward to it in the same way.
		mapView.onCreate(savedInstanceState);
		initViews();
		// init must follow initViews, because searchPois uses the city extras read there.
		init();
	}

	public void initViews() {
		resultListView = (ListView) findViewById(R.id.searchStoreResultListListview);
		backButton = (ImageButton) findViewById(R.id.storeBackImageButton);
		provinceView = (TextView) findViewById(R.id.provinceTextView);
		titleView = (TextView) findViewById(R.id.titleTextView);
		cityView = (TextView) findViewById(R.id.cityTextView);
		searchBar = (RelativeLayout) findViewById(R.id.searchStoreBaRelativeLayout);
		mapLayout = (RelativeLayout) findViewById(R.id.storeRelativeLayout);
		coverView = (View) findViewById(R.id.translucentCoverView);
		guideLayout = (RelativeLayout) findViewById(R.id.guideInfoRelativeLayout);
		firstTipView = (TextView) findViewById(R.id.firstTipTextView);
		secondTipView = (TextView) findViewById(R.id.secondTipTextView);

		searchBar.setOnClickListener(this);
		backButton.setOnClickListener(this);
		storeId = StoreCache.getCurrentStore(this).getStoreId();
		guideLayout.setOnClickListener(this);

		Intent intent = getIntent();
		// Any of these extras may be missing; searchPois falls back to the cached store only when
		// all three are empty.
		cityName = intent.getStringExtra("select_cityName_key");
		provinceName = intent.getStringExtra("select_provinceName_key");
		cityId = intent.getStringExtra("select_cityId_key");

	}

	private void init() {
		Logger.printWarning("info", "init()");
		map = mapView.getMap();
		searchPois(true);
	}

	private void setUpMap() {
		Logger.printWarning("info", "setUpMap()");
		provinceView.setText(provinceName); // 设置省份
		cityView.setText(cityName); // 设置城市名字

		// The cached coordinates are written by onPoiSearched. If that search found nothing, they
		// keep older values or stay empty.
		latitude = PreferenceUtil.getString(this, "latitude");
		longitude = PreferenceUtil.getString(this, "longitude");

		// With no cached coordinates the camera is not moved. Every camera move on this screen
		// uses zoom 11.1.
		if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double
					.valueOf(latitude).doubleValue(), Double.valueOf(longitude)
					.doubleValue()), 11.1f));
		}

		// On first start searchType is still 0, so the method dialog is shown; values 1 and 2
		// reload that mode's stores instead.
		if (searchType == 0) {
			showDeliveryMethodDialog(cityName, latitude, longitude);
		} else if (searchType == 2) {
			loadPickupStores();
		} else if (searchType == 1) {
			loadDeliveryStores();
		}
		map.setOnMapClickListener(this);
		map.setLocationSource(this);
		map.setMyLocationEnabled(true); // 是否可触发定位并显示定位层
		map.setMyLocationType(1);
		map.setInfoWindowAdapter(new StoreInfoWindowAdapter(this));
		map.setOnMarkerClickListener(this);
		UiSettings uiSettings = map.getUiSettings();
		uiSettings.setZoomControlsEnabled(false);
		uiSettings.setMyLocationButtonEnabled(false);

		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);

		projection = map.getProjection();
	}

	private void searchPois(boolean forAppLaunch) {
		// Marks whether this search belongs to startup; activate reads it when the map asks for
		// location.
		locateOnStart = forAppLaunch;

		if (progressDialog == null) {
			progressDialog = StoreMapUtils.showLoadingDialog(this);
		} else {
			progressDialog.show();
		}

		// The cached store supplies the city only if id, name and province are all empty; if any
		// one is present, the intent values are kept as they are.
		if (TextUtils.isEmpty(cityId) && TextUtils.isEmpty(cityName)
				&& TextUtils.isEmpty(provinceName)) {
			StoreEntity store = StoreCache.getCurrentStore(this);
			cityId = store.getCityId();
			cityName = store.getCityCn();
			provinceName = store.getProvinceCn();
		}

		// Uses the city name as the keyword within that city and asks for page 0 of 10 results, of
		// which only the first hit is used.
		PoiSearch.Query query = new PoiSearch.Query(cityName, "", cityName);
		query.setPageSize(10);
		query.setPageNum(0);
		poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}

	/**
	 * 显示配送方式选择对话框
	 */
	private void showDeliveryMethodDialog(String cityName, String lat, String lng) {
		String title = getString(R.string.store_delivery_method);
		String leftText = getString(R.string.store_delivery_method_homedelivery);
		String rightText = getString(R.string.store_delivery_method_storepickup);
		// The two tab labels come from string resources, and TabListener receives the user's
		// choice.
		CommonUtils.showMapSettingDialog(this, title, leftText, rightText,
				false, false, new TabListener(this));
	}

	/**
	 * Shows the guide overlay with text for the current mode and makes the back button match
	 * whether a store is chosen.
	 */
	final void updateTips() {
		guideLayout.setVisibility(View.VISIBLE);
		if (searchType == 1) {
			firstTipView.setVisibility(View.VISIBLE);
			firstTipView.setText(getString(R.string.map_tips01));
			secondTipView.setVisibility(View.GONE);
		}

		if (searchType == 2) {
			firstTipView.setVisibility(View.VISIBLE);
			firstTipView.setText(getString(R.string.map_tips1));
			secondTipView.setVisibility(View.VISIBLE);
			// Formats the configured shipping-fee threshold into the second tip with
			// MessageFormat.
			secondTipView.setText(MessageFormat.format(
					getString(R.string.map_tips2), WalmartConfig.getInstance(
							this).getShippingFeeThreshold()));
		}

		// A storeId of 0 hides and disables the back button, and the false hasStoreSelected makes
		// onKeyDown show the exit dialog.
		if (storeId == 0) {
			hasStoreSelected = false;
			backButton.setClickable(false);
			backButton.setVisibility(View.GONE);
		} else {
			hasStoreSelected = true;
			backButton.setClickable(true);
			backButton.setVisibility(View.VISIBLE);
		}
	}

	final void loadDeliveryStores() {
		// searchType is set before the request, so later map taps and updateTips use the new mode.
		searchType = 1;
		new StoreDataLoader(this).refreshStores(cityId,
				new StoreListListener(this));
	}

	final void loadPickupStores() {
		searchType = 2;
		// Sends the same city request as loadDeliveryStores but with a different callback.
		new StoreDataLoader(this).refreshStores(cityId,
				new CheckDeliveryAreaStoreCallback(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
		// Location is stopped on every pause, which also clears the map's location listener.
		deactivate();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		// The popup is dismissed first; the MapView is destroyed only after the activity's own
		// teardown.
		if (infoPopup != null) {
			infoPopup.dismiss();
		}
		ActivityStack.remove(this);
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.storeBackImageButton:
			finish();
			break;
		// Tapping the search bar only hides the result list.
		case R.id.searchStoreBaRelativeLayout:
			resultListView.setVisibility(View.GONE);
			break;
		case R.id.guideInfoRelativeLayout:
			guideLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	/**
	 * 返回的是一组搜索返回的数据
	 */
	@Override
	public void onPoiSearched(PoiResult result, int resultCode) {
		// Dismissed whatever the outcome, so the loading dialog does not stay up after a search.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// Only resultCode 0 with at least one hit updates the cached coordinates; otherwise the
		// old preference values remain.
		if (resultCode == 0) {
			if (result != null && result.getQuery() != null) {
				List<PoiItem> poiItems = result.getPois();
				if (poiItems != null && poiItems.size() > 0) {
					PoiItem item = poiItems.get(0); // 获得第一个poiItem
					double lat =item.getLatLonPoint().getLatitude();
					double lon =item.getLatLonPoint().getLongitude();
					PreferenceUtil.putString(this, "latitude",String.valueOf(lat));
					PreferenceUtil.putString(this, "longitude",String.valueOf(lon));
				}
			}
		}
		// setUpMap runs on every outcome, so the map is configured even when the search fails.
		setUpMap();
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		StoreMapUtils.animateMarkerTo(this, map, marker, pois);
		marker.showInfoWindow();
		// Returns false, so the click is not reported as consumed.
		return false;
	}

	@Override
	public void onMapClick(LatLng point) {
		Logger.printWarning("---------lat------------->>", point.latitude + "");
		Logger.printWarning("---------lng------------->>", point.longitude + "");
		resultListView.setVisibility(View.GONE);
		// Mode 1 only hides every open info window, and mode 2 recomputes each store's status from
		// the tapped point. Mode 0 does nothing beyond hiding the list.
		switch (searchType) {
		case 1:
			for (int i = 0; i < pois.size(); i++) {
				if (pois.get(i).getMarker() != null) {
					pois.get(i).getMarker().hideInfoWindow();
				}
			}
			break;
		case 2:
			for (int i = 0; i < pois.size(); i++) {
				StoreItem storeItem = pois.get(i);
				boolean contains = StoreMapUtils.isInPolygons(
						storeItem.getPolygonPoints(), point);
				StoreEntity entity = storeItem.getStoreEntity();
				int id = entity.getStoreId();
				// The store whose polygon holds the tap gets status 3; otherwise the current store
				// gets 2 and every other store gets 1.
				if (contains) {
					entity.setStatus(3);
					// If the tap lies inside several polygons, a popup opens for each, and only
					// the last is kept for dismissal.
					infoPopup = StoreMapUtils.showSettingPopup(this, mapLayout,
							new StoreSelectClickListener(this, entity));
					map.animateCamera(CameraUpdateFactory.newLatLngZoom(
							new LatLng(Double.valueOf(point.latitude)
									.doubleValue(), Double
									.valueOf(point.longitude).doubleValue()),
							11.1f));
				} else if (id != storeId) {
					entity.setStatus(1);
				} else {
					entity.setStatus(2);
				}
			}
			// Called once after every status is set, so the colours reflect the whole pass.
			StoreMapUtils.setPolygonColors(this, pois);
			break;
		default:
			break;
		}
	}

	final void showStoreList(List<StoreItem> poiItems, String street,
			String city) {
		resultListView.setVisibility(View.VISIBLE);
		// The filtered list is passed to both the adapter and the click listener, so row positions
		// match the same items.
		List<StoreItem> items = StoreListAdapter.filterStores(poiItems, street,
				city, null);
		StoreListAdapter adapter = new StoreListAdapter(this, items);
		resultListView.setAdapter(adapter);
		resultListView.setOnItemClickListener(new StoreListItemClickListener(
				this, items, city));

	}

	// 定位代码

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Results are ignored after deactivate clears the listener, and also when they carry a
		// nonzero error code.
		if (locationChangedListener != null && location != null) {
			if (location.getAMapException().getErrorCode() == 0) {
				lastLocation = location;
				// The location dot is drawn only for the startup location request.
				if (locateOnStart) {
					locationChangedListener.onLocationChanged(location); // 显示系统小蓝点
				}
				// Recentres on the cached city coordinates, not on the user's position.
				if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
					map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
							Double.valueOf(latitude).doubleValue(), Double
									.valueOf(longitude).doubleValue()), 11.1f));
				}
				double lat = location.getLatitude();
				double lng = location.getLongitude();
				latLng = new LatLng(lat, lng);
				// After the first good result, the map's own location layer is turned off and the
				// custom marker is drawn instead.
				map.setMyLocationEnabled(false);
				addLocationMarker();
			}
		}
	}

	private void addLocationMarker() {
		// 在地图的固定位置创建一个marker,marker坐标绑定当前用户位置
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(latLng);
		markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
				.decodeResource(getResources(), R.drawable.location_marker)));
		map.addMarker(markerOptions);
	}

	@Override
	public void run() {
		// Stops locating if no good result has arrived by the time this runs, and does nothing
		// once one has.
		if (lastLocation == null) {
			deactivate();
		}
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		this.locationChangedListener = listener;
		// Does nothing when a manager already exists. When locateOnStart is false, no request is
		// made and only the marker is drawn.
		if (locationManager == null) {
			if (!locateOnStart) {
				addLocationMarker();
			} else {
				// Results come back through onLocationChanged(AMapLocation) until deactivate
				// removes them.
				locationManager = LocationManagerProxy.getInstance(this);
				/*
				 * 只是为了获取当前位置信息,不需要请求服务更新位置
				 */
				locationManager.requestLocationData("lbs", -1L, 10.0f, this);
			}
		}
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		locationChangedListener = null;
		// Can be called with no request running, and it then only clears the fields.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destroy();
		}
		locationManager = null;
	}

	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
	}

	/**
	 * 通过地址和城市搜索经纬度
	 */
	public void geocodeAddress(String addressName, String cityName) {
		GeocodeQuery geocodeQuery = new GeocodeQuery(addressName, cityName);
		// Results arrive in onGeocodeSearched, which ignores them.
		geocodeSearch.getFromLocationNameAsyn(geocodeQuery);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Without a chosen store, Back shows an exit dialog and the event is consumed. Other keys
		// are passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && !hasStoreSelected) {
			String title = getString(R.string.exit);
			String leftText = getString(R.string.ok);
			String rightText = getString(R.string.cancel);
			CommonUtils.showMapSettingDialog(this, title, leftText, rightText,
					false, false, new CheckDeliveryAreaDialogCallback(this));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPoiItemSearched(PoiItem item, int resultCode) {

	}
}
