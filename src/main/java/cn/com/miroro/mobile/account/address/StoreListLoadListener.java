/*
 * Fills the activity's store list from a store-list load, and closes the screen with a toast when
 * the load fails.
 */
package cn.com.miroro.mobile.account.address;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.store.StoreEntity;
import cn.com.miroro.mobile.store.StoreListListener;

import java.util.List;

class StoreListLoadListener implements StoreListListener {
    final AddressManagerActivity activity;

    StoreListLoadListener(AddressManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStoreListLoaded(List<StoreEntity> stores) {
        // Cleared and refilled in place, so the list object the activity holds stays the same and
        // keeps only the stores from the latest load.
        activity.storeEntities.clear();
        activity.storeEntities.addAll(stores);
    }

    @Override
    public void onError(BusinessCallback.ErrorType errorType) {
        CommonUtils.showShortToast(activity, activity.getResources()
                .getString(R.string.address_get_store_list_failed));
        activity.finish();
    }
}
