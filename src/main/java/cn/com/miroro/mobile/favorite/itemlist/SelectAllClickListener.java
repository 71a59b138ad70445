package cn.com.miroro.mobile.favorite.itemlist;

import android.view.View;

class SelectAllClickListener implements View.OnClickListener {

    final FavoriteItemActivity  activity;

    SelectAllClickListener(FavoriteItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Flips the flag and copies it onto every item, so a second tap unchecks everything.
        activity.allSelected = !activity.allSelected;
        for (int i = 0; i < activity.favoriteGroup.items.size(); i++) {
            activity.favoriteGroup.items.get(i).isChecked = activity.allSelected;
        }

        // The delete button is refreshed only in edit mode, where updateButtons makes it visible.
        if (activity.editMode) {
            activity.updateDeleteButton();
        }

        activity.bottomBarHelper.updateButtonState(activity.favoriteGroup.items, activity.addToCartButton, activity.addToListButton);
        activity.bottomBarHelper.updateSelectAllState(activity.favoriteGroup.items, activity.selectAllCheckBox, activity.selectAllLayout);
        activity.itemAdapter.notifyDataSetChanged();
    }
}
