/*
 * Finishes the start-shopping chain once a city's stores arrive. It picks the city's default
 * store, saves it and applies it as the current selection. Then it opens the main tabs or the
 * receiver option screen, depending on the flag it was built with. Any failure only shows a toast
 * and leaves the guide open.
 */
package cn.com.miroro.mobile.welcome.guide;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;
import cn.com.miroro.mobile.store.StoreEntity;
import cn.com.miroro.mobile.store.StoreListListener;

import java.util.List;

class StoreLoadCallback implements StoreListListener {

    final StartShoppingFragment owner;
    private final boolean startShopping;

    StoreLoadCallback(StartShoppingFragment owner, boolean startShopping) {
        this.owner = owner;
        this.startShopping = startShopping;
    }

    @Override
    public void onStoreListLoaded(List<StoreEntity> storeList) {
        // A null or empty list is reported as a server error.
        if (storeList == null || storeList.size() <= 0) {
            onError(ErrorType.serverError);
            return;
        }
        StoreEntity store = null;
        for (StoreEntity s : storeList) {
            // Takes the first store whose type is 0 and whose default flag is 1; later matches are
            // ignored.
            if (s.getStoreType() == 0 && s.getDefaultStoreFlag() == 1) {
                store = s;
                break;
            }
        }
        if (store == null) {
            onError(ErrorType.serverError);
            return;
        }
        StoreCache.saveStore(owner.activity, store, 2);
        boolean hasApplyEntity = StoreCache.applyStoreSelection(owner.activity, storeList, store.getCityCn(),
                store.getCityId(), 2);
        // Navigation happens only when the selection was applied; otherwise the user stays on the
        // guide page.
        if (!hasApplyEntity) {
            CommonUtils.showShortToast(owner.activity, "获取门店信息失败");
            return;
        }
        if (startShopping) {
            owner.enterMainTab();
        } else {
            owner.enterReceiverOption();
        }
    }

    @Override
    public void onError(ErrorType errorType) {
        if (errorType == ErrorType.serverError) {
            CommonUtils.showShortToast(owner.activity, "获取门店信息失败");
        } else {
            CommonUtils.showShortToast(owner.activity, owner.activity.getString(R.string.network_error));
        }
    }

}
