/*
 * Used by doVersionUpgrade after an upgrade to reload the saved store's city. Success applies the
 * stores with the current delivery type and continues through navigateNext. Failure logs and shows
 * the network error dialog, so the flow waits for the user instead of continuing.
 */
package cn.com.miroro.mobile.welcome;

import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;
import cn.com.miroro.mobile.store.StoreEntity;
import cn.com.miroro.mobile.store.StoreListListener;

import java.util.List;

class CityStoreRefreshCallback implements StoreListListener {

    final WelcomeActivity activity;
    private final String cityId;
    private final String cityName;

    /**
     * Takes the city name before the city id.
     */
    CityStoreRefreshCallback(WelcomeActivity activity, String cityName, String cityId) {
        this.activity = activity;
        this.cityId = cityId;
        this.cityName = cityName;
    }

    @Override
    public void onStoreListLoaded(List<StoreEntity> result) {
        StoreCache.applyStoreSelection(activity.getApplicationContext(), result, cityName, cityId, StoreCache.getDeliveryType(activity.getApplicationContext()));
        activity.navigateNext();
    }

    @Override
    public void onError(ErrorType errorType) {
        Logger.printError("storeList数据刷新失败");
        activity.showNetworkErrorDialog();
    }
    
}
