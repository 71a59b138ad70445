/*
 * Carries out the deletion after confirmation. The model drops the checked items from the current
 * group, then the list, delete button and select-all state are refreshed. A group left with no
 * items switches the screen to its empty layout, and cancel does nothing.
 */
package cn.com.miroro.mobile.favorite.itemlist;

import android.view.View;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.dialog.DialogActionListener;

class DeleteConfirmCallback implements DialogActionListener {
    final DeleteClickListener parentListener;

    DeleteConfirmCallback(DeleteClickListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void onCancel() {
        // 取消按钮操作
    }

    @Override
    public void onConfirm() {
        // 模型中删除数据
        parentListener.activity.favoriteModel.removeChoosedItemFromGroup(parentListener.activity.favoriteGroup);
        parentListener.activity.itemAdapter.notifyDataSetChanged();
        parentListener.activity.updateDeleteButton();
        parentListener.activity.allSelected = parentListener.activity.bottomBarHelper.updateSelectAllState(
                parentListener.activity.favoriteGroup.items, parentListener.activity.selectAllCheckBox, parentListener.activity.selectAllLayout);
        // A null list or one with no items counts as empty. The item area is then hidden and the
        // empty layout shown, and the edit text is hidden, made unclickable and reset to its edit
        // label.
        if (parentListener.activity.favoriteGroup.items == null || parentListener.activity.favoriteGroup.items != null && parentListener.activity.favoriteGroup.items.size() <= 0) {
            parentListener.activity.itemLayout.setVisibility(View.GONE);
            parentListener.activity.emptyLayout.setVisibility(View.VISIBLE);
            parentListener.activity.editTextView.setVisibility(View.INVISIBLE);
            parentListener.activity.editTextView.setClickable(false);
            parentListener.activity.editTextView.setText(parentListener.activity.getResources().getString(R.string.favorite_edit));
        }
    }
}
