/*
 * Last step of handler message 1: stores the refreshed store list for the given city with the
 * current delivery type, then sends message 2 so jumpToNextPage runs. An error skips the store
 * update but still sends 2, so the welcome flow does not stall here.
 */
package cn.com.miroro.mobile.welcome;

import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;
import cn.com.miroro.mobile.store.StoreEntity;
import cn.com.miroro.mobile.store.StoreListListener;

import java.util.List;

class CityStoreListCallback implements StoreListListener {

    final WelcomeActivity activity;
    private final String cityId;
    private final String cityName;

    /**
     * Takes the city name before the city id.
     */
    CityStoreListCallback(WelcomeActivity activity, String cityName, String cityId) {
        this.activity = activity;
        this.cityId = cityId;
        this.cityName = cityName;
    }

    @Override
    public void onStoreListLoaded(List<StoreEntity> result) {
        StoreCache.applyStoreSelection(activity.getApplicationContext(), result, cityName, cityId, StoreCache.getDeliveryType(activity.getApplicationContext()));
        activity.handler.sendEmptyMessage(2);   // 继续跳转流程
    }

    @Override
    public void onError(ErrorType errorType) {
        activity.handler.sendEmptyMessage(2);   // 失败时同样继续跳转流程
    }

}
