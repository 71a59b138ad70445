/*
 * Process-wide store of slimmed copies of item details, searched by product id or brand. setItems
 * copies a few fields of each entity into new objects, and each lookup walks that list linearly.
 * The list is null until setItems runs, so the lookups need it called first.
 */
package cn.com.miroro.mobile.item.search;

import cn.com.miroro.mobile.common.entity.ItemDetailEntity;

import java.util.ArrayList;
import java.util.List;

public class ItemDetailCache {
	private static ItemDetailCache instance = null;
	private List<ItemDetailEntity> items;
	
	/**
	 * Created lazily on the first call and shared afterwards.
	 */
	public static ItemDetailCache getInstance(){
		if(instance == null){
			instance = new ItemDetailCache();
		}
		return instance;
	}
	
	/**
	 * 
	 * @param productId
	 * @return true if a cached item with this product id has product flag 1
	 */
	public boolean hasFlagOne(String productId){
		List<ItemDetailEntity> items = getItems();
		// Scanning continues after an id match, so any cached entry with this id that carries flag
		// 1 makes the result true.
		for(ItemDetailEntity item : items){
			if(item.getProductId().equals(productId)){
				if(item.getProductFlag().length>0){
					int[] productFlag = item.getProductFlag();
					for(int flag : productFlag){
						if (flag == 1) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	public boolean isEshopItem(String productId) {
		List<ItemDetailEntity> items = getItems();
		boolean isFound = false;
		// Only the first entry with a matching id decides the answer; an id not in the cache gives
		// false.
		for (ItemDetailEntity item : items) {
			if (item.getProductId().equals(productId)) {
				if (item.isEshopItem()) {
					isFound = true;
				} else {
					isFound = false;
				}
				break;
			}
		}
		return isFound;
	}

	/**
	 * 
	 * @param productId
	 * @return true if a cached item with this product id has product flag 0
	 */
	public boolean hasFlagZero(String productId){
		List<ItemDetailEntity> items = getItems();
		// As in hasFlagOne, any entry with this id carrying flag 0 counts.
		for(ItemDetailEntity item : items){
			if(item.getProductId().equals(productId)){
				if(item.getProductFlag().length>0){
					int[] productFlag = item.getProductFlag();
					for(int flag : productFlag){
						if (flag == 0) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	public boolean isHotBrand(ItemDetailEntity detail){
		// Reads the given entity rather than the cache; any flag of 1 or more counts as hot.
		boolean isFound = detail.getHotBrandFlag() >=1;
		return isFound;
	}
	
	public boolean isEshop(ItemDetailEntity detail){
		boolean isFound = detail.isEshopItem();
		return isFound;
	}
	
	public List<String> getProductIdsByBrand(String brand){
		List<String> ids = new ArrayList<String>(); 
		List<ItemDetailEntity> items = getItems();
		for(ItemDetailEntity item: items) {
			// Exact, case-sensitive brand comparison; ids come back in cache order, with
			// duplicates kept.
			if(item.getBrandName().equals(brand)) {
				ids.add(item.getProductId());
			}
		}
		return ids;
	}
	
	public List<ItemDetailEntity> getItems() {
		return items;
	}

	public void setItems(List<ItemDetailEntity> items) {
		// Copies only product id, brand name, product flag, hot brand flag, item type, store id,
		// ppatRate and delivery-free flag into each new entity.
		this.items = new ArrayList<ItemDetailEntity>();
		for (int i = 0; i < items.size(); i++) {
			ItemDetailEntity item = items.get(i);
			ItemDetailEntity itemDetail = new ItemDetailEntity(
					item.getProductId(), item.getBrandName(),
					item.getProductFlag(), item.getHotBrandFlag());
			itemDetail.setItemType(item.getItemType());
			itemDetail.setProductId(item.getProductId());
			itemDetail.setStoreId(item.getStoreId());
			itemDetail.setPpatRate(item.getPpatRate());
			itemDetail.setDeliveryFreeFlag(item.getDeliveryFreeFlag());
			this.items.add(itemDetail);
		}
	}

	
}
