/*
 * Receives the refreshed store list for a tapped point and picks a store: the one findStoreAt
 * returns for the point, or otherwise a default store. The chosen store is saved to StoreCache,
 * the selection is applied with the callback's city name and id, and the host is notified. An
 * empty list, or no usable store, ends in onError with serverError.
 */
package cn.com.miroro.mobile.welcome;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.store.StoreEntity;
import cn.com.miroro.mobile.store.StoreListListener;
import cn.com.miroro.mobile.store.StoreMapUtils;

import com.amap.api.services.core.LatLonPoint;

import java.util.Iterator;
import java.util.List;

class NearestStoreCallback implements StoreListListener {
    final HomeDeliveryFragment fragment;
    private final LatLonPoint point;

    NearestStoreCallback(HomeDeliveryFragment fragment, LatLonPoint point) {
        this.fragment = fragment;
        this.point = point;
    }

    @Override
    public void onError(BusinessCallback.ErrorType errorType) {
        // serverError shows a fixed message, and every other error type shows the network_error
        // string.
        if (errorType == BusinessCallback.ErrorType.serverError)
            CommonUtils.showShortToast(this.fragment.activity, "\u83b7\u53d6\u95e8\u5e97\u4fe1\u606f\u5931\u8d25");
        else
            CommonUtils.showShortToast(this.fragment.activity,
                    this.fragment.activity.getString(R.string.network_error));
    }

    @Override
    public void onStoreListLoaded(List<StoreEntity> storeList) {
        // A null or empty list never reaches findStoreAt and is reported as serverError.
        if ((storeList != null) && (storeList.size() > 0)) {
            StoreEntity storeAtPoint = StoreMapUtils.findStoreAt(this.point, storeList);
            StoreEntity store;
            // No store covers the point, so the first store with storeType 0 and defaultStoreFlag
            // 1 is used, with a toast. If none matches, store stays null and serverError is
            // reported.
            if (storeAtPoint == null) {
                // no store found at the point: fall back to the default store
                Iterator<StoreEntity> iterator = storeList.iterator();
                // The loop stops at the first store with storeType 0 and defaultStoreFlag 1. When
                // the iterator runs out, store takes storeAtPoint, which is null on this path.
                // Example: types [1, 0] with flags [1, 1] pick the second store.
                do {
                    if (!iterator.hasNext()) {
                        store = storeAtPoint;
                        break;
                    }
                    store = iterator.next();
                } while ((store.getStoreType() != 0)
                        || (store.getDefaultStoreFlag() != 1));
                if (store != null)
                    CommonUtils.showShortToast(this.fragment.activity,
                            this.fragment.activity.getString(R.string.switch_default_store));
            } else
                store = storeAtPoint;
            if (store == null)
                onError(BusinessCallback.ErrorType.serverError);
            else {
                StoreCache.saveStore(this.fragment.activity, store, 2);
                StoreCache.applyStoreSelection(this.fragment.activity, storeList, this.fragment.callback.getCityName(),
                        this.fragment.callback.getCityId(), 2);
                // The host is notified last, after both StoreCache writes have run.
                this.fragment.callback.notifyStoreChanged();
            }
        } else
            onError(BusinessCallback.ErrorType.serverError);
    }
}
