/*
 * Handles the reply to CartManager.setChecked. The response is parsed into ItemDetailEntity
 * objects; when parsing yields a list, it goes to updateDetails before the sync callback's
 * onSuccess, so listeners see refreshed rows. A null parse result and any request failure both end
 * in onFailure without touching the cart. The SyncCallback may be null, and every call to it is
 * guarded.
 */
package cn.com.miroro.mobile.cart.ftz;

import android.content.Context;

import cn.com.miroro.mobile.cart.SyncCallback;
import cn.com.miroro.mobile.common.entity.ItemDetailEntity;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;
import cn.com.miroro.mobile.common.util.ResponseParser;

import java.util.List;

/**
 * 购物车 - 获取当前商品的最新详情与库存状态。
 * @see CartManager#setChecked(SyncCallback, boolean)
 */
class StockCallback extends BusinessCallback {
    final CartManager manager;
    private final SyncCallback callback;

    StockCallback(CartManager manager, Context context, SyncCallback callback) {
        super(context);
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        // 解析数据
        List<ItemDetailEntity> list = new ResponseParser<ItemDetailEntity>().parseList(response, ItemDetailEntity.class);

        if (list == null) {
            if (callback != null) {
                callback.onFailure();
            }
        } else {
            // An empty list still updates the cart: every row becomes unchecked and out of stock.
            manager.updateDetails(list);
            // 同步成功回调
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    @Override
    public void onFailure(ErrorType errortype, int statusCode, String errorCode) {
        // 同步失败回调
        if (callback != null) {
            callback.onFailure();
        }
    }
}
