/*
 * Editor-action listener on the keyword box. Only the IME search action reacts: it stores the
 * trimmed text as the activity's keyword, hides the suggestions and calls resetAndSearch.
 */
package cn.com.miroro.mobile.item.search;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's search action searches again with the entered keyword from the first page.
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final SearchResultActivity activity;

	SearchEditorActionListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			activity.keyword = activity.keywordEditText.getText().toString().trim();
			// The suggestions are hidden because the keyword has now been chosen and the results
			// take over the screen.
			activity.suggestionListView.setVisibility(View.GONE);
			activity.resetAndSearch();
		}
		// False keeps the editor's default action handling.
		return false;
	}
}
