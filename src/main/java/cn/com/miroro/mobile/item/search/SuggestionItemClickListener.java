/*
 * Click listener on the suggestion list. It copies the tapped suggestion into the keyword box and
 * the activity's keyword, hides the list and restarts the search from the first page.
 */
package cn.com.miroro.mobile.item.search;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped suggestion becomes the keyword and is searched from the first page.
 */
class SuggestionItemClickListener implements AdapterView.OnItemClickListener {
	final SearchResultActivity activity;

	SuggestionItemClickListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position indexes suggestions directly, as the adapter shows that list unchanged.
		String keyword = activity.suggestions.get(position);
		activity.keywordEditText.setText(keyword);
		// Focus is cleared after the text is set, so the box already shows the chosen keyword when
		// it loses focus.
		activity.keywordEditText.clearFocus();
		activity.suggestionListView.setVisibility(View.GONE);
		// The keyword must be set before resetAndSearch, because that call searches with it.
		activity.keyword = keyword;
		activity.resetAndSearch();
	}
}
