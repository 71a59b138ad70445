/*
 * Handles the reply to the store-items request that CartManager.setChecked sends. It parses the
 * body as a list of item details and hands them to the same CartManager. It then reports the
 * result to the optional SyncCallback; the flag fixed at construction decides whether only store
 * ids or the full server data are applied.
 */
package cn.com.miroro.mobile.cart;

import android.content.Context;

import cn.com.miroro.mobile.common.entity.ItemDetailEntity;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;
import cn.com.miroro.mobile.common.util.ResponseParser;

import java.util.List;

class CartItemsCallback extends BusinessCallback {

    final CartManager cartManager;

    private final SyncCallback callback;

    /**
     * When true, onSuccess calls applyStoreIds; when false, it calls applyServerItems.
     */
    private final boolean useStoreIds;

    CartItemsCallback(CartManager cartManager, Context context, SyncCallback callback, boolean loadStore) {

        super(context);
        this.cartManager = cartManager;
        this.callback = callback;
        this.useStoreIds = loadStore;
    }

    @Override
    public void onSuccess(String response) {

        ResponseParser<ItemDetailEntity> itemsParser = new ResponseParser<ItemDetailEntity>();
        List<ItemDetailEntity> detailList = itemsParser.parseList(response, ItemDetailEntity.class);
        // The parser's null result counts as failure, and the cart is left as it was.
        if (detailList == null) {
            if (callback != null)
                callback.onFailure();
        } else {
            if (useStoreIds) {
                cartManager.applyStoreIds(detailList);
            } else {
                cartManager.applyServerItems(detailList);
            }
            // A null callback is allowed; the cart is still updated and saved.
            if (callback != null)
                callback.onSuccess();
        }
    }

    @Override
    public void onFailure(ErrorType errorCode, int responseCode, String message) {
        if (callback != null)
            callback.onFailure();
    }

}
