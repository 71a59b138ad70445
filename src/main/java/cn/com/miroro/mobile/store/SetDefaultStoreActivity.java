/*
 * Lets the user pick a default store on a city map. onCreate reads the city from the launching
 * intent and starts a POI search for the city name. onPoiSearched caches the first hit's
 * coordinates in preferences and then calls setUpMap. setUpMap centres the camera and, depending
 * on searchMode, asks for a delivery method or loads the city's stores. In delivery-area mode a
 * map tap offers the store whose polygons contain the point. Picking another city reruns the
 * search without locating the device again.
 */
package cn.com.miroro.mobile.store;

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
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class SetDefaultStoreActivity extends BaseActivity implements AMapLocationListener,
		OnMapClickListener, OnMarkerClickListener, LocationSource,
		OnGeocodeSearchListener, OnPoiSearchListener, Runnable {

	/**
	 * Markers and delivery polygons for the loaded stores. onMapClick reads and recolours them,
	 * and onMarkerClick hands them to StoreMapUtils.
	 */
	List<StoreItem> storeMarkers = new ArrayList<StoreItem>();
	List<StoreEntity> stores = new ArrayList<StoreEntity>();
	private TextView provinceTextView, cityTextView;
	ListView resultListView;
	private RelativeLayout guideLayout, storeLayout;
	private RelativeLayout searchBarLayout;
	private View translucentCoverView;
	private TextView firstTipView, secondTipView;
	private PoiSearch poiSearch;
	TextView titleTextView;
	/**
	 * Id of the cached current store, read once in initViews. A value of 0 means no default store:
	 * updateTips then hides the back button, and the back key asks to exit.
	 */
	int defaultStoreId;
	/**
	 * Set only by updateTips and false until then, so the back key shows the exit dialog before
	 * updateTips has run.
	 */
	private boolean hasDefaultStore;
	private ImageButton backButton;
	private PopupWindow infoPopup;
	/**
	 * Starts false in onCreate and turns true once a city comes back from CitySelectActivity.
	 */
	boolean fromCitySelect;
	String cityName;
	String provinceName;
	/**
	 * Filled from the intent or the city picker. searchStores falls back to the cached store's
	 * city only when this, cityName and provinceName are all empty.
	 */
	private String cityId = null;
	public Projection projection;
	private GeocodeSearch geocodeSearch;
	/**
	 * The city centre as text, read from preferences in setUpMap. onPoiSearched writes it with
	 * String.valueOf(double), so Double.valueOf can parse it back.
	 */
	private String latitude;
	private String longitude;
	/**
	 * Last device position. activate reuses it to redraw the marker without a new location
	 * request.
	 */
	private LatLng location;
	private ProgressDialog progressDialog = null;
	private LocationSource.OnLocationChangedListener locationChangedListener;
	private LocationManagerProxy locationManager;
	/**
	 * True for the first search from onCreate and false after a city change. It decides whether
	 * fixes reach the map's location layer and whether activate requests a new fix.
	 */
	private boolean locateOnStart;
	/**
	 * Stays null until a fix arrives with error code 0; run uses that to decide whether to stop
	 * location updates.
	 */
	private AMapLocation currentLocation;
	/**
	 * 0: the delivery method is not chosen yet.
	 * 1: the stores of the city are shown.
	 * 2: the store is chosen by its delivery area.
	 */
	int searchMode;
	AMap map;
	private MapView mapView;
	
	int[] colors = { R.color.color1, R.color.color2, R.color.color3,
			R.color.color4 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stores);
		CommonUtils.setSoftInputModeAdjustResize(this);
		fromCitySelect = false;
		mapView = (MapView) findViewById(R.id.storeMapView);
		// The MapView must receive onCreate with the saved state before getMap. The other
		// lifecycle methods below forward onResume, onPause, onSaveInstanceState and onDestroy the
		// same way.
		mapView.onCreate(savedInstanceState);
		map = mapView.getMap();
		// initViews must come first: searchStores reads the city fields that initViews takes from
		// the intent.
		initViews();
		initMap();
	}

	public void initViews() {
		resultListView = (ListView) findViewById(R.id.searchStoreResultListListview);
		backButton = (ImageButton) findViewById(R.id.storeBackImageButton);
		provinceTextView = (TextView) findViewById(R.id.provinceTextView);
		titleTextView = (TextView) findViewById(R.id.titleTextView);
		cityTextView = (TextView) findViewById(R.id.cityTextView);
		searchBarLayout = (RelativeLayout) findViewById(R.id.searchStoreBaRelativeLayout);
		storeLayout = (RelativeLayout) findViewById(R.id.storeRelativeLayout);
		translucentCoverView = (View) findViewById(R.id.translucentCoverView);
		guideLayout = (RelativeLayout) findViewById(R.id.guideInfoRelativeLayout);
		firstTipView = (TextView) findViewById(R.id.firstTipTextView);
		secondTipView = (TextView) findViewById(R.id.secondTipTextView);
		setOnNoDoubleClick(searchBarLayout);
		setOnNoDoubleClick(backButton);
		setOnNoDoubleClick(guideLayout);
		defaultStoreId = StoreCache.getCurrentStore(this).getStoreId();
		// Any of these extras may be absent and come back null; searchStores handles that case.
		cityName = getIntent().getStringExtra("select_cityName_key");
		provinceName = getIntent().getStringExtra(
				"select_provinceName_key");
		cityId = getIntent().getStringExtra("select_cityId_key");
	}

	private void initMap() {
		Logger.printWarning("info", "init()");
		// The first search also asks for a fresh device location.
		searchStores(true);
	}

	/**
	 * Runs after every POI search, successful or not, so the map listeners and geocodeSearch are
	 * attached again on each run.
	 */
	private void setUpMap() {
		Logger.printWarning("info", "setUpMap()");
		provinceTextView.setText(provinceName);
		cityTextView.setText(cityName);
		latitude = PreferenceUtil.getString(this, "latitude");
		longitude = PreferenceUtil.getString(this, "longitude");
		// The camera moves only when both stored values are non-empty. Zoom 11.1 is also used for
		// tap and location recentering.
		if(!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)){
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double
					.valueOf(latitude).doubleValue(), Double.valueOf(longitude)
					.doubleValue()), 11.1f));
		}
		// searchMode is 0 on the first run. After a city change it keeps its previous value, so
		// stores reload the same way as before.
		if (searchMode == 0){
			chooseDeliveryMethod(cityName, latitude, longitude);
		}else if(searchMode == 2){
			loadStoresNearby();
		}else if(searchMode == 1){
			loadStoresByCity();
		}
		map.setOnMapClickListener(this);
		// With this activity as location source, the map calls activate and deactivate; enabling
		// the my-location layer lets the map start it.
		map.setLocationSource(this);
		map.setMyLocationEnabled(true);
		map.setMyLocationType(1);
		map.setInfoWindowAdapter(new StoreInfoWindowAdapter(this));
		map.setOnMarkerClickListener(this);
		UiSettings uiSettings = map.getUiSettings();
		uiSettings.setZoomControlsEnabled(false);
		uiSettings.setMyLocationButtonEnabled(false);
		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);
		// Taken only after the map listeners are set up; the field is public for other classes.
		projection = map.getProjection();
	}

	/**
	 * Reuses one loading dialog across searches. It queries cityName as both keyword and city, and
	 * asks for the first page of 10 results. onPoiSearched dismisses the dialog and continues the
	 * flow.
	 */
	private void searchStores(boolean needRefreshLocation) {
		locateOnStart = needRefreshLocation;
		if (progressDialog == null) {
			progressDialog = StoreMapUtils.showLoadingDialog(this);
		} else {
			progressDialog.show();
		}
		if (TextUtils.isEmpty(cityId) && TextUtils.isEmpty(cityName)
				&& TextUtils.isEmpty(provinceName)) {
			StoreEntity store = StoreCache.getCurrentStore(this);
			cityId = store.getCityId();
			cityName = store.getCityCn();
			provinceName = store.getProvinceCn();
		}
		PoiSearch.Query query = new PoiSearch.Query(cityName, "", cityName);
		query.setPageSize(10);
		query.setPageNum(0);
		poiSearch = new PoiSearch(SetDefaultStoreActivity.this, query);
		poiSearch.setOnPoiSearchListener(SetDefaultStoreActivity.this);
		poiSearch.searchPOIAsyn();
	}

	/**
	 * Launches from the cart skip the dialog and go straight to delivery-area mode. Otherwise
	 * DeliveryTabSwitchListener receives the user's choice from the two-button dialog.
	 */
	private void chooseDeliveryMethod(String cityName, String latitude,
			String longitude) {
		boolean isFromCart = getIntent().getBooleanExtra(
				"isFromCart", false);
		if (isFromCart) {
			loadStoresNearby();
		} else {
			CommonUtils.showMapSettingDialog(this,
					getString(R.string.store_delivery_method),
					getString(R.string.store_delivery_method_homedelivery),
					getString(R.string.store_delivery_method_storepickup),
					false, false, new DeliveryTabSwitchListener(this));
		}
	}
	
	/**
	 * Mode 1 shows one tip and mode 2 shows two; mode 0 leaves the tip views unchanged but still
	 * makes the guide visible.
	 */
	final void updateTips() {
		guideLayout.setVisibility(View.VISIBLE);
		if (searchMode == 1) {
			firstTipView.setVisibility(View.VISIBLE);
			firstTipView.setText(getString(R.string.map_tips01));
			secondTipView.setVisibility(View.GONE);
		}

		if (searchMode == 2) {
			firstTipView.setVisibility(View.VISIBLE);
			firstTipView.setText(getString(R.string.map_tips1));
			secondTipView.setVisibility(View.VISIBLE);
			// MessageFormat substitutes the shipping-fee threshold into the map_tips2 text.
			secondTipView.setText(MessageFormat.format(
					getString(R.string.map_tips2), WalmartConfig
							.getInstance(SetDefaultStoreActivity.this)
							.getShippingFeeThreshold()));
		}

		// hasDefaultStore is derived from defaultStoreId here, so the back key behaves the way the
		// back button is shown.
		if (defaultStoreId == 0) {
			hasDefaultStore = false;
			backButton.setClickable(false);
			backButton.setVisibility(View.GONE);
		} else {
			hasDefaultStore = true;
			backButton.setClickable(true);
			backButton.setVisibility(View.VISIBLE);
		}
	}

	final void loadStoresByCity() {
		// searchMode is set before the load starts, so callbacks and taps see the new mode. Both
		// loaders fetch stores by cityId and differ only in the callback they pass.
		searchMode = 1;
		new StoreDataLoader(this).refreshStores(cityId,
				new StoreListLoadedCallback(this));
	}

	final void loadStoresNearby() {
		searchMode = 2;
		new StoreDataLoader(this).refreshStores(cityId,
				new StoreListRefreshCallback(this));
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
		// Stopping location updates here means no fixes arrive while the screen is paused.
		deactivate();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		// The store popup is tied to this window, so it is dismissed before the activity goes
		// away.
		if (infoPopup != null) {
			infoPopup.dismiss();
		}
		ActivityStack.remove(this);
		super.onDestroy();
		mapView.onDestroy();
	}

	/**
	 * Called when a point on the map is tapped.
	 * 
	 * @param latLng the tapped point
	 */
	@Override
	public void onMapClick(LatLng latLng) {
		Logger.printWarning("---------lat------------->>", String.valueOf(latLng.latitude));
		Logger.printWarning("---------lng------------->>", String.valueOf(latLng.longitude));
		// Any tap hides the search result list.
		resultListView.setVisibility(View.GONE);
		switch (searchMode) {
		case 1:
			// Mode 1 only closes info windows; a store item may have no marker, so null markers
			// are skipped.
			for (int i = 0; i < storeMarkers.size(); i++) {
				if(storeMarkers.get(i).getMarker() != null){
					storeMarkers.get(i).getMarker().hideInfoWindow();
				}
			}
			
			break;
		case 2:
			// Mode 2 marks each store by where the tap falls. A store whose polygons contain the
			// point becomes status 3 and gets the confirm popup. Any other store becomes 2 if it
			// is the default store and 1 if not. Example: default store 5, tap inside store 7
			// only, so store 7 gets 3, store 5 gets 2 and the rest get 1. If several stores
			// contain the point, infoPopup keeps the last popup shown.
			for (int i = 0; i < storeMarkers.size(); i++) {
				boolean isIn = StoreMapUtils.isInPolygons(storeMarkers.get(i)
						.getPolygonPoints(), latLng);
				StoreEntity storeEntity = storeMarkers.get(i).getStoreEntity();
				int storeId = storeEntity.getStoreId();
				if (isIn) {
					storeEntity.setStatus(3);
					infoPopup = StoreMapUtils.showSettingPopup(this, storeLayout, new DefaultStoreConfirmListener(this,storeEntity));
					map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(latLng.latitude).doubleValue(), Double.valueOf(latLng.longitude).doubleValue()),
							11.1f));
				} else
					if (storeId != defaultStoreId) {
						storeEntity.setStatus(1);
					}else{
						storeEntity.setStatus(2);
					}
			}
			// Colours are recomputed from the new statuses after every store has been marked.
			StoreMapUtils.setPolygonColors(SetDefaultStoreActivity.this, storeMarkers);
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		StoreMapUtils.animateMarkerTo(this, map, marker, storeMarkers);
		marker.showInfoWindow();
		// Returning false leaves the event unconsumed, so the map's own marker handling still
		// runs.
		return false;
	}

	@Override
	public void onNoDoubleClick(View v) {
		switch (v.getId()) {
		case R.id.storeBackImageButton:
			finish();
			break;
		case R.id.searchStoreBaRelativeLayout:
			resultListView.setVisibility(View.GONE);
			Intent intent = new Intent(this, CitySelectActivity.class);
			intent.putExtra("IntentFromSelectCity", "IntentFromSelectCity");
			// Request code 1 is the one onActivityResult checks.
			startActivityForResult(intent, 1);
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
		if (resultCode == RESULT_OK
				&& requestCode == 1) {
			if (data != null) {
				if (poiSearch != null) {
					// Detaching the old search's listener keeps a late result for the previous
					// city from calling setUpMap.
					poiSearch.setOnPoiSearchListener(null);
				}
				cityName = data
						.getStringExtra("select_cityName_key");
				provinceName = data
						.getStringExtra("select_provinceName_key");
				cityId = data.getStringExtra("select_cityId_key");
				fromCitySelect = true;
				// clear removes every marker and polygon, including the location marker. With
				// locateOnStart false, activate draws that marker again from the saved location.
				map.clear();
				searchStores(false);
			}
		}

	}

	/**
	 * These plain Android location callbacks stay empty; fixes arrive through the AMapLocation
	 * overload below.
	 */
	@Override
	public void onLocationChanged(Location loc) {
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

	/**
	 * 定位成功后回调函数
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Fixes arriving after deactivate are dropped because the listener is null then. Fixes
		// with a nonzero error code are dropped too.
		if (locationChangedListener != null && amapLocation != null) {
			if (amapLocation.getAMapException().getErrorCode() == 0) {
				currentLocation = amapLocation;
				if (locateOnStart) {
					// Only the first search passes the fix to the map's location layer.
					locationChangedListener.onLocationChanged(amapLocation);
				}
				// This recentres on the cached city centre from the fields, not on the device fix;
				// the locals declared below shadow them only after this point.
				if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
					map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
							Double.valueOf(latitude).doubleValue(), Double.valueOf(
									longitude).doubleValue()), 11.1f));
				}
				
				double latitude = amapLocation.getLatitude();
				double longitude = amapLocation.getLongitude();
				location = new LatLng(latitude, longitude);
				// After the first fix the built-in location layer is turned off, and the custom
				// marker shows the position instead.
				map.setMyLocationEnabled(false);
				addLocationMarker();
			}
		}
	}

	private void addLocationMarker() {
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(location);
		markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
				.decodeResource(getResources(), R.drawable.location_marker)));
		map.addMarker(markerOptions);
	}

	/**
	 * Stops location updates if no usable fix has arrived by the time this runs. Once
	 * currentLocation is set it does nothing.
	 */
	@Override
	public void run() {
		if (currentLocation == null) {
			deactivate();
		}

	}
	
	@Override
	public void activate(OnLocationChangedListener listener) {
		locationChangedListener = listener;
		// Nothing happens while a location manager already exists. Without locateOnStart and with
		// a known location, only the marker is redrawn. Otherwise updates are requested with the
		// arguments shown, and this activity is the listener.
		if (locationManager == null) {
			if (!locateOnStart && location != null) {
				addLocationMarker();
			} else {
				locationManager = LocationManagerProxy.getInstance(this);
				locationManager.requestLocationData(
						"lbs", -1, 10, this);
			}
		}
	}
	
	@Override
	public void deactivate() {
		// The listener is cleared first so late fixes are ignored. Nulling the manager lets the
		// next activate request updates again.
		locationChangedListener = null;
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destroy();
		}
		locationManager = null;
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int resultCode) {
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int resultCode) {
	}

	public void geocodeAddress(String name, String city) {
		// geocodeSearch is created in setUpMap, so this must not run before the first POI search
		// has completed.
		GeocodeQuery query = new GeocodeQuery(name, city);
		geocodeSearch.getFromLocationNameAsyn(query);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With no default store an exit confirmation is shown and the key is consumed. Other keys
		// go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && !hasDefaultStore) {
			// StoreTabSwitchListener receives the user's answer to the exit dialog.
			CommonUtils.showMapSettingDialog(this, getString(R.string.exit),
					getString(R.string.ok), getString(R.string.cancel), false,
					false, new StoreTabSwitchListener(this));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPoiItemSearched(PoiItem item, int rCode) {
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// The loading dialog is dismissed whatever the result.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (rCode == 0 && result != null && result.getQuery() != null) {
			List<PoiItem> pois = result.getPois();
			// Only the first POI's coordinates are cached, and only on success with at least one
			// hit. setUpMap runs anyway and uses whatever coordinates were stored before.
			if (pois != null && pois.size() > 0) {
				PoiItem item = pois.get(0);
				double latitude = item.getLatLonPoint().getLatitude();
				double longitude = item.getLatLonPoint().getLongitude();
				PreferenceUtil.putString(this, "latitude", String.valueOf(latitude));
				PreferenceUtil.putString(this, "longitude", String.valueOf(longitude));
			}
		}
		setUpMap();
	}

	void showSearchResults(List<StoreItem> storeMarkers,
			String keyword, String city) {
		resultListView.setVisibility(View.VISIBLE);
		// The click listener gets the same filtered list as the adapter, so a clicked position
		// maps to the matching store.
		List<StoreItem> filterResult = StoreListAdapter.filterStores(
				storeMarkers, keyword, city, null);
		StoreListAdapter adapter = new StoreListAdapter(this, filterResult);
		resultListView.setAdapter(adapter);
		resultListView
				.setOnItemClickListener(new StoreListItemClickListener(this,
						filterResult, city));
	}



}
