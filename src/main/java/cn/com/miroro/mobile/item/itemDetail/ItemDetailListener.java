/*
 * Receives an item detail request's outcome: the parsed entity, a server error code and message,
 * or a network failure.
 */
package cn.com.miroro.mobile.item.itemDetail;

import cn.com.miroro.mobile.common.entity.ItemDetailEntity;

public interface ItemDetailListener {
    public void onLoaded(ItemDetailEntity itemDetailEntity);

    public void onServerError(int statusCode, String msg);

    public void onNetworkError();
}
