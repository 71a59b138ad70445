/*
 * Toggles the item's favorite state on each tap, based on the panel's favorited flag. It sets the
 * flag directly without rereading the model, then redraws the icon.
 */
package cn.com.miroro.mobile.item.itemDetail.panel;

import android.view.View;

import cn.com.miroro.mobile.common.log.Logger;

class FavoriteToggleListener implements View.OnClickListener {
	final FavoriteButtonPanel panel;
	FavoriteToggleListener(FavoriteButtonPanel panel) {
		this.panel = panel;
	}
	@Override
	public void onClick(View v) {
		if (panel.favorited) {
			panel.favoriteModel.cancelFavor(panel.item.getItemDetailEntity().getProductId());
			panel.favorited = false;
		} else {
			Logger.printWarning("ItemDetailFavoriteView", "attributeEntity.getItemDetailEntity() is "+panel.item.getItemDetailEntity().getStoreId());
			// Adding always targets the group at index 0 of the model's list, so that list must
			// not be null or empty. Removal goes by product id.
			panel.favoriteModel.addItemToGroup(
					panel.favoriteModel.getFavorGroupList().get(0),
					panel.item.getItemDetailEntity());

			panel.favorited = true;
		}

		panel.helper.setFavoriteIcon(panel.favorited, panel.favoriteIcon);
	}
}
