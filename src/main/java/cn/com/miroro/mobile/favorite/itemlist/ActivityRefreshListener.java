/*
 * Brings the favorite item screen up to date after a row changes an item's check flag. It redraws
 * the list, then recomputes the delete button, the bottom bar buttons and the select-all look from
 * the group's items.
 */
package cn.com.miroro.mobile.favorite.itemlist;

final class ActivityRefreshListener implements RefreshCallback {

    final FavoriteItemActivity  activity;

    ActivityRefreshListener(FavoriteItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void refresh() {
        activity.itemAdapter.notifyDataSetChanged();
        activity.updateDeleteButton();
        activity.bottomBarHelper.updateButtonState(activity.favoriteGroup.items, activity.addToCartButton,
                activity.addToListButton);
        // Storing the result keeps allSelected equal to the items' real state, so the next
        // select-all tap flips from there.
        activity.allSelected = activity.bottomBarHelper.updateSelectAllState(activity.favoriteGroup.items,
                activity.selectAllCheckBox, activity.selectAllLayout);
    }
}
