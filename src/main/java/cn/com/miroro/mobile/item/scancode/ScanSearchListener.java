/*
 * Receives the three outcomes of a scan lookup, where a null item list means the server found
 * nothing.
 */
package cn.com.miroro.mobile.item.scancode;

import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;

import java.util.List;

public interface ScanSearchListener {
    /**
     * 搜索成功后操作
     */
    void onItemsFound(List<ItemAttributeEntity> items);

    /**
     * 搜索网络错误
     */
    void onNetworkError();

    void onServerError(int errorCode, String msg);
}
