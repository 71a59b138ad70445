/*
 * Reports a tapped search result to the layout's chooseListener, passing the name and id read from
 * filteredCities at the tapped position. Taps are ignored while no listener is set.
 */
package cn.com.miroro.mobile.common.dialog.localCityDialog;

import android.view.View;
import android.widget.AdapterView;

class CityResultClickListener implements AdapterView.OnItemClickListener {
		final CitySelectLayout layout;

		CityResultClickListener(CitySelectLayout layout) {
			this.layout = layout;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (layout.chooseListener != null) {
				String selectedName = layout.filteredCities.get(position)
						.getCnName();
				String selectedId = layout.filteredCities.get(position).getId();

				layout.chooseListener.onCityChosen(selectedName, selectedId);
			}
		}
	}
