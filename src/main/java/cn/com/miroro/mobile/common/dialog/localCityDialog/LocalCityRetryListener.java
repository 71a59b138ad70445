/*
 * Retry tap that reloads cities in mode '0' through the layout of the owning load callback.
 */
package cn.com.miroro.mobile.common.dialog.localCityDialog;

import android.view.View;

import cn.com.miroro.mobile.common.ThrottledClickListener;

class LocalCityRetryListener extends ThrottledClickListener {
		final LocalCityLoadCallback owner;

		LocalCityRetryListener(LocalCityLoadCallback owner) {
			this.owner = owner;
		}

		@Override
		public void onViewClick(View v) {
			CitySelectLayout.requestCities(owner.layout, '0');
		}
	}
