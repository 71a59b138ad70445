/*
 * Handles a tap on SearchLayout's cancel text by emptying the keyword, hiding the cancel text and
 * closing the keyboard; the next touch on the field shows cancel again.
 */
package cn.com.miroro.mobile.common.dialog;

import android.view.View;

class SearchCancelListener implements View.OnClickListener {
    final SearchLayout layout;

    SearchCancelListener(SearchLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.keywordEditText.setText("");
        layout.cancelView.setVisibility(View.GONE);
        layout.hideKeyboard();
    }
}
