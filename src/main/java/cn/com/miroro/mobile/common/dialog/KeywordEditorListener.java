/*
 * Handles the keyboard's search action in a SearchDialog by searching the trimmed input, or by
 * showing a toast when it is empty; e.g. three spaces trim to "" and only produce the warning.
 */
package cn.com.miroro.mobile.common.dialog;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;

class KeywordEditorListener implements TextView.OnEditorActionListener {
    final SearchDialog dialog;

    KeywordEditorListener(SearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId,
                                  KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = dialog.searchInput.getText().toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                CommonUtils.showShortToast(dialog.getContext(), dialog.getContext().getString(R.string.search_keyword_canot_be_empty));
            } else {
                SearchDialog.search(dialog, keyword);
            }
        }
        // Returning false leaves the action unconsumed, so the system's default handling still
        // runs.
        return false;
    }
}
