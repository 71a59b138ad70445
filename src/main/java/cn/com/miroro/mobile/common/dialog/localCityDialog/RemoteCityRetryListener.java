/*
 * Retry tap that reloads cities in mode '1' through the layout held by the owning
 * RemoteCityLoadCallback.
 */
package cn.com.miroro.mobile.common.dialog.localCityDialog;

import android.view.View;

import cn.com.miroro.mobile.common.ThrottledClickListener;

class RemoteCityRetryListener extends ThrottledClickListener {
		final RemoteCityLoadCallback owner;

		RemoteCityRetryListener(RemoteCityLoadCallback owner) {
			this.owner = owner;
		}

		@Override
		public void onViewClick(View v) {
			CitySelectLayout.requestCities(owner.layout, '1');
		}
	}
