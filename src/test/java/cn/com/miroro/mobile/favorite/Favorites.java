/*
 * Shared helpers for the favourites tests. with saves store 1001 in StoreCache and fills group "0"
 * of the FavoriteModel singleton with bare items that carry only a product id. tab starts
 * MainTabActivity on tab index 2. find walks a view tree depth-first for a TextView whose text
 * matches exactly. Tests call with before tab, so the screen opens on the prepared model.
 */
package cn.com.miroro.mobile.favorite;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.miroro.mobile.MainTabActivity;
import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.common.entity.ItemDetailEntity;
import cn.com.miroro.mobile.store.StoreEntity;

import org.robolectric.Robolectric;

/** Test support: the favourites as a test needs them, and the favourites tab. */
public final class Favorites {

	private Favorites() {
	}

	/** The default list with the given products in it; the current store is 南山店 (1001). */
	public static FavoriteModel with(Context context, String... productIds) {
		// Both the store id and the order store id are set to 1001, and the store is saved with
		// delivery type 1.
		StoreEntity store = new StoreEntity();
		store.setStoreId(1001);
		store.setOrderStoreId(1001);
		StoreCache.saveStore(context, store, 1);
		FavoriteModel model = FavoriteModel.getInstance(context);
		for (String id : productIds) {
			ItemDetailEntity item = new ItemDetailEntity();
			item.setProductId(id);
			// Every item goes into group "0", the default list, and a repeated id is passed to
			// addItemToGroup as it is.
			model.addItemToGroup(model.getFavorGroup("0"), item);
		}
		return model;
	}

	/** The main screen on its favourites tab. */
	public static MainTabActivity tab() {
		// The static index is set before the build so the activity opens on the favourites tab; it
		// stays 2 for later builds in the same process until something changes it.
		MainTabActivity.selectedTabIndex = 2;
		return Robolectric.buildActivity(MainTabActivity.class).setup().get();
	}

	/** The first view under root that is a TextView showing text. */
	public static View find(View root, String text) {
		// Matching compares the whole text. The search is pre-order, visits children in index
		// order and returns null when no view matches.
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * The search starts at the window's decor view, so views outside the content layout are found
	 * as well.
	 */
	public static View find(Activity activity, String text) {
		return find(activity.getWindow().getDecorView(), text);
	}
}
