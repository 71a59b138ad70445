/*
 * Serializable holder for the item list returned by the latest-order request; ReorderResultHandler
 * treats a null or empty list as nothing to reorder.
 */
package cn.com.miroro.mobile.order.details;

import cn.com.miroro.mobile.common.entity.ItemDetailEntity;

import java.io.Serializable;
import java.util.List;

public class ReorderEntity implements Serializable {

    private static final long serialVersionUID = 7178340642019683711L;
    private List<ItemDetailEntity> items;

    public List<ItemDetailEntity> getItems() {
        return items;
    }

    public void setItems(List<ItemDetailEntity> items) {
        this.items = items;
    }

}
