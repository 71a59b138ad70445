/*
 * Retry tap that reloads cities in mode '2' through the layout held by the owning
 * CitySelectProvinceLoadCallback.
 */
package cn.com.miroro.mobile.common.dialog.localCityDialog;

import android.view.View;

import cn.com.miroro.mobile.common.ThrottledClickListener;

class ProvinceRetryListener extends ThrottledClickListener {
		final CitySelectProvinceLoadCallback owner;

		ProvinceRetryListener(CitySelectProvinceLoadCallback owner) {
			this.owner = owner;
		}

		@Override
		public void onViewClick(View v) {
			CitySelectLayout.requestCities(owner.layout, '2');
		}
	}
