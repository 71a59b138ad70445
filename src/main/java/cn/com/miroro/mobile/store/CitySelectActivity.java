/*
 * Shows a city-selection screen that loads the city list in the background and shows the user's
 * current province and city from a location fix. onCreate reads the caller tag from the intent,
 * sets up the views and a map, then starts the city load behind a loading dialog. The map calls
 * activate because this activity is its location source, which starts a location request with this
 * activity as listener. Each fix is passed to the map's listener and written into the current-city
 * label. onPause calls deactivate, so the next activate starts a fresh request.
 */
package cn.com.miroro.mobile.store;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.baseClass.BaseActivity;
import cn.com.miroro.mobile.common.dialog.LoadingDialog;
import cn.com.miroro.mobile.common.entity.ProvinceEntity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;

import java.util.ArrayList;
import java.util.List;

public class CitySelectActivity extends BaseActivity implements AMapLocationListener, LocationSource {
    /**
     * Caller tag from the "IntentFromSelectCity" extra; a null or empty value hides the back
     * button in initViews.
     */
    public String intentFrom;
    /**
     * Filled with an empty list in initViews when it is null or empty, so it is never null after
     * initViews.
     */
    List<ProvinceEntity> provinces;
    ListView cityList;
    ProvinceCityAdapter cityAdapter;
    private MapView mapView;
    private AMap map;
    private UiSettings uiSettings;
    /**
     * Set in activate and cleared in deactivate; while it is null, onLocationChanged ignores
     * fixes.
     */
    private LocationSource.OnLocationChangedListener locationListener;
    /**
     * Non-null only between startLocation and deactivate, and used as the flag that a request is
     * already running.
     */
    private LocationManagerProxy locationManager;
    private TextView currentCityText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_select);
        // initViews reads the map from this view, so creating it and calling onCreate must come
        // before initViews.
        mapView = new MapView(this);
        mapView.onCreate(savedInstanceState);
        // Must be read before initViews, which decides the back button's visibility from it.
        intentFrom = getIntent().getStringExtra("IntentFromSelectCity");
        initViews();
        // Runs last so every view, including the city list, exists before the load starts.
        loadCities();
    }


    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        deactivate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    private void initViews() {
        ImageView backImageView = (ImageView) this.findViewById(R.id.city_select_title_back);
        //有来源时显示返回图片，否则隐藏
        if (intentFrom == null || TextUtils.isEmpty(intentFrom)) {
            backImageView.setVisibility(View.GONE);
        } else {
            backImageView.setVisibility(View.VISIBLE);
        }
        backImageView.setOnClickListener(new CitySelectBackListener(this));
        cityList = (ListView) findViewById(R.id.city_list);
        currentCityText = (TextView) this.findViewById(R.id.city_select_current_city);
        map = mapView.getMap();
        // Registering this activity makes the map call activate and deactivate on it.
        map.setLocationSource(this);// 设置定位监听
        if (provinces != null && provinces.size() > 0) {
        } else {
            provinces = new ArrayList<ProvinceEntity>();
        }
        map.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        map.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        map.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        uiSettings = map.getUiSettings();
        uiSettings.setCompassEnabled(true);//设置指南针是否可见
    }

    /**
     * 加载城市列表
     */
    final void loadCities() {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        // The dialog and this activity are both handed to the callback, which receives the loaded
        // city data.
        new StoreDataLoader(this).loadCityData(new CitySelectCallback(this, dialog));
    }

    @Override
    public void onLocationChanged(Location location) {

    }


    @Override
    public void onProviderDisabled(String provider) {

    }


    @Override
    public void onProviderEnabled(String provider) {

    }


    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }


    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        locationListener = onLocationChangedListener;
        // Repeated activate calls keep the running request instead of creating a second manager.
        if (locationManager == null) {
            startLocation();
        }
    }


    private void startLocation() {
        locationManager = LocationManagerProxy.getInstance(this);
        // Minimum time and distance of 0 and 0, with this activity as the listener for fixes.
        locationManager.requestLocationData("lbs", 0, 0, this);
    }


    @Override
    public void deactivate() {
        // The listener is cleared first so fixes that arrive during teardown are dropped; nulling
        // the manager lets the next activate restart.
        locationListener = null;
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destory();
        }
        locationManager = null;
    }


    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes that arrive after deactivate, or null fixes, are ignored.
        if (locationListener != null && amapLocation != null) {
            locationListener.onLocationChanged(amapLocation);// 显示系统小蓝点
            String provinceName = amapLocation.getProvince();//获取省份
            String cityName = amapLocation.getCity();//获取城市
            // For a fix with province "Guangdong" and city "Shenzhen", the label reads "Guangdong
            // Shenzhen" followed by the suffix.
            currentCityText.setText(provinceName + " " + cityName + " (您当前所在城市)");
        }
    }

}
