/*
 * Finishes the stored reviews activity from onViewClick, so a click on the view this listener is
 * attached to closes the reviews screen.
 */
package cn.com.miroro.mobile.item.itemDetail.review;

import android.view.View;

import cn.com.miroro.mobile.common.ThrottledClickListener;

class ReviewBackClickListener extends ThrottledClickListener {
    final ItemDetailReviewsActivity activity;

    ReviewBackClickListener(ItemDetailReviewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        activity.finish();
    }
}
