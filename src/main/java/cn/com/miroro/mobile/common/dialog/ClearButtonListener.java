/*
 * Click handler that empties the SearchDialog's search input and then dismisses the dialog.
 */
package cn.com.miroro.mobile.common.dialog;

import android.view.View;

class ClearButtonListener implements View.OnClickListener {
    final SearchDialog dialog;

    ClearButtonListener(SearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.searchInput.setText("");
        dialog.dismiss();
    }
}
