/*
 * Applies a single-choice selection when a reason row is tapped. It records the chosen id on the
 * activity and redraws the list.
 */
package cn.com.miroro.mobile.order.cancel;

import android.view.View;
import android.widget.AdapterView;

class ReasonItemClickListener implements AdapterView.OnItemClickListener {

    final CancelOrderActivity activity;

    ReasonItemClickListener(CancelOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the tapped item is marked selected and all others are cleared, so at most one
        // reason is ever selected.
        for(int i=0; i<activity.reasonItems.size(); i++){
            if(i == position) {
                activity.reasonItems.get(i).setSelected(true);
                activity.selectedReasonId = activity.reasonItems.get(i).getId();
            } else {
                activity.reasonItems.get(i).setSelected(false);
            }
        }
        activity.adapter.notifyDataSetChanged();
    }
}
