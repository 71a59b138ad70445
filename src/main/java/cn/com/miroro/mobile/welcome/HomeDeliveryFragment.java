/*
 * Drives the home-delivery address picker: it settles on a city, searches AMap points of interest
 * for typed text or around a located point, and looks up the store that covers a tapped result.
 * Helper listener classes share city and store state through package-private fields, and the
 * chosen city and store are reported to the host activity through PickupOptionCallback. On first
 * entry with location allowed, one location fix leads to loading the city list, which then runs a
 * nearby category search. Otherwise the city comes from the store or from the callback.
 */
package cn.com.miroro.mobile.welcome;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.common.baseClass.BaseFragment;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.widgets.TextArrowView;
import cn.com.miroro.mobile.store.PoiItemAdapter;
import cn.com.miroro.mobile.store.StoreDataLoader;
import cn.com.miroro.mobile.store.StoreEntity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.amap.api.services.poisearch.PoiSearch.SearchBound;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类描述: 收货人选择界面<br>
 *
 */
public class HomeDeliveryFragment extends BaseFragment implements
		AMapLocationListener, OnPoiSearchListener {

	private static final String TAG = HomeDeliveryFragment.class
			.getSimpleName();
	Activity activity;
	TextArrowView cityView;
	String cityName;
	StoreEntity selectedStore;
	/**
	 * This list is cleared and refilled in place, each time followed by
	 * adapter.notifyDataSetChanged(). The adapter is built over this list in initViews.
	 */
	List<PoiItem> poiItems = new ArrayList<PoiItem>();
	/**
	 * This field is set only from a successful location fix. A non-keyword searchPoi reads it to
	 * centre the 5000 m bound.
	 */
	private LatLng currentLatLng;
	private ListView addressList;
	private PoiItemAdapter adapter;
	private PoiSearch poiSearch;
	private PoiSearch.Query poiQuery;
	private LocationManagerProxy locationManager;
	private EditText searchEdit;

	/**
	 * This is the host activity, cast in onAttach. It holds the chosen city id and name and is
	 * told when the store changes.
	 */
	PickupOptionCallback callback;
	/// 搜索服务的分类 SEARCH_TYPE
	private String searchType = "";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// activity is captured here because initViews and the helper listeners read this field.
		activity = getActivity();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_homedelivery_option,
				container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// onAttach runs before onCreate and onActivityCreated, so callback is set before
			// initViews uses it. A host that does not implement PickupOptionCallback fails here.
			callback = (PickupOptionCallback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "must implement ReciverOptionInteface");
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Logger.printWarning(TAG, "HomeDeliveryFragment.onHiddenChanged()");
		// Hiding the fragment also hides the soft keyboard, but only when the window already has a
		// decor view.
		if (hidden) {
			View curView = activity.getWindow().peekDecorView();
			if (curView != null) {
				InputMethodManager imm = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(curView.getWindowToken(), 0);
			}
		}
	}

	private void initViews() {
		// The cached store is kept as the fallback city source for every error and empty-city
		// path.
		selectedStore = StoreCache.getCurrentStore(activity);
		searchType=activity.getString(R.string.amap_search_type);
		//关闭键盘
		View curView = activity.getWindow().peekDecorView();
		if (curView != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(curView.getWindowToken(), 0);
		}
		cityView = (TextArrowView) activity
				.findViewById(R.id.homedelivery_city_selction);
		cityView.setOnClickListener(this);
		// restoreCity fills cityName from the callback, or from StoreCache when that is empty. The
		// branches below may then override it.
		restoreCity();
		addressList = (ListView) activity
				.findViewById(R.id.welcome_address_listview);
		adapter = new PoiItemAdapter(activity, poiItems);
		addressList.setAdapter(adapter);
		addressList.setOnItemClickListener(new PoiItemClickListener(this));
		searchEdit = (EditText) activity.findViewById(R.id.search_address_ed);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		//实现自动弹出键盘
		InputMethodManager inputMgr = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMgr.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
		searchEdit.requestFocus();
		searchEdit.setCursorVisible(true);

		// Only a RecieverOptionActivity host gets the first-entry logic. Other hosts keep the city
		// set by restoreCity.
		if (activity instanceof RecieverOptionActivity) {
			boolean isFristtGoto = ((RecieverOptionActivity) getActivity())
					.isFirstGoto();
			if (isFristtGoto) {
				// The location result arrives asynchronously in onLocationChanged(AMapLocation).
				// Without permission, the store's city is applied at once.
				if (CommonUtils.isLocationAllowed(activity)) {
					startLocating();
				}else {
					setCityFromStore();
				}
			} else {
				cityName = callback.getCityName();
				if (TextUtils.isEmpty(cityName)) {
					setCityFromStore();
				}else {
					cityView.setTitleText(cityName);
				}
			}
		}
	}

	/**
	 * Makes the selected store's city current in both the fragment and the callback, then shows
	 * it.
	 */
	private void setCityFromStore() {
		cityName = selectedStore.getCityCn();
		callback.setCityId(selectedStore.getCityId());
		callback.setCityName(cityName);
		cityView.setTitleText(cityName);
	}

	public void clearSearchResults() {
		poiItems.clear();
		adapter.notifyDataSetChanged();
	}

	public void clearSearchText() {
		searchEdit.setText("");
	}

	/**
	 * If the callback has no city name, StoreCache's current city id and name are written to the
	 * callback and read back. cityName then equals the cached name.
	 */
	public void restoreCity() {
		cityName = callback.getCityName();
		if (TextUtils.isEmpty(cityName)) {
			callback.setCityId(StoreCache.getCurrentCityId(activity));
			callback.setCityName(StoreCache.getCurrentCityName(activity));
			cityName = callback.getCityName();
		}
		cityView.setTitleText(cityName);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.homedelivery_city_selction:
			// Only the city selector is handled, and the city dialog opens only when the host is
			// RecieverOptionActivity.
			if (activity instanceof RecieverOptionActivity) {
				((RecieverOptionActivity) (getActivity())).showCityDialog();
			}
			break;
		}
	}

	/**
	 * The platform location callbacks here are empty. Only the AMapLocation overload acts on a
	 * fix.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle bundle) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	/**
	 * A null location, a nonzero error code or an empty city all fall back to the store's city.
	 * Updates stop after the first result, so only one fix is used.
	 */
	@Override
	public void onLocationChanged(AMapLocation loc) {
		if (loc != null) {
			if (loc.getAMapException().getErrorCode() == 0) {
				// currentLatLng must be set before loadStoreByCity, because the city-list
				// callback's nearby search builds its bound from it.
				currentLatLng = new LatLng(loc.getLatitude(), loc.getLongitude());
				cityName = loc.getCity();
				if(TextUtils.isEmpty(cityName)){
					setCityFromStore();
				}else {
					loadStoreByCity();
				}
			} else {
				setCityFromStore();
			}

		} else {
			setCityFromStore();
		}
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager = null;
		}
	}

	@Override
	public void onDestroy() {
		// Stops location updates if no fix arrived before the fragment was destroyed.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager = null;
		}
		super.onDestroy();
	}

	/**
	 * Reloads the stores of the callback's current city and passes them, with the tapped point, to
	 * NearestStoreCallback, which picks the store.
	 */
	void findStoreNearPoint(LatLonPoint point) {
		StoreDataLoader sdl = new StoreDataLoader(
				activity.getApplicationContext());
		sdl.refreshStores(callback.getCityId(), new NearestStoreCallback(this, point));
	}

	/**
	 * The result goes to CityListCallback, which matches cityName against the loaded provinces.
	 */
	private void loadStoreByCity() {
		StoreDataLoader sdl = new StoreDataLoader(
				activity.getApplicationContext());
		sdl.loadCityData(new CityListCallback(this));
	}

	public void startLocating() {
		// The null check stops repeated calls from registering a second request. The request uses
		// the lbs provider, a 5000 ms interval and a 10 m minimum distance.
		if (locationManager == null) {
			// 获取位置管理实例
			locationManager = LocationManagerProxy.getInstance(activity);
			// 灵活定位方式
			locationManager.setGpsEnable(true);
			// 定位监听
			locationManager.requestLocationData(
					"lbs", 5 * 1000, 10, this);
		}
	}

	/**
	 * Keyword mode searches text anywhere in the city, and an empty key only clears the list
	 * without sending a request. Non-keyword mode searches the searchType category within 5000 m
	 * of currentLatLng, which must already be set.
	 */
	final void searchPoi(boolean isKeywordSearch, String key, String cityName) {
		Logger.printWarning("keyWord = " + key + ",city = " + cityName);
		if (isKeywordSearch) {
			if (TextUtils.isEmpty(key)) {
				poiItems.clear();
				adapter.notifyDataSetChanged();
				return;
			} else {
				poiQuery = new PoiSearch.Query(key, "", cityName);
			}
		} else {
			poiQuery = new PoiSearch.Query("", searchType, cityName);
		}
		// Only the first page of up to 20 results is requested, limited to cityName.
		poiQuery.setPageSize(20);
		poiQuery.setPageNum(0);
		poiQuery.setCityLimit(true);
		poiSearch = new PoiSearch(activity, poiQuery);
		poiSearch.setOnPoiSearchListener(this);
		if (!isKeywordSearch) {
			LatLonPoint lp = new LatLonPoint(currentLatLng.latitude,
					currentLatLng.longitude);
			// 设置搜索区域为以lp点为圆心，其周围5000米范围
			poiSearch.setBound(new SearchBound(lp, 5000, true));
		}
		// Results come back through onPoiSearched on this fragment.
		poiSearch.searchPOIAsyn();// 异步搜索
	}

	@Override
	public void onPoiItemSearched(PoiItem item, int rcode) {

	}

	@Override
	public void onPoiSearched(PoiResult result, int rcode) {
		// The list is replaced only when both the result and its query are non-null; otherwise the
		// previous items stay. A replaced list that ends up empty shows the not-found toast.
		if (result != null && result.getQuery() != null) {
			poiItems.clear();
			if (result.getPois() != null) {
				poiItems.addAll(result.getPois());
			}
			adapter.notifyDataSetChanged();
			if(poiItems.isEmpty()){
				CommonUtils.showShortToast(activity,
						getString(R.string.no_position_has_found));
			}
		}
	}
}
