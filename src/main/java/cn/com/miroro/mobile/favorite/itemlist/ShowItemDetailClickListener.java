/*
 * Opens the add-to-list popup for the checked items of the current group. The popup is rebuilt and
 * stored in the activity on every tap.
 */
package cn.com.miroro.mobile.favorite.itemlist;

import android.view.View;

import cn.com.miroro.mobile.common.ThrottledClickListener;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.item.itemDetail.favoriteGroup.FavoriteGroupPopup;

import java.util.List;

class ShowItemDetailClickListener extends ThrottledClickListener {

    final FavoriteItemActivity  activity;

    ShowItemDetailClickListener(FavoriteItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View view) {
        List<ItemAttributeEntity> chooseItems = activity.favoriteModel.getChoosedItemListFromGroup(activity.favoriteGroup);
        activity.itemDetailPopup = new FavoriteGroupPopup(activity, chooseItems, 2, new AddToCartCallbackImpl(this));
        // The popup is toggled only while popupShowing is false. The flag is set here and flipped
        // back by PopupDismissListener when the popup closes, so taps while it shows do not toggle
        // it again.
        if (!activity.popupShowing) {
            activity.itemDetailPopup.toggle(activity.addToListButton);
            activity.popupShowing = !activity.popupShowing;
            activity.itemDetailPopup.setOnDismissListener(new PopupDismissListener(this));
        }
    }
}
