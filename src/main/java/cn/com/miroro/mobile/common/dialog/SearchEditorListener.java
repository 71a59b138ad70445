/*
 * Starts a SearchLayout search with the trimmed text when the keyboard's search key is pressed;
 * unlike the dialog version, an empty keyword is not checked and is searched as is.
 */
package cn.com.miroro.mobile.common.dialog;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorListener implements TextView.OnEditorActionListener {
    final SearchLayout layout;

    SearchEditorListener(SearchLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId,
                                  KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = layout.keywordEditText.getText().toString().trim();
            layout.startSearch(keyword);
        }
        return false;
    }
}
