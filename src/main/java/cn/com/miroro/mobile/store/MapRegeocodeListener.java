/*
 * Handles the reverse-geocoding result for the point picked on the map screen. If the search
 * succeeds and the returned district overlaps the screen's expected district, the selected
 * marker's latitude and longitude go back to the caller as "lat" and "lng" extras with RESULT_OK,
 * and the screen closes. Every other outcome shows a short toast and leaves the screen open.
 * Forward geocoding results are ignored.
 */
package cn.com.miroro.mobile.store;

import android.app.Activity;
import android.content.Intent;

import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.log.Logger;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeResult;

class MapRegeocodeListener implements OnGeocodeSearchListener {

	final MapActivity mapActivity;

	MapRegeocodeListener(MapActivity mapActivity) {
		this.mapActivity = mapActivity;
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// A result code of 0 counts as success; any other code shows the search-error toast.
		if (rCode == 0) {
			// A result without a formatted address counts as "nothing found", even if it carries a
			// district.
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				String resultDistrict = result.getRegeocodeAddress()
						.getDistrict();// 用户选择的地区
				Logger.printInfo("选择的地址是："
								+ result.getRegeocodeAddress()
										.getFormatAddress());
				// The match is a substring test in both directions. Either district may contain
				// the other, so a longer or a shorter name both pass. A null or empty result
				// district is rejected. mapActivity.district must be non-null, since contains is
				// called on it.
				if (resultDistrict != null && resultDistrict.length() > 0
						&& (resultDistrict.contains(mapActivity.district)
						|| mapActivity.district.contains(resultDistrict))) {
					Logger.printInfo("保存所选坐标"
									+ mapActivity.selectedMarker.getPosition().latitude
									+ ","
									+ mapActivity.selectedMarker.getPosition().longitude);
					Intent intent = new Intent();
					intent.putExtra("lat",
							mapActivity.selectedMarker.getPosition().latitude);
					intent.putExtra("lng",
							mapActivity.selectedMarker.getPosition().longitude);
					mapActivity.setResult(Activity.RESULT_OK, intent);
					mapActivity.finish();
				} else {
					CommonUtils.showShortToast(mapActivity, "您选择的地点不在" + mapActivity.district);
				}
			} else {
				CommonUtils.showShortToast(mapActivity, "没有搜索到");
			}
		} else {
			CommonUtils.showShortToast(mapActivity, "搜索出错");
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {

	}
}
