/*
 * Toggles the item's favorite state. It cancels by product id when the item is favorited and adds
 * the item detail to a group otherwise, then flips the controller's flag and refreshes the icon.
 */
package cn.com.miroro.mobile.item.itemDetail.review;

import android.view.View;

import cn.com.miroro.mobile.favorite.FavoriteGroup;

class FavoriteClickListener implements View.OnClickListener {
	final ReviewHeaderController owner;

	FavoriteClickListener(ReviewHeaderController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.favorited) {
			owner.favoriteModel.cancelFavor(owner.attributeEntity.getItemDetailEntity().getProductId());
			owner.favorited = false;
		} else {
			// A new favorite always goes into the first group, so the group list must not be
			// empty.
			owner.favoriteModel.addItemToGroup((FavoriteGroup) owner.favoriteModel.getFavorGroupList().get(0), owner.attributeEntity.getItemDetailEntity());
			owner.favorited = true;
		}
		owner.helper.setFavoriteIcon(owner.favorited, owner.favoriteImage);
	}
}
