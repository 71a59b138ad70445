/*
 * Click handler for the map search button: it copies the keyword and city text fields into
 * MapActivity's fields, then calls searchPoi with them.
 */
package cn.com.miroro.mobile.store;

import android.view.View;

import cn.com.miroro.mobile.common.ThrottledClickListener;

class MapSearchClickListener extends ThrottledClickListener {

	final MapActivity mapActivity;

	MapSearchClickListener(MapActivity mapActivity) {
		this.mapActivity = mapActivity;
	}

	@Override
	public void onViewClick(View v) {
		// Appending "" turns the field's CharSequence into a String; the stored copy is then
		// passed to searchPoi.
		mapActivity.keyWord = mapActivity.keywordInput.getText() + "";
		mapActivity.city = mapActivity.cityInput.getText() + "";
		mapActivity.searchPoi(mapActivity.keyWord, mapActivity.city);
	}
}
