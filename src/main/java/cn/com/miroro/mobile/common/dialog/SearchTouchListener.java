/*
 * Shows the cancel text on SearchLayout when a finger goes down on the keyword field; returning
 * false lets the field still handle the touch and take focus.
 */
package cn.com.miroro.mobile.common.dialog;

import android.view.MotionEvent;
import android.view.View;

class SearchTouchListener implements View.OnTouchListener {
    final SearchLayout layout;

    SearchTouchListener(SearchLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            layout.cancelView.setVisibility(View.VISIBLE);
        }
        return false;
    }
}
