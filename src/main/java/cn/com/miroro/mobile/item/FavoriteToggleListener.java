/*
 * Toggles an item's favorite state on click: if the entity's isInFavor flag is set it cancels the
 * favorite by product id, otherwise it adds the item detail to the first favorite group, then
 * flips the flag and notifies the optional ActionListener.
 */
package cn.com.miroro.mobile.item;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import cn.com.miroro.mobile.common.ActionListener;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.favorite.FavoriteGroup;
import cn.com.miroro.mobile.favorite.FavoriteModel;

public class FavoriteToggleListener implements OnClickListener {

	/**
	 * Set when a toggle starts and cleared before the listener is notified, so a click arriving
	 * mid-toggle is dropped.
	 */
	private boolean busy = false;
	private ItemAttributeEntity item;

	private Activity activity;

	private ActionListener listener;

	public FavoriteToggleListener(Activity activity,
			ItemAttributeEntity item, ActionListener listener) {
		this.activity = activity;
		this.item = item;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (busy == false) {
			busy = true;

			if (item.isInFavor) {
				removeFavor();
			} else {
				addFavor();
			}
		}
	}

	private void removeFavor() {
		String productCode = item.getItemDetailEntity().getProductId();
		FavoriteModel.getInstance(activity).cancelFavor(productCode);
		
		item.isInFavor = false;
		busy = false;

		if (listener != null) {
			listener.onAction();
		}
	}

	private void addFavor() {
		// Index 0 of the group list is taken as the default group, so at least one group must
		// exist.
		FavoriteGroup defaultFavorGroup = FavoriteModel.getInstance(activity).getFavorGroupList().get(0);
		FavoriteModel.getInstance(activity).addItemToGroup(defaultFavorGroup, item.getItemDetailEntity());
		
		item.isInFavor = true;
		busy = false;

		if (listener != null) {
			listener.onAction();
		}
	}
}
