/*
 * Caches the reason text and check icon views of one recycled list row.
 */
package cn.com.miroro.mobile.order.cancel;

import android.widget.ImageView;
import android.widget.TextView;

class ReasonViewHolder {

    TextView reasonText;
    ImageView checkIcon;
    final ReasonAdapter adapter;

    ReasonViewHolder(ReasonAdapter adapter) {
        this.adapter = adapter;
    }
}
