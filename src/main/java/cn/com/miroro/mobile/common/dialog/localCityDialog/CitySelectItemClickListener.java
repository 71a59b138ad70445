/*
 * Maps a tap on the city list to a city of CitySelectLayout and reports its name and id to the
 * layout's chooseListener. Nothing is reported for header rows, rows out of range, rows missing a
 * name or id, or when no listener is set.
 */
package cn.com.miroro.mobile.common.dialog.localCityDialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;

class CitySelectItemClickListener implements AdapterView.OnItemClickListener {
		final CitySelectLayout layout;

		CitySelectItemClickListener(CitySelectLayout layout) {
			this.layout = layout;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Example: with one header row and a letter mode other than '0', position 3 becomes
			// city index 2.
			int realPosition = position;
			// Header rows are subtracted unless currentLetter is '0', matching CityIndexScroller.
			if (layout.currentLetter != '0') {
				realPosition -= layout.cityListView.getHeaderViewsCount();

			}
			if (realPosition >= 0 && realPosition < layout.cities.size()
					&& layout.chooseListener != null) {
				String selectedName = layout.cities.get(realPosition)
						.getCnName();
				String selectedId = layout.cities.get(realPosition).getId();

				// In '0' mode row 0 is the locate row. A located city is chosen; otherwise the tap
				// goes to the hint's retry click. Without permission nothing happens.
				if (realPosition == 0 && layout.currentLetter == '0') {
					if (CommonUtils.isLocationAllowed(layout.context)) {
						if (!TextUtils.isEmpty(selectedId)
								&& !TextUtils.isEmpty(selectedName)) {
							layout.chooseListener.onCityChosen(selectedName,
									selectedId);
						} else {
							// The retry is whatever click handler the locateHint view inside the
							// tapped row has.
							view.findViewById(R.id.locateHint).performClick();
						}
					}
				} else if (!TextUtils.isEmpty(selectedId)
						&& !TextUtils.isEmpty(selectedName)) {
					layout.chooseListener.onCityChosen(selectedName, selectedId);
				}
			}
		}
	}
