/*
 * Receives AMap POI search results for one keyword. When at least one POI comes back, it moves the
 * map camera to the first POI at zoom 17 and passes the keyword and the whole list to
 * MapActivity.showPoiResults. An empty list shows a no-position toast instead. Detail lookups are
 * only logged.
 */
package cn.com.miroro.mobile.store;

import android.util.Log;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;

import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.List;

/** POI搜索、详情查询回调监听器类 */
class PoiSearchListener implements PoiSearch.OnPoiSearchListener {
	final MapActivity activity;
	private final String keyword;

	PoiSearchListener(MapActivity activity, String keyword) {
		this.activity = activity;
		this.keyword = keyword;
	}

	// POI搜索完成
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// A null result, or one without its query, falls through with no toast whatever rCode
		// holds.
		if (result != null && result.getQuery() != null) {
			List<PoiItem> poiItems = result.getPois();
			if (poiItems != null && !poiItems.isEmpty()) {
				// The camera follows only the first POI, but the full list is still passed on.
				PoiItem item = poiItems.get(0);
				LatLonPoint llp = item.getLatLonPoint();
				CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(new LatLng(llp
						.getLatitude(), llp.getLongitude()), 17F);
				activity.map.moveCamera(cu);
				activity.showPoiResults(keyword, poiItems);
			} else {
				CommonUtils.showShortToast(activity, activity.getString(R.string.no_position_has_found));
			}
		}
	}

	// 信息详情查询完成
	@Override
	public void onPoiItemSearched(PoiItem item, int rCode) {
		// Logs city, district and title only; item is dereferenced directly here.
		Log.i("Robin", "onPoiItemDetailSearched " + item.getCityName() + " , "
				+ item.getAdName() + " , " + item.getTitle());
	}
}
