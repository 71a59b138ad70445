/*
 * Consumes every long click by returning true, so no default long-press behaviour runs.
 */
package cn.com.miroro.mobile.order.returnorder;

import android.view.View;

class ConsumeLongClickListener implements View.OnLongClickListener {

    @Override
    public boolean onLongClick(View view) {
        return true;
    }

}
