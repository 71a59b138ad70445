/*
 * Holds views for both row kinds: a locating row fills only currentCityText and locateHintText,
 * and a city row fills only the other four.
 */
package cn.com.miroro.mobile.common.dialog.localCityDialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class CitySelectViewHolder {
		TextView alphaText;
		View alphaLine;
		TextView nameText;
		ImageView chooseImage;
		TextView currentCityText;
		TextView locateHintText;
		final CitySelectAdapter adapter;

		CitySelectViewHolder(CitySelectAdapter adapter) {
			this.adapter = adapter;
		}
	}
