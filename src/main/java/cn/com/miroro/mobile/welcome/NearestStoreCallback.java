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

    NearestStoreCallback(HomeDeliveryFragment paramHomeDeliveryFragment, LatLonPoint paramLatLonPoint) {
        this.fragment = paramHomeDeliveryFragment;
        this.point = paramLatLonPoint;
    }

    @Override
    public void onError(BusinessCallback.ErrorType paramErrorType) {
        // serverError shows a fixed message. Every other error type shows the network_error
        // string.
        if (paramErrorType == BusinessCallback.ErrorType.serverError)
            CommonUtils.showShortToast(this.fragment.activity, "\u83b7\u53d6\u95e8\u5e97\u4fe1\u606f\u5931\u8d25");
        else
            CommonUtils.showShortToast(this.fragment.activity,
                    this.fragment.activity.getString(R.string.network_error));
    }

    @Override
    public void onStoreListLoaded(List<StoreEntity> paramList) {
        // A null or empty store list is reported as serverError.
        if ((paramList != null) && (paramList.size() > 0)) {
            StoreEntity localStoreEntity = StoreMapUtils.findStoreAt(this.point, paramList);
            StoreEntity localObject;
            // No store covers the point, so the first store with storeType 0 and defaultStoreFlag
            // 1 is used, with a toast. If none matches, localObject stays null and serverError is
            // reported.
            if (localStoreEntity == null) {
                // no store found at the point: fall back to the default store
                Iterator<StoreEntity> localIterator = paramList.iterator();
                do {
                    if (!localIterator.hasNext()) {
                        localObject = localStoreEntity;
                        break;
                    }
                    localObject = localIterator.next();
                } while ((localObject.getStoreType() != 0)
                        || (localObject.getDefaultStoreFlag() != 1));
                if (localObject != null)
                    CommonUtils.showShortToast(this.fragment.activity,
                            this.fragment.activity.getString(R.string.switch_default_store));
            } else
                localObject = localStoreEntity;
            if (localObject == null)
                onError(BusinessCallback.ErrorType.serverError);
            else {
                // The store is saved and the selection applied before notifyStoreChanged, so
                // listeners see the new store.
                StoreCache.saveStore(this.fragment.activity, localObject, 2);
                StoreCache.applyStoreSelection(this.fragment.activity, paramList, this.fragment.callback.getCityName(),
                        this.fragment.callback.getCityId(), 2);
                this.fragment.callback.notifyStoreChanged();
            }
        } else
            onError(BusinessCallback.ErrorType.serverError);
    }
}
