/*
 * Lets the user pick a delivery address on a map. It starts with a keyword and city from the
 * intent and runs a POI search; the results are shown in a list and as markers, and the first
 * marker's info window is opened. initMap wires search, reverse-geocode, long-click, info-window
 * and marker listeners, each built around this activity. isInsideDeliveryArea tests a point
 * against store polygons read from an asset file. The map calls activate, which requests location
 * updates, and each fix moves an animated marker and matches the location icon's angle to the
 * camera bearing. onPause calls deactivate.
 */
package cn.com.miroro.mobile.store;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.baseClass.BaseActivity;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.parser.ResponseParser;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 选择收货地址的地图类
 */
public class MapActivity extends BaseActivity implements AMapLocationListener,
        LocationSource {
    /**
     * District from the "district" intent extra.
     */
    String district;
    Marker selectedMarker;
    private MapView mapView;
    private LocationSource.OnLocationChangedListener locationListener;
    private LocationManagerProxy locationManager;
    private Button searchButton;
    /**
     * Animated marker made in initLocationStyle; after each showPoiResults it is replaced by a
     * static marker at the same spot, and it is moved on every fix.
     */
    private Marker locationMarker;
    private ListView resultList;
    EditText keywordInput;
    EditText cityInput;
    /**
     * Keyword and city from the intent, used as the input texts and the first search.
     */
    String keyWord;
    String city;
    AMap map;
    /**
     * Created in initMap with a MapRegeocodeListener for reverse-geocode results.
     */
    GeocodeSearch geocodeSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_map_location);
        mapView = (MapView) findViewById(R.id.map);
        resultList = (ListView) findViewById(R.id.map_activity_search_result_listView);
        mapView.onCreate(savedInstanceState);
        keywordInput = (EditText) this.findViewById(R.id.map_activity_keyword);
        cityInput = (EditText) this.findViewById(R.id.map_activity_city);
        searchButton = (Button) findViewById(R.id.map_activity_search);
        initMap();
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // The style is set up only once, and only here, so locationMarker exists before activate
        // can deliver any fix.
        if (map == null) {
            map = mapView.getMap();
            initLocationStyle();
        }
        keyWord = this.getIntent().getStringExtra("keyWord");
        city = getIntent().getStringExtra("city");
        district = getIntent().getStringExtra("district");
        keywordInput.setText(keyWord);
        cityInput.setText(city);
        searchButton.setOnClickListener(new MapSearchClickListener(this));
        // The first search starts at once with the intent values; the listener also receives the
        // keyword.
        searchPoi(keyWord, this.city);
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(new MapRegeocodeListener(this));
        map.setOnMapLongClickListener(new MapLongClickListener(this));
        map.setOnInfoWindowClickListener(new InfoWindowClickListener(this));
        map.setOnMarkerClickListener(new MarkerClickListener(this));
    }

    /**
     * 判定当前点是否落入服务区域内
     */
    boolean isInsideDeliveryArea(LatLonPoint point) {
        // Returns true for the first store whose polygon contains the point; stores with an empty
        // polygon are skipped, and no match gives false.
        boolean isIn = false;
        // The asset is read and parsed again on every call.
        for (final StoreEntity store : ResponseParser.parseStores
                (StoreMapUtils.readAssetText(this, "assets/store_delivery_area.xml"))) {
            if (!TextUtils.isEmpty(store.getPolygon()) && isPointInPolygon(new LatLng(point.getLatitude(), point.getLongitude()), store.getPolygon())) {
                Logger.printWarning("所选区域在" + store.getNameCn() + "店范围内");
                isIn = true;
                break;
            }
        }
        return isIn;
    }

    /**
     * 比较某个点是否处于多边形之内的方法
     */
    private boolean isPointInPolygon(LatLng point, final String result) {
        // The text is a JSON array of polygons, each an array of [lat, lng] pairs; for example,
        // [[[31.2,121.4],[31.3,121.5],[31.2,121.6]]] gives one triangle. Only the first two
        // numbers of each pair are used.
        List<List<LatLng>> ploy = new ArrayList<List<LatLng>>();
        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                List<LatLng> item = new ArrayList<LatLng>();
                JSONArray itemJSONArray = jsonArray.getJSONArray(i);
                for (int j = 0; j < itemJSONArray.length(); j++) {
                    JSONArray jsonArrayAttr = itemJSONArray.getJSONArray(j);
                    double[] attr = new double[jsonArrayAttr.length()];
                    for (int k = 0; k < attr.length; k++) {
                        attr[k] = jsonArrayAttr.getDouble(k);
                    }
                    item.add(new LatLng(attr[0], attr[1]));
                }
                ploy.add(item);
            }
        } catch (JSONException e) {
            Logger.logException(e);
        }
        return StoreMapUtils.isInPolygons(ploy, point);
    }

    /**
     * 开启POI搜索
     */
    void searchPoi(String keyWord, String city) {
        // The empty category leaves the type open; page size 10 and page 0 ask for the first page
        // of up to ten results, limited to the given city.
        PoiSearch.Query query = new PoiSearch.Query(keyWord, "", city);
        query.setPageSize(10);
        query.setPageNum(0);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(new PoiSearchListener(this, keyWord));
        // The search is asynchronous; its result reaches the PoiSearchListener on a later
        // callback.
        poiSearch.searchPOIAsyn();
    }

    /**
     * POI的结果信息
     */
    void showPoiResults(String keyWord, List<PoiItem> list) {
        // A new adapter replaces the list's previous results on each call.
        PoiItemAdapter adapter = new PoiItemAdapter(this, list);
        resultList.setAdapter(adapter);
        // clear() removes every marker, including the animated location marker, so a static marker
        // is redrawn at its last position and takes its place for later location fixes.
        map.clear();
        if (locationMarker != null) {
            MarkerOptions options = new MarkerOptions();
            options.position(locationMarker.getPosition());
            options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.location_marker)));
            locationMarker = map.addMarker(options);
        }
        // Each POI becomes a store-icon marker titled with the POI name; tapping its info window
        // is handled by InfoWindowClickListener.
        for (int i = 0; i < list.size(); i++) {
            PoiItem item = list.get(i);
            MarkerOptions options = new MarkerOptions();
            options.title(item.getTitle());
            options.snippet("验证我的地址");
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.store_icon));
            options.position(new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude()));
            Marker marker = map.addMarker(options);
            // Only the first result's info window is opened, which marks the top match.
            if (i == 0) {
                marker.showInfoWindow();
            }
        }
    }

    /**
     * 初始化标识位置的点的图片样式
     */
    private void initLocationStyle() {
        // These six frames are cycled to animate the location marker, with period 50.
        ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
        giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point1));
        giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point2));
        giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point3));
        giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point4));
        giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point5));
        giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point6));

        // Anchor 0.5, 0.5 centres the icon on the point instead of standing it on its bottom edge.
        locationMarker = map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icons(giflist).period(50));
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
        myLocationStyle.strokeColor(Color.BLACK);
        // Alpha 100 of 255 gives a half-transparent blue accuracy circle.
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
        myLocationStyle.strokeWidth(0.1f);
        map.setMyLocationStyle(myLocationStyle);
        // The starting angle of 180 is replaced by the camera bearing on the first fix.
        map.setMyLocationRotateAngle(180);
        map.setLocationSource(this);
        map.getUiSettings().setMyLocationButtonEnabled(true);
        map.setMyLocationEnabled(true);
        map.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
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
    public void onLocationChanged(AMapLocation amapLocation) {
        if (locationListener != null && amapLocation != null) {
            locationListener.onLocationChanged(amapLocation);// 显示系统小蓝点
            // locationMarker is non-null here because initMap always runs initLocationStyle before
            // location can start.
            locationMarker.setPosition(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()));
            // Copying the camera bearing keeps the location icon lined up with the map's current
            // rotation.
            float bearing = map.getCameraPosition().bearing;
            map.setMyLocationRotateAngle(bearing);//设置小蓝点旋转角度
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        locationListener = listener;
        // A second activate while updates are running keeps the existing manager.
        if (locationManager == null) {
            locationManager = LocationManagerProxy.getInstance(this);
            // Updates come at most every 2000 ms and only after at least 10 m of movement.
            locationManager.requestLocationUpdates("lbs", 2000, 10, this);
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Same teardown as in CitySelectActivity: the listener is cleared first, and the manager
        // is nulled so activate can start again after onResume.
        locationListener = null;
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destory();
        }
        locationManager = null;
    }
}
