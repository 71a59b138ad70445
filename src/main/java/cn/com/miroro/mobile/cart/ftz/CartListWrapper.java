/*
 * Wraps the item list so Gson stores the cart as one JSON object with an items field.
 */
package cn.com.miroro.mobile.cart.ftz;

import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;

import java.io.Serializable;
import java.util.List;

class CartListWrapper implements Serializable{
	public List<ItemAttributeEntity> items;
	public CartListWrapper(List<ItemAttributeEntity> items) {
		this.items = items;
	}
}
