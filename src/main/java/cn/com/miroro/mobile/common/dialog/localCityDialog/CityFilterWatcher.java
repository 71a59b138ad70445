/*
 * Keeps the city picker's views in step with the search box. Blank input brings back the letter
 * index and full city list. Any other input is filtered into the layout's shared filteredCities
 * list, and then either the result list or the empty-result view is shown. Only onTextChanged does
 * any work.
 */
package cn.com.miroro.mobile.common.dialog.localCityDialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class CityFilterWatcher implements TextWatcher {
		final CitySelectLayout layout;

		CityFilterWatcher(CitySelectLayout layout) {
			this.layout = layout;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Trimming means input made only of spaces counts as empty and restores the full list.
			if (TextUtils.isEmpty(s.toString().trim())) {
				layout.letterListView.setVisibility(View.VISIBLE);
				layout.cityListView.setVisibility(View.VISIBLE);
				layout.searchResultList.setVisibility(View.GONE);
				layout.noResultView.setVisibility(View.GONE);
			} else {
				// Emptied before applyFilter runs, because its size afterwards decides between the
				// result list and the no-result view.
				layout.filteredCities.clear();
				layout.letterListView.setVisibility(View.GONE);
				layout.cityListView.setVisibility(View.GONE);
				// All spaces are removed, not only those at the ends, so "bei jing" is filtered as
				// "beijing".
				CitySelectLayout.applyFilter(layout, s.toString().trim().replace(" ", ""));
				if (layout.filteredCities.size() <= 0) {
					layout.noResultView.setVisibility(View.VISIBLE);
					layout.searchResultList.setVisibility(View.GONE);
				} else {
					layout.noResultView.setVisibility(View.GONE);
					layout.searchResultList.setVisibility(View.VISIBLE);
					// The adapter is built once around filteredCities itself, so later queries
					// only need notifyDataSetChanged to show the refilled list.
					if (layout.filterAdapter == null) {
						layout.filterAdapter = new CityResultAdapter(
								layout.getContext(), layout.filteredCities);
						layout.searchResultList
								.setAdapter(layout.filterAdapter);
					} else {
						layout.filterAdapter.notifyDataSetChanged();
					}
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}
