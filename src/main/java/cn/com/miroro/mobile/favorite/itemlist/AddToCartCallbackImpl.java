/*
 * Handles a group change reported by the item detail popup. It removes the checked items from the
 * first group in the model's list and then redraws this screen's list.
 */
package cn.com.miroro.mobile.favorite.itemlist;

import cn.com.miroro.mobile.item.itemDetail.favoriteGroup.GroupChangeCallback;

class AddToCartCallbackImpl implements GroupChangeCallback {
    
    final ShowItemDetailClickListener listener;

    AddToCartCallbackImpl(ShowItemDetailClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGroupsChanged() {
        listener.activity.favoriteModel.removeChoosedItemFromGroup(listener.activity.favoriteModel.getFavorGroupList().get(0));
        listener.activity.itemAdapter.notifyDataSetChanged();
    }
    
}
