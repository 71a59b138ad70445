/*
 * Saves and restores two carts, the FTZ cart and the regular cart, as Gson JSON in preferences
 * under separate keys. Load and save for each key mirror each other. Loading clears per-session
 * ordering state on each restored item.
 */
package cn.com.miroro.mobile.cart.ftz;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import cn.com.miroro.mobile.common.PreferenceUtil;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.common.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class CartStorage {
	public static List<ItemAttributeEntity> loadFtzCart(Context ctx) {
		List<ItemAttributeEntity> items = new ArrayList<ItemAttributeEntity>();
		String jsonstr = PreferenceUtil.getString(ctx, "ftzCart");
		// A missing or empty string leaves the empty list. So does a parse failure, which is
		// logged, so callers get no items rather than an exception.
		if (!TextUtils.isEmpty(jsonstr)) {
			try {
				CartListWrapper wrapper = new Gson().fromJson(jsonstr, CartListWrapper.class);
				items = wrapper.items;
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
		
		// Ordered quantities and over-limit flags are zeroed, so restored items start with no
		// ordered quantity and no limit flag. Null items and items without detail are skipped but
		// stay in the list.
		for (ItemAttributeEntity item : items) {
			if (item == null || item.getItemDetailEntity() == null) {
				continue;
			}
			item.getItemDetailEntity().setOrderedQty(0);
			item.getItemDetailEntity().setOrderQty(0);
			item.getItemDetailEntity().setOverLimit(false);
		}
		
		return items;
	}
	/**
	 * Overwrites the whole stored FTZ cart with the given list.
	 */
	public static void saveFtzCart(Context ctx, List<ItemAttributeEntity> items) {
		CartListWrapper wrapper = new CartListWrapper(items);
		PreferenceUtil.putString(ctx, "ftzCart", new Gson().toJson(wrapper));
	}

	public static List<ItemAttributeEntity> loadCart(Context ctx) {
		List<ItemAttributeEntity> items = new ArrayList<ItemAttributeEntity>();
		String jsonstr = PreferenceUtil.getString(ctx, "cart");
		if (!TextUtils.isEmpty(jsonstr)) {
			try {
				CartListWrapper wrapper = new Gson().fromJson(jsonstr, CartListWrapper.class);
				items = wrapper.items;
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
		
		for (ItemAttributeEntity item : items) {
			if (item == null || item.getItemDetailEntity() == null) {
				continue;
			}
			item.getItemDetailEntity().setOrderedQty(0);
			item.getItemDetailEntity().setOrderQty(0);
			item.getItemDetailEntity().setOverLimit(false);
		}
		
		return items;
	}
	
	public static void saveCart(Context ctx, List<ItemAttributeEntity> items) {
		CartListWrapper wrapper = new CartListWrapper(items);
		PreferenceUtil.putString(ctx, "cart", new Gson().toJson(wrapper));
	}
	
}
