/*
 * Handles a tap on the locating row's retry hint: it asks the layout to start locating, shows the
 * location_city text and removes the click listener. Further taps do nothing until the row is
 * bound again.
 */
package cn.com.miroro.mobile.common.dialog.localCityDialog;

import android.view.View;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.ThrottledClickListener;

class LocateRetryClickListener extends ThrottledClickListener {
		final CitySelectAdapter adapter;

		LocateRetryClickListener(CitySelectAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void onViewClick(View v) {
			adapter.layout.startLocating();

			TextView tv = (TextView) v;
			tv.setText(adapter.context.getResources().getString(
					R.string.location_city));
			((TextView) v).setOnClickListener(null);
		}
	}
