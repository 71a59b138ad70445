/*
 * Receives either the store list for a city or the error type of a failed load.
 */
package cn.com.miroro.mobile.store;

import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;

import java.util.List;

public interface StoreListListener {
    void onStoreListLoaded(List<StoreEntity> storeList);
    void onError(ErrorType errorType);
}
