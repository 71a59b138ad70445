/*
 * Shows a map of the delivery city and its stores. onCreate passes the saved state to the MapView.
 * initViews then reads the city id, name and province from the launching intent, and initMap
 * fetches the map and starts an asynchronous POI search by city name behind a loading dialog.
 * onPoiSearched dismisses the dialog, caches the first result's coordinates in preferences, and
 * always then calls setUpMap. setUpMap centres the camera on the cached coordinates, loads the
 * city's stores and installs the map listeners. The lifecycle overrides pass each event on to the
 * MapView, and the location, geocode, map-click, activate and run callbacks have empty bodies.
 */
package cn.com.miroro.mobile.cart.deliveryMethodOption;

import android.app.ProgressDialog;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import cn.com.miroro.mobile.ActivityStack;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.PreferenceUtil;
import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.common.baseClass.BaseActivity;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.store.StoreDataLoader;
import cn.com.miroro.mobile.store.StoreEntity;
import cn.com.miroro.mobile.store.StoreInfoWindowAdapter;
import cn.com.miroro.mobile.store.StoreItem;
import cn.com.miroro.mobile.store.StoreMapUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.amap.api.services.poisearch.PoiSearch.Query;

import java.util.ArrayList;
import java.util.List;

public class DeliveryAreaActivity extends BaseActivity implements AMapLocationListener, OnMapClickListener,
		OnMarkerClickListener, LocationSource, OnGeocodeSearchListener, OnPoiSearchListener, Runnable {

	/**
	 * Assigned only at the end of setUpMap, so it stays null until the first POI search has
	 * returned.
	 */
	public Projection projection;

	AMap map;
	private MapView mapView;

	private LocationManagerProxy locationManager;

	private ImageButton backButton;
	int cityIdInt;
	String cityName;

	private String provinceName;
	private GeocodeSearch geocodeSearch;
	int storeListType;
 
	private PoiSearch poiSearch;

	/**
	 * storeItems is the list passed to StoreMapUtils.animateMarkerTo on each marker click.
	 */
	List<StoreItem> storeItems = new ArrayList<StoreItem>();
	List<StoreEntity> stores = new ArrayList<StoreEntity>();
	
	private ProgressDialog progressDialog = null;

	int[] areaColors = { R.color.color1, R.color.color2, R.color.color3, R.color.color4 };
 

	/**
	 * City id from the intent, or the current store's city when no city extras were passed;
	 * loadStores requests the stores of this id.
	 */
	private String cityId;

	// 配送城市的缓存经纬度
	private String latitude;

	private String longitude;

	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delivery_area_activity);

		CommonUtils.setSoftInputModeAdjustResize(this);  

		mapView = (MapView) findViewById(R.id.storeMapView);

		// 此方法必须重写
		mapView.onCreate(savedInstanceState);
		// initViews must run before initMap, because searchPoi reads the city fields that
		// initViews sets.
		initViews();
		initMap();
	}

	public void initViews() {
		backButton = (ImageButton) findViewById(R.id.storeBackImageButton);
		backButton.setOnClickListener(this);

		// parseInt throws NumberFormatException if the cached current city id is not a decimal
		// integer.
		cityIdInt = Integer.parseInt(StoreCache.getCurrentCityId(this));
		cityName = getIntent().getStringExtra("select_cityName_key");

		provinceName = getIntent().getStringExtra("select_provinceName_key");

		cityId = getIntent().getStringExtra("select_cityId_key");
	}

	/**
	 * 初始化地图对象
	 */
	private void initMap() {
		Logger.printWarning("info", "init()");

		// The map is fetched only while the field is null, so a repeated initMap call starts no
		// second search.
		if (map == null) {

			map = mapView.getMap();
			searchPoi(true);
		}
	}

	// 调用高德地图显示模块
	private void setUpMap() {
		Logger.printWarning("info", "debug ==setUpMap()");

		// These values are the ones onPoiSearched wrote, so after a failed search the map centres
		// on the city found by an earlier search; with nothing cached the camera is left where it
		// was.
		latitude = PreferenceUtil.getString(this, "SP_DeliveryArea_latitude");

		longitude = PreferenceUtil.getString(this, "SP_DeliveryArea_longitude");

		if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {

			// Zoom level 11.1. The strings were written by String.valueOf(double), so a stored
			// "31.23" parses back to 31.23.
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(latitude),
					Double.valueOf(longitude)), 11.1f));

		}

		loadStores();

		// 监听地图单击事件。在用户点击地图时会触发此回调。
		map.setOnMapClickListener(this);

		// 设置定位源
		map.setLocationSource(this);

		// 显示定位层
		map.setMyLocationEnabled(true);

		// 设置定位的类型为定位模式

		map.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

		// 展示infowindow详细信息
		map.setInfoWindowAdapter(new StoreInfoWindowAdapter(this));

		// 设置Marker点击事件监听者
		map.setOnMarkerClickListener(this);

		// 设置ZoomControls的显示状态，true为显示，false为隐藏
		UiSettings setting = map.getUiSettings();
		setting.setZoomControlsEnabled(false);

		// 是否可触发定位并显示定位层
		setting.setMyLocationButtonEnabled(false);

		// A new geocoder is created on each setUpMap call; its result callbacks in this class do
		// nothing.
		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);

		projection = map.getProjection();

	}

	private void searchPoi(boolean showDialog) {
		// The first call creates the loading dialog through StoreMapUtils, and later calls reshow
		// that same instance, which onPoiSearched dismisses.
		if (progressDialog == null) {
			progressDialog = StoreMapUtils.showLoadingDialog(this);
		} else {
			progressDialog.show();
		}

		// 未传入城市时，使用当前门店所在城市
		if (TextUtils.isEmpty(cityId) && TextUtils.isEmpty(cityName) && TextUtils.isEmpty(provinceName)) {
			// The fallback applies only when all three extras are empty; if any one was passed,
			// the others keep their received values, possibly null.
			cityId = StoreCache.getCurrentCityId(this);
			cityName = StoreCache.getCurrentCityName(this);
			provinceName = StoreCache.getCurrentStore(this).getProvinceCn();
		}
		// The city name serves as both the keyword and the city restriction, with page size 10 on
		// page 0; onPoiSearched uses only the first item.
		Query query = new PoiSearch.Query(cityName, "", cityName);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示城市区号或者城市名
		query.setPageSize(10);// 设置每页最多返回多少条poiitem
		query.setPageNum(0);// 设置查第一页

		poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn(); // 异步搜索POI

	}

	/**
	 * storeListType is set to 2 before the request; the stores of cityId are then requested and
	 * delivered to DeliveryAreaStoreCallback, which receives this activity.
	 */
	private void loadStores() { 
		storeListType = 2;
		StoreDataLoader loader = new StoreDataLoader(this);

		loader.refreshStores(cityId, new DeliveryAreaStoreCallback(this));
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
		// Location updates are stopped on every pause; deactivate does nothing when no manager
		// exists.
		deactivate();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onDestroy() {
		// The activity is removed from ActivityStack before the superclass and the map view are
		// torn down.
		ActivityStack.remove(this);
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void activate(OnLocationChangedListener onLocationChangedListener) {

	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {

		// Removes this listener and destroys the proxy if one exists; clearing the field
		// afterwards makes a second call do nothing.
		if (null != locationManager) {
			locationManager.removeUpdates(this);
			locationManager.destroy();
		}
		locationManager = null;
	}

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
	public void onGeocodeSearched(GeocodeResult result, int rCode) {

	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

	}

	@Override
	public void onLocationChanged(AMapLocation amMapLocation) {

	}

	@Override
	public void run() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPoiItemSearched(PoiItem poiItem, int rCode) {

	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// The camera animates toward the tapped marker using storeItems, and then the info window
		// from StoreInfoWindowAdapter opens.
		StoreMapUtils.animateMarkerTo(this, map, marker, storeItems);

		// 展示infowindow详细信息
		marker.showInfoWindow();

		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.storeBackImageButton:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onMapClick(LatLng latLng) {

	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		Logger.printWarning("", "debug== onPoiSearched ");

		// The dialog is dismissed on every result code, including failures.
		if (progressDialog != null) {

			progressDialog.dismiss();
		}

		// A code of 0 is treated as success. On any other code, a null result or an empty item
		// list, the preferences keep their previous values.
		if (rCode == 0) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				List<PoiItem> poiItems = result.getPois();// 取得搜索到的poiitems
				if (poiItems != null && poiItems.size() > 0) {
					PoiItem poiItem = poiItems.get(0);
					double latitude = poiItem.getLatLonPoint().getLatitude();
					double longitude = poiItem.getLatLonPoint().getLongitude();

					Logger.printWarning("", "debug== onPoiSearched latitude  is " + latitude + ",longitude is "
							+ longitude);

					// The values are stored as strings so that setUpMap can read them back with
					// PreferenceUtil.getString.
					PreferenceUtil.putString(this, "SP_DeliveryArea_latitude",
							String.valueOf(latitude));

					PreferenceUtil.putString(this, "SP_DeliveryArea_longitude",
							String.valueOf(longitude));
				}
			}
		}

		// 用缓存的经纬度初始化地图
		setUpMap();

	}

}
