/*
 * Starts a keyword POI search whenever the search box text changes, once a city is known and the
 * trimmed text has at least two characters; otherwise it clears the results.
 */
package cn.com.miroro.mobile.welcome;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
	final HomeDeliveryFragment fragment;

	SearchTextWatcher(HomeDeliveryFragment homeDeliverFragment) {
		this.fragment = homeDeliverFragment;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		String key = editable.toString().trim();
		if ((!TextUtils.isEmpty(this.fragment.cityName))
				&& (!TextUtils.isEmpty(key)) && (key.length() >= 2)) {
			// Trimming only decides whether to search, and the untrimmed text is what gets sent.
			// Example: " a" trims to "a", which has length 1, so the results are cleared.
			this.fragment.searchPoi(true, editable.toString(),
					this.fragment.cityName);
		} else {
			this.fragment.clearSearchResults();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
