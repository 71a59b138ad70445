/*
 * Runs a search for the tapped suggestion; the row position indexes dialog.suggestions directly,
 * so that list must follow the adapter's row order.
 */
package cn.com.miroro.mobile.common.dialog;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final SearchDialog dialog;

    ItemClickListener(SearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        String keyword = dialog.suggestions.get(position);
        SearchDialog.search(dialog, keyword);
    }
}
