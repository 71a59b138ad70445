/*
 * Sends one scan lookup per call. Each query builds a fresh request manager and a callback that
 * forwards the outcome to the given listener, then posts to the scan endpoint built from the
 * barcode, so results reach the listener only through that callback.
 */
package cn.com.miroro.mobile.item.scancode;

import android.content.Context;

import cn.com.miroro.mobile.MainTabActivity;
import cn.com.miroro.mobile.common.networkAccess.RequestManager;
import cn.com.miroro.mobile.common.parser.ApiEndpoints;
import cn.com.miroro.mobile.common.StoreCache;

public class ItemSearchRequester {
    private Context context;

    public ItemSearchRequester(Context context) {
        this.context = context;
    }

    public void queryItem(String barCode, String shopId, ScanSearchListener resultListener) {
        RequestManager requestManager = new RequestManager(this.context);
        ItemSearchCallback callback = new ItemSearchCallback(this, this.context, resultListener);
        if (MainTabActivity.isDebugMode()) {
            requestManager.setTimeouts(StoreCache.getFtzStore(context).getStoreId(), StoreCache.getFtzStore(context).getStoreId());
        }
        requestManager.post(ApiEndpoints.scanItemUrl(barCode), callback);
    }
}
