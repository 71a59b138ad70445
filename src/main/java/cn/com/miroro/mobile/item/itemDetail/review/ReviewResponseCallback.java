/*
 * Applies a loaded review page to the reviews activity. It replaces or extends the activity's
 * review list according to loadMode, then reports the page size to the list view and refreshes the
 * adapter. Last, it rebinds the header ratings from the response tally.
 */
package cn.com.miroro.mobile.item.itemDetail.review;

import cn.com.miroro.mobile.item.itemDetail.ReviewListener;

class ReviewResponseCallback implements ReviewListener {
    final ItemDetailReviewsActivity activity;

    ReviewResponseCallback(ItemDetailReviewsActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onLoaded(ItemDetailResponseEntity reviewEntity) {
        switch (activity.loadMode) {
        case 0:
            // First-load mode empties the list before filling it, so a reload never repeats
            // reviews.
            if (activity.reviews != null && activity.reviews.size() > 0) {
                activity.reviews.clear();
            }
            if (activity.reviews != null) {
                activity.reviews.addAll(reviewEntity.getReviews());
            }
            break;
        case 1:
            // In append mode the list view's loading state ends before the new rows are added.
            activity.listView.finishLoading();
            activity.reviews.addAll(reviewEntity.getReviews());
            break;
        default:
            break;
        }

        // This receives the count for this page, not the running total; e.g. pages of 20 then 7
        // pass 7 while the list holds 27.
        activity.listView.setResultSize(reviewEntity.getReviews().size());
        activity.adapter.notifyDataSetChanged();
        activity.ratingTotal = reviewEntity.getTotal();
        activity.headerController.bindRatings(activity.ratingTotal);
    }

    /**
     * A failed request changes nothing here, so the list, header and page counter keep their
     * earlier values.
     */
    @Override
    public void onFailed() {
    }
}
