/*
 * Keeps the user's favorite groups and their items, stored as Gson JSON under the "favorite"
 * preference key. One instance is shared through getInstance, which swaps in the latest Context on
 * each call; the constructor loads the groups once and makes sure a default group with id "0"
 * exists. Methods that add, remove, rename or update stored groups or items rewrite the whole list
 * through saveFavorData, but updateAllItemsSuccess and getChoosedItemListFromGroup change items
 * without saving. refreshItemList posts item ids, and FavoriteItemsUpdateCallback feeds the reply
 * into updateAllItemsSuccess. convertDataToNewGpFormat rewrites the stored JSON and reloads it.
 */
package cn.com.miroro.mobile.favorite;

import android.content.Context;
import android.text.TextUtils;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.common.entity.ItemDetailEntity;
import cn.com.miroro.mobile.common.networkAccess.RequestManager;
import cn.com.miroro.mobile.common.parser.ApiEndpoints;
import cn.com.miroro.mobile.common.PreferenceUtil;
import cn.com.miroro.mobile.common.StoreCache;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteModel implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Shared instance, created on the first getInstance call and never reset by this class.
	 */
	private static FavoriteModel model;
	private Context context;
	/**
	 * Upper limit on groups, the default group included; addNewGroup refuses once 11 exist.
	 */
	public static final int FAVORITEGROUPCOUNT = 11;
	private List<FavoriteGroup> favorGroupList;
	private final static String TAG = FavoriteModel.class.getSimpleName();

	/**
	 * The context passed last replaces the stored one, so toasts and preference writes use the
	 * most recent caller's context.
	 */
	public static FavoriteModel getInstance(Context context) {
		if (model == null) {
			model = new FavoriteModel(context);
		}
		model.setContext(context);
		return model;
	}

	private FavoriteModel(Context context) {
		setContext(context);
		// favorGroupList is still null until this assignment, so getFavorData saves its own local
		// list through the saveFavorData argument.
		favorGroupList = getFavorData();
	}

	private void setContext(Context context) {
		this.context = context;
	}
	
	/**
	 * Adds the items to each given group and saves once at the end, writing favorGroupList; groups
	 * that are not in favorGroupList are changed but not persisted.
	 */
	public void addItemListToGroups(List<FavoriteGroup> groupList, List<ItemAttributeEntity> itemList) {
		for (FavoriteGroup favor : groupList) {
			addItemListToGroup(favor, itemList);
		}
		saveFavorData(favorGroupList);
	}
	
	/**
	 * Skips items whose productId is already in the group. The check runs against favor.items as
	 * it grows, so a product listed twice in itemList is added once.
	 */
	private void addItemListToGroup(FavoriteGroup favor, List<ItemAttributeEntity> itemList) {
		
		for (ItemAttributeEntity item : itemList) {
			boolean itemIsExist = false;
			for (ItemAttributeEntity tmpEntity : favor.items) {
				if (item.getItemDetailEntity().getProductId().equals(tmpEntity.getItemDetailEntity().getProductId())) {
					itemIsExist = true;
					break;
				}
			}
			if (!itemIsExist) {
				favor.items.add(item);
			}
		}
	}
	/**
	 * Wraps the entity in a new ItemAttributeEntity only when its productId is absent; the data is
	 * saved either way.
	 */
	public void addItemToGroup(FavoriteGroup favor, ItemDetailEntity itemDetailEntity) {
		boolean itemIsExist = false;
		for (ItemAttributeEntity tmpEntity : favor.items) {
			if (tmpEntity.getItemDetailEntity().getProductId().equals(itemDetailEntity.getProductId())) {
				itemIsExist = true;
				break;
			}
		}
		if (!itemIsExist) {
			favor.items.add(new ItemAttributeEntity(itemDetailEntity));
		}
		Logger.printWarning(TAG, "entity.getStoreId() is: " + itemDetailEntity.getStoreId());
		saveFavorData(favorGroupList);

	}

	/**
	 * Walks backwards so that a removal never shifts entries still to be visited. For example,
	 * with checked items at indexes 1 and 3, index 3 goes first and index 1 still points at its
	 * item.
	 */
	public void removeChoosedItemFromGroup(FavoriteGroup favor) {
		for (int i = favor.items.size() - 1; i >= 0; i--) {
			ItemAttributeEntity item = favor.items.get(i);
			if (item.isChecked) {
				favor.items.remove(item);
			}
		}
		saveFavorData(favorGroupList);
	}

	/**
	 * The new name is checked against every group, the renamed one included, so renaming a group
	 * to its current name returns false. Matching is exact and case-sensitive.
	 */
	public boolean renameGroup(FavoriteGroup group, String groupName) {
		boolean isExist = false;
		for (FavoriteGroup tmp : favorGroupList) {
			if (tmp.name.equals(groupName)) {
				isExist = true;
				break;
			}
		}
		if (!isExist) {
			group.name = groupName;
			saveFavorData(favorGroupList);
			return true;
		}
		return false;
	}
	/**
	 * The size limit is tested before the name, so with 11 groups even a unique name gets the
	 * limit toast. A duplicate name shows a toast naming it and returns false.
	 */
	public boolean addNewGroup(String id, String name) {
		if (favorGroupList.size() < FAVORITEGROUPCOUNT) {
			boolean nameIsExist = false;
			for (FavoriteGroup tmp : favorGroupList) {
				if (tmp.name.equals(name)) {
					nameIsExist = true;
					break;
				}
			}
			if (!nameIsExist) {
				// User groups get true as the last argument; getFavorData builds the default group
				// with false.
				FavoriteGroup fg = new FavoriteGroup(this, id, name, true);
				favorGroupList.add(fg);
				saveFavorData(favorGroupList);
				return true;
			}
			CommonUtils.showShortToast(context, name+" "+context.getResources().getString(R.string.favorite_creategroupname_exists));
			return false;
		}
		CommonUtils.showShortToast(context, context.getResources().getString(R.string.favorite_max_groupname_msg));
		return false;
	}

	/**
	 * Copies stock status and both prices onto the first item with the same productId in each
	 * group, then saves even when nothing matched.
	 */
	public void updateFavoriteItemData(ItemDetailEntity item) {
		for (int i = 0; i < favorGroupList.size(); i++) {
			FavoriteGroup favorGroup = favorGroupList.get(i);
			if (favorGroup == null) {
				continue;
			}
			for (int j = 0; j < favorGroup.items.size(); j++) {
				ItemAttributeEntity pg = favorGroup.items.get(j);
				if (pg.getItemDetailEntity().getProductId().equals(item.getProductId())) {
					pg.getItemDetailEntity().setStockStatus(item.getStockStatus());
					pg.getItemDetailEntity().setWasPrice(item.getWasPrice());
					pg.getItemDetailEntity().setPriceWithTax(item.getPriceWithTax());
					break;
				}
			}
		}
		saveFavorData(favorGroupList);
	}
	/**
	 * Sets stock status 0 on the first matching item in each group, then saves.
	 */
	public void updateFavoriteItemData(String productId) {
		for (int i = 0; i < favorGroupList.size(); i++) {
			FavoriteGroup favorGroup = favorGroupList.get(i);
			if (favorGroup == null) {
				continue;
			}
			for (int j = 0; j < favorGroup.items.size(); j++) {
				ItemAttributeEntity pg = favorGroup.items.get(j);
				if (pg.getItemDetailEntity().getProductId().equals(productId)) {
					pg.getItemDetailEntity().setStockStatus(0);
					break;
				}
			}
		}
		saveFavorData(favorGroupList);
	}
	/**
	 * Removes the product from every group; because the scan starts at the end, the last match in
	 * each group is the one removed.
	 */
	public void cancelFavor(String productId) {
		for (FavoriteGroup favor : favorGroupList) {
			List<ItemAttributeEntity> items = favor.items;
			for (int i = items.size() - 1; i >= 0; i--) {
				ItemAttributeEntity item = items.get(i);
				if (item.getItemDetailEntity().getProductId().equals(productId)) {
					items.remove(item);
					break;
				}
			}
		}
		saveFavorData(favorGroupList);
	}

	public void removeGroup(FavoriteGroup group) {
		favorGroupList.remove(group);
		saveFavorData(favorGroupList);
	}

	/**
	 * Returns the live list, so a caller's changes to it persist only when a later save runs.
	 */
	public List<FavoriteGroup> getFavorGroupList() {
		return favorGroupList;
	}

	/**
	 * Linear search by groupId; returns null when no group matches.
	 */
	public FavoriteGroup getFavorGroup(String id) {
		for (int i = 0; i < favorGroupList.size(); i++) {
			FavoriteGroup group = favorGroupList.get(i);
			if (group.groupId.equals(id)) {
				return group;
			}
		}
		return null;
	}

	/**
	 * Collects the checked items and resets itemCount to 1 on each stored item itself, without
	 * saving.
	 */
	public List<ItemAttributeEntity> getChoosedItemListFromGroup(FavoriteGroup group) {
		List<ItemAttributeEntity> chooseList = new ArrayList<ItemAttributeEntity>();
		for (int i = 0; i < group.items.size(); i++) {
			ItemAttributeEntity item = group.items.get(i);
			if (item.isChecked) {
				item.itemCount = 1;
				chooseList.add(item);
			}
		}
		return chooseList;
	}

	/**
	 * Clears isInFavor on every item first, so an item found in no group ends false; the product
	 * id map is rebuilt for each item.
	 */
	public void refreshFavorState(List<ItemAttributeEntity> itemList) {
		for (ItemAttributeEntity item : itemList) {
			item.isInFavor = false;
		}
		for (ItemAttributeEntity item : itemList) {
			for (String productId : getAllFavorItemNumber().keySet()) {
				if (item.getItemDetailEntity().getProductId().equals(productId)) {
					item.isInFavor = true;
					break;
				}
			}
		}
	}

	/**
	 * Only the keys carry data: the productIds across all groups, with a product found in two
	 * groups appearing once.
	 */
	public Map<String, String> getAllFavorItemNumber() {
		Map<String, String> map = new HashMap<String, String>();
		for (FavoriteGroup group : favorGroupList) {
			for (ItemAttributeEntity item : group.items) {
				map.put(item.getItemDetailEntity().getProductId(), "");
			}
		}
		return map;
	}


	/**
	 * Stops at the first group holding the productId.
	 */
	public boolean isInFavor(ItemDetailEntity itemDetailEntity) {
		boolean isInGroup = false;
		for (int i = 0; i < favorGroupList.size(); i++) {
			FavoriteGroup group = favorGroupList.get(i);
			for (ItemAttributeEntity item : group.items) {
				String productId = item.getItemDetailEntity().getProductId();
				if (productId.equals(itemDetailEntity.getProductId())) {
					isInGroup = true;
					break;
				}
			}
			if (isInGroup) {
				break;
			}
		}
		return isInGroup;
	}
	
	/**
	 * Serializes the given list, which is not always favorGroupList, and overwrites the whole
	 * "favorite" entry.
	 */
	public void saveFavorData(List<FavoriteGroup> favorGroupList) {
		FavoriteDataHolder data = new FavoriteDataHolder(this, favorGroupList);
		String json = new Gson().toJson(data);
		PreferenceUtil.putString(context, "favorite", json);
	}

	/**
	 * Falls back to a fresh list holding only the default group, and saves it, when nothing is
	 * stored, when parsing throws or when groups is null. A parsed list that lacks id "0" gets the
	 * default group inserted at the front.
	 */
	private List<FavoriteGroup> getFavorData() {
		String json = PreferenceUtil.getString(context, "favorite");
		List<FavoriteGroup> list = new ArrayList<FavoriteGroup>();
		if(TextUtils.isEmpty(json)){
			list.add(new FavoriteGroup(this, "0", context.getResources().getString(R.string.favorite_default), false));
			saveFavorData(list);
		} else {
			FavoriteDataHolder fd = null;
			try {
				fd = new Gson().fromJson(json, FavoriteDataHolder.class);
			} catch (Exception e) {
				Logger.logException(e);
			}
			
			if (fd != null && fd.groups != null) {
				list = fd.groups;
			} else {
				list = new ArrayList<FavoriteGroup>();
				list.add(new FavoriteGroup(this, "0", context.getResources().getString(R.string.favorite_default), false));
				saveFavorData(list);
			}
			// the default group (id "0") must always be present
			boolean isContain = false;
			for (int i = 0; i < list.size(); i++) {
				FavoriteGroup favor = list.get(i);
				if (favor.groupId.equals("0")) {
					isContain = true;
					break;
				}
			}
			if (!isContain) {
				list.add(0, new FavoriteGroup(this, "0", context.getResources().getString(R.string.favorite_default), false));
				saveFavorData(list);
			}

			return list;
		}
		return list;
	}

		/**
		 * Posts a one-element array {storeId, productId:[ids]} built from the non-eshop items.
		 * When the list is empty or holds only eshop items, an empty array is posted. The reply
		 * later updates this same items list.
		 */
		public void refreshItemList(List<ItemAttributeEntity> items, final GroupActionListener callback) {
			
		JSONArray itemsArray = new JSONArray();

		int storeId;

		// The store id is the current store's order store id, read fresh on each call.
		storeId = StoreCache.getCurrentStore(context).getOrderStoreId();

		JSONArray gpIdArray = new JSONArray();
		for (ItemAttributeEntity item : items) {
            if(!item.getItemDetailEntity().isEshopItem()){
                gpIdArray.put(item.getItemDetailEntity().getProductId());
            }
		}
		if(gpIdArray.length() > 0) {
			try {
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("storeId", storeId);
				jsonObj.put("productId", gpIdArray);

				itemsArray.put(jsonObj);
			} catch (JSONException e) {
				Logger.logException(e);
			}
		}

		RequestManager requestManager = new RequestManager(context);
		FavoriteItemsUpdateCallback callback2 = new FavoriteItemsUpdateCallback(this, context, items, callback);
		requestManager.post(ApiEndpoints.itemsUrl(), itemsArray.toString(), callback2);

	}



	/**
	 * Matches each local item to the response by productId. A matched item takes prices, stock
	 * status, offers, store ids and flags from the response, and is unchecked unless its stock
	 * status is 1. An item absent from the response is unchecked and gets stock status 0. Nothing
	 * is saved here.
	 */
	final void updateAllItemsSuccess(List<ItemDetailEntity> itemResponses, List<ItemAttributeEntity> items) {
        for (ItemAttributeEntity updateItem : items) {
			boolean exist = false;
			for (ItemDetailEntity entity : itemResponses) {
				if (!updateItem.getItemDetailEntity().getProductId().equals(entity.getProductId())) {
					continue;
				}
				exist = true;
				if (entity.getStockStatus() != 1) {
					updateItem.isChecked = false;
				}
				updateItem.getItemDetailEntity().setWasPrice(entity.getWasPrice());
				updateItem.getItemDetailEntity().setPriceWithTax(entity.getPriceWithTax());
				updateItem.getItemDetailEntity().setStockStatus(entity.getStockStatus());
				updateItem.getItemDetailEntity().setGpOffers(entity.getGpOffers());

                updateItem.getItemDetailEntity().setMasterStoreId(entity.getMasterStoreId());
                updateItem.getItemDetailEntity().setStoreId(entity.getStoreId());
				updateItem.getItemDetailEntity().setDeliveryFreeFlag(entity.getDeliveryFreeFlag());
				updateItem.getItemDetailEntity().setProductFlag(entity.getProductFlag());
				
				break;
			}

			if (!exist) {
				updateItem.isChecked = false;
				updateItem.getItemDetailEntity().setStockStatus(0);
			}
		}
		
	}
	
	/**
	 * Removes every eshop item from all groups through the iterator, which allows removal during
	 * traversal, then saves.
	 */
	public void clearFtzItemsForV16() {
		for (int i = 0; i < favorGroupList.size(); i++) {
			Iterator<ItemAttributeEntity> iterator = favorGroupList.get(i).items.iterator();
			while(iterator.hasNext()){
				ItemAttributeEntity item = iterator.next();
				if(item.getItemDetailEntity().isEshopItem()) {
					iterator.remove();
				}
			}
		}
		saveFavorData(favorGroupList);
	}

	// Moves the single gp offer fields of each stored item into a "gpOffers" array
	public void convertDataToNewGpFormat() throws JSONException {
		// Edits the raw stored JSON. org.json's getJSONObject and getJSONArray return the nested
		// objects themselves, so the puts below change fullInfoJson before it is written back.
		String json = PreferenceUtil.getString(context, "favorite");
		if (TextUtils.isEmpty(json)) {
			return;
		}
		JSONObject fullInfoJson = new JSONObject(json);
		Logger.printError(TAG, "Before convert:");
		Logger.printError(TAG, fullInfoJson.toString());
		Iterator infoIter = fullInfoJson.keys();
		// The groups array is taken to be the first top-level value that is a JSONArray.
		String groupKeyName = "";
		while (infoIter.hasNext()) {
			groupKeyName = (String) infoIter.next();
			if (fullInfoJson.get(groupKeyName) instanceof JSONArray) {
				break;
			}
		}

		// An object with no keys leaves the name empty, and the method ends here.
		if (TextUtils.isEmpty(groupKeyName)) {
			return;
		}
		for (int i = 0; i < fullInfoJson.getJSONArray(groupKeyName).length(); i++) {
			// In the same way, each group's item list is its first array-valued field.
			Iterator<String> iterator = fullInfoJson.getJSONArray(groupKeyName).getJSONObject(i).keys();
			String keyName = "";
			while (iterator.hasNext()) {
				keyName = iterator.next();
				if (fullInfoJson.getJSONArray(groupKeyName).getJSONObject(i).get(keyName) instanceof JSONArray) {
					break;
				}
			}

			if (TextUtils.isEmpty(keyName)) {
				continue;
			}

			for (int j = 0; j < fullInfoJson.getJSONArray(groupKeyName).getJSONObject(i).getJSONArray(keyName).length(); j++) {
				// Items without an offer id (optInt gives 0 when it is absent), or already holding
				// gpOffers, are skipped, so running the conversion again changes nothing.
				if (fullInfoJson.getJSONArray(groupKeyName).getJSONObject(i).getJSONArray(keyName).getJSONObject(j)
						.getJSONObject("itemDetailEntity").optInt("gpOfferId") == 0
						|| fullInfoJson.getJSONArray(groupKeyName).getJSONObject(i).getJSONArray(keyName)
								.getJSONObject(j).getJSONObject("itemDetailEntity").has("gpOffers")) {
					continue;
				}
				int gpOfferId = fullInfoJson.getJSONArray(groupKeyName).getJSONObject(i).getJSONArray(keyName)
						.getJSONObject(j).getJSONObject("itemDetailEntity").optInt("gpOfferId");
				int gpTypeCode = fullInfoJson.getJSONArray(groupKeyName).getJSONObject(i).getJSONArray(keyName)
						.getJSONObject(j).getJSONObject("itemDetailEntity").optInt("gpTypeCode");
				int gpGroupSeq = fullInfoJson.getJSONArray(groupKeyName).getJSONObject(i).getJSONArray(keyName)
						.getJSONObject(j).getJSONObject("itemDetailEntity").optInt("gpGroupSeq");
				String promotionDesc = fullInfoJson.getJSONArray(groupKeyName).getJSONObject(i).getJSONArray(keyName)
						.getJSONObject(j).getJSONObject("itemDetailEntity").optString("promotionDesc", "");

				// For example, gpOfferId 5 and gpTypeCode 2 with no sequence or description become
				// gpOffers [{gpOfferId:5, gpTypeCode:2, gpGroupSeq:0, promotionDescCn:""}], and
				// the old fields stay in place.
				JSONObject tempJson = new JSONObject();
				tempJson.put("gpOfferId", gpOfferId);
				tempJson.put("gpTypeCode", gpTypeCode);
				tempJson.put("gpGroupSeq", gpGroupSeq);
				tempJson.put("promotionDescCn", promotionDesc);
				JSONArray tempJsonArray = new JSONArray();
				tempJsonArray.put(tempJson);

				fullInfoJson.getJSONArray(groupKeyName).getJSONObject(i).getJSONArray(keyName).getJSONObject(j)
						.getJSONObject("itemDetailEntity").put("gpOffers", tempJsonArray);
			}
		}

		Logger.printError(TAG, "After convert:");
		Logger.printError(TAG, fullInfoJson.toString());
		PreferenceUtil.putString(context, "favorite", fullInfoJson.toString());
		// Reloads the groups so that the in-memory list matches the converted data.
		favorGroupList = getFavorData();
	}

}
