/*
 * Receives the server's keyword suggestions for the entered text and writes them into the
 * activity's shared suggestion list, then refreshes its adapter. Errors and failures are ignored,
 * so the last suggestions stay on screen.
 */
package cn.com.miroro.mobile.item.search;

import android.view.View;

import cn.com.miroro.mobile.common.networkAccess.ArrayResponseCallback;
import cn.com.miroro.mobile.common.networkAccess.ArrayResponseMessage;

import java.util.List;

/**
 * Fills the suggestion list with the keywords the server suggests for the entered text. A failed
 * request leaves the list as it was.
 */
class KeywordSearchCallback implements ArrayResponseCallback<String> {
	final SearchResultActivity activity;

	KeywordSearchCallback(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ArrayResponseMessage<String> response) {
		List<String> words = response.getData();
		// The list is cleared before adding, so a reply whose data is null empties the suggestions
		// instead of keeping stale entries.
		activity.suggestions.clear();
		if (words != null) {
			activity.suggestions.addAll(words);
		}
		activity.suggestionAdapter.notifyDataSetChanged();
		// The list is shown only while the keyword box still has focus, so a reply that arrives
		// after the user left the box does not reopen it.
		if (activity.keywordEditText.hasFocus()) {
			activity.suggestionListView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onError(int code, String msg) {
	}

	@Override
	public void onFailure() {
	}
}
