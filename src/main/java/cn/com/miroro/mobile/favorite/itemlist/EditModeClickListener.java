/*
 * Switches the screen between browse mode and edit mode. It then brings the row taps, the edit
 * label, the bottom buttons, the select-all look and the list in line with the new mode.
 */
package cn.com.miroro.mobile.favorite.itemlist;

import android.view.View;

import cn.com.miroro.mobile.R;

class EditModeClickListener implements View.OnClickListener {

    final FavoriteItemActivity  activity;

    EditModeClickListener(FavoriteItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.editMode = !activity.editMode;
        if (activity.editMode) {
            // In edit mode, tapping a row no longer opens its detail page. Leaving edit mode
            // installs a fresh ItemClickListener so that row taps work again.
            activity.listView.setOnItemClickListener(null);
            activity.editTextView.setText(activity.getResources().getString(R.string.favorite_group_done));
        } else {
            activity.listView.setOnItemClickListener(new ItemClickListener(activity));
            activity.editTextView.setText(activity.getResources().getString(R.string.favorite_edit));
        }
        // 更新按钮显示
        activity.updateButtons(activity.editMode);
        // 更新删除按钮状态
        activity.updateDeleteButton();
        // 更新底部栏按钮文字和背景
        activity.bottomBarHelper.updateButtonState(activity.favoriteGroup.items, activity.addToCartButton, activity.addToListButton);
        // 更新全选按钮checkbox背景
        activity.allSelected = activity.bottomBarHelper.updateSelectAllState(activity.favoriteGroup.items, activity.selectAllCheckBox, activity.selectAllLayout);
        activity.itemAdapter.notifyDataSetChanged();
    }
}
