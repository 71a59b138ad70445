/*
 * Handles the reply to the UPC to product id request. The reply's "data" array is applied to the
 * current cart items and favorite groups, and applyUpcResponse saves them back. Whether or not
 * parsing succeeds, the flow then moves to fetchStoreList. A failed request shows the data update
 * failure dialog instead, with retry and cancel.
 */
package cn.com.miroro.mobile.welcome;

import android.content.Context;

import cn.com.miroro.mobile.cart.CartManager;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;
import cn.com.miroro.mobile.favorite.FavoriteGroup;
import cn.com.miroro.mobile.favorite.FavoriteModel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UpcProductCallback extends BusinessCallback{

    final WelcomeActivity activity;

    UpcProductCallback(WelcomeActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        Logger.printWarning(WelcomeActivity.logTag, "dev- upc -> product id respones: " + response);
        try {
            JSONObject json = new JSONObject(response);
            // The "data" value is turned back into text and parsed again, so it must be a JSON
            // array; anything else ends in the logged exception.
            JSONArray data = new JSONArray(json.get("data").toString());
            List<ItemAttributeEntity> mItems = CartManager.getInstance(activity.getApplicationContext())
                    .getItems();
            List<FavoriteGroup> list = FavoriteModel.getInstance(activity.getApplicationContext())
                    .getFavorGroupList();
            // A JSONException here leaves cart and favorites unsaved, but the flow still continues
            // below.
            activity.applyUpcResponse(data, mItems, list);
        } catch (JSONException e) {
            Logger.logException(e);
        }
        Logger.printWarning(WelcomeActivity.logTag, "Update cache data success, jump to MainActivity.");
        activity.fetchStoreList();
    }

    @Override
    public void onFailure(ErrorType errorType, int msgResId, String errorMsg) {
        activity.showDataUpdateFailure();
    }
}
