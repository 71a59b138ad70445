/*
 * Finds a store when the cached one is missing, empty or of type 3. With location allowed, it
 * requests one AMap fix. A successful fix with a city starts loadCityStores; a failed fix or an
 * empty city falls back to the saved city's stores. Without location permission, city data is
 * loaded through CityDefaultCallback. The callback classes get this activity and can call
 * loadNearestStore, loadSavedCityStores and saveStores.
 */
package cn.com.miroro.mobile.welcome;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.common.baseClass.BaseFragmentActivity;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.store.StoreDataLoader;
import cn.com.miroro.mobile.store.StoreEntity;
import cn.com.miroro.mobile.store.StoreMapUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class ShoppingFragmentActivity extends BaseFragmentActivity implements AMapLocationListener {

	private LocationManagerProxy locationManager;
	LatLng currentLatLng;
	String locatedCity;
	String savedCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The default city id is read once here and used later as the fallback for
		// loadSavedCityStores.
		savedCity = CommonUtils.getDefaultCityId(this);
	}

	@Override
	protected void onDestroy() {
		// Stops any pending location request so that no callback arrives after destroy.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager = null;
		}
		super.onDestroy();
	}

	public void startShopping() {
		StoreEntity storeEntity = StoreCache.getCurrentStore(this);
		Logger.printWarning(TAG, "start Shopping, storeEntity is null?" + (storeEntity == null));
		// With a usable cached store and a type other than 3, this method does nothing.
		if (storeEntity == null || StoreMapUtils.isEmptyStore(storeEntity) || storeEntity.getStoreType() == 3) {
			if (CommonUtils.isLocationAllowed(this)) {
				Logger.printWarning(TAG, "requestLocation() begin...");
				requestLocation2();
			} else {
				loadStoresWithoutLocation();
			}
		}
	}

	public void requestLocation2() {
		// While a request is pending, locationManager is non-null, so repeated calls do not
		// register a second listener.
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
			locationManager.setGpsEnable(true);
			// 此方法为每隔5000ms调用一次。
			locationManager.requestLocationData("lbs", 5000, 10, this);
		}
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
	public void onLocationChanged(AMapLocation aMapLocation) {
		Logger.printWarning(TAG, "onLocationChanged(AMapLocation aMapLocation) begin...");
		if (aMapLocation != null) {
			// An error code of 0 means the fix succeeded; any other code falls back to the saved
			// city.
			if (aMapLocation.getAMapException().getErrorCode() == 0) {
				currentLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
				locatedCity = aMapLocation.getCity();
				Logger.printWarning(TAG, "Located City: " + locatedCity);
				if (TextUtils.isEmpty(locatedCity)) {
					loadSavedCityStores();
				} else {
					// No city is passed; currentLatLng and locatedCity are package-visible fields
					// and are set just before this call.
					loadCityStores();
				}
			} else {
				loadSavedCityStores();
			}
			// Updates are removed after the first non-null result, so at most one fix is used per
			// request. Setting the manager to null lets requestLocation2 start a new request
			// later.
			if (locationManager != null) {
				locationManager.removeUpdates(this);
				locationManager = null;
			}
		} else {
			loadSavedCityStores();
		}
	}

	private void loadCityStores() {
		new StoreDataLoader(getApplicationContext()).loadCityData(new CityListLoadCallback(this));
	}

	void loadNearestStore(String selectedCity, LatLonPoint latLonPoint) {
		new StoreDataLoader(getApplicationContext()).refreshStores(selectedCity, new NearbyStoreLoadCallback(this,
				latLonPoint));
	}

	/**
	 * 默认方案，读取当前已保存的城市ID，获取对应的店铺信息
	 */
	void loadSavedCityStores() {
		new StoreDataLoader(getApplicationContext()).refreshStores(savedCity, new DefaultStoreLoadCallback(this));
	}

	/**
	 * 其它处理方案
	 */
	protected void loadStoresWithoutLocation() {
		new StoreDataLoader(getApplicationContext()).loadCityData(new CityDefaultCallback(this));
	}

	void saveStores(List<StoreEntity> stores, StoreEntity selectedStore) {
		// An existing store selection is never overwritten. selectedStore must be non-null because
		// its city name and id are read.
		if (!StoreMapUtils.hasSelectedStore(this)) {
			StoreCache.saveStore(this, selectedStore, 2);
			StoreCache.applyStoreSelection(this, stores, selectedStore.getCityCn(), selectedStore.getCityId(),
					2);
		}
	}
}
