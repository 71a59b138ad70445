/*
 * Focus listener on the keyword box that toggles the suggestion list's visibility and requests
 * fresh suggestions each time the box gains focus.
 */
package cn.com.miroro.mobile.item.search;

import android.view.View;

/**
 * While the keyword box has the focus the suggestion list shows and is filled for the current
 * text; losing the focus hides it.
 */
class SearchFocusChangeListener implements View.OnFocusChangeListener {
	final SearchResultActivity activity;

	SearchFocusChangeListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.suggestionListView.setVisibility(View.VISIBLE);
			// A new request on every focus gain keeps the list matched to the text even if the
			// text changed while the box was unfocused.
			activity.requestSearch(activity.keywordEditText.getText().toString().trim());
		} else {
			activity.suggestionListView.setVisibility(View.GONE);
		}
	}
}
