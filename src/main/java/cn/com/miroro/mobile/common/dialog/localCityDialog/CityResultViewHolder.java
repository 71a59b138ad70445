/*
 * Caches one search-result row's name view and the adapter that built it.
 */
package cn.com.miroro.mobile.common.dialog.localCityDialog;

import android.widget.TextView;

class CityResultViewHolder {
		TextView nameText;
		final CityResultAdapter owner;

		CityResultViewHolder(CityResultAdapter owner) {
			this.owner = owner;
		}
	}
