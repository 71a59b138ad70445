/*
 * Bound to one group index, a click walks every tab and list of the activity and shows only the
 * matching pair.
 */
package cn.com.miroro.mobile.item.itemDetail.promotion;

import android.view.View;

import cn.com.miroro.mobile.R;

/**
 * Selects a promotion group: its tab turns white and only its list shows.
 */
class PromotionTabClickListener implements View.OnClickListener {
    final SalesPromotionActivity activity;
    private final int groupIndex;

    PromotionTabClickListener(SalesPromotionActivity activity, int groupIndex) {
        this.activity = activity;
        this.groupIndex = groupIndex;
    }

    @Override
    public void onClick(View v) {
        // Tabs and lists share their index with the group.
        for (int i = 0; i < activity.groupTabs.size(); i++) {
            // E.g. with three groups and groupIndex 1, tab 1 turns white and list 1 becomes
            // visible; tabs 0 and 2 turn dark and their lists become GONE, so they take no space.
            boolean selected = i == groupIndex;
            activity.groupTabs.get(i).setBackgroundColor(activity.getResources().getColor(
                    selected ? R.color.n_bg_white : R.color.n_line_dark));
            activity.groupListViews.get(i).setVisibility(selected ? View.VISIBLE : View.GONE);
        }
    }
}
