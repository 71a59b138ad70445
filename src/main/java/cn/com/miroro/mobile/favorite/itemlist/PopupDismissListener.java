/*
 * Restores the screen after the add-to-list popup closes. It flips popupShowing back and sets the
 * window alpha to fully opaque. It then recomputes the bottom bar and select-all look, and sets
 * whether the edit control can be clicked from the group's item count.
 */
package cn.com.miroro.mobile.favorite.itemlist;

import android.view.WindowManager;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final ShowItemDetailClickListener listener;
    
    PopupDismissListener(ShowItemDetailClickListener listener) {
        this.listener=listener;
    }
    
    // 弹层关闭后恢复窗口透明度并刷新底部栏
    @Override
    public void onDismiss() {
        listener.activity.popupShowing = !listener.activity.popupShowing;
        WindowManager.LayoutParams layoutParams = listener.activity.getWindow().getAttributes();
        layoutParams.alpha = 1.0f;
        listener.activity.getWindow().setAttributes(layoutParams);
        listener.activity.bottomBarHelper.updateButtonState(listener.activity.favoriteGroup.items, listener.activity.addToCartButton,
                listener.activity.addToListButton);
        // 更新全选按钮checkbox背景
        listener.activity.bottomBarHelper.updateSelectAllState(listener.activity.favoriteGroup.items, listener.activity.selectAllCheckBox,
                listener.activity.selectAllLayout);
        // Only a non-null list with no items makes the edit control unclickable. Any other list
        // makes it clickable again.
        if (listener.activity.favoriteGroup.items != null && listener.activity.favoriteGroup.items.size() <= 0) {
            listener.activity.editTextView.setClickable(false);
        }else{
            listener.activity.editTextView.setClickable(true);
        }
    }

}
