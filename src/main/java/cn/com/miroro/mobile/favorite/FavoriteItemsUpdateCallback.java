/*
 * Handles the reply to the favorite items refresh posted by FavoriteModel.refreshItemList. On
 * success, the "data.items" array is turned into ItemDetailEntity objects with Gson. These are
 * passed, together with the locally held items, to updateAllItemsSuccess, which updates those
 * items in memory; the optional listener then gets onConfirm. A JSON parse error or a request
 * failure calls onCancel instead.
 */
package cn.com.miroro.mobile.favorite;

import android.content.Context;

import cn.com.miroro.mobile.common.entity.ItemDetailEntity;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FavoriteItemsUpdateCallback extends BusinessCallback {

    final FavoriteModel favoriteModel;
    /**
     * The same list passed to refreshItemList; its elements are updated in place.
     */
    private final List items;
    private final GroupActionListener callback;

    FavoriteItemsUpdateCallback(FavoriteModel favoriteModel, Context context, List items, GroupActionListener callback) {
        super(context);
        this.favoriteModel = favoriteModel;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String s) {
        try {
            List<ItemDetailEntity> itemResponses = new ArrayList<>();

            JSONArray jsonArray = new JSONObject(s).getJSONObject("data").getJSONArray("items");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject itemJson = jsonArray.getJSONObject(i);
                ItemDetailEntity item = new Gson().fromJson(itemJson.toString(), ItemDetailEntity.class);
                itemResponses.add(item);
            }

            favoriteModel.updateAllItemsSuccess(itemResponses, items);

            // Reached only after the model update, so the listener sees the refreshed items.
            if (callback != null) {
                callback.onConfirm();
            }

        } catch (JSONException e) {
            Logger.logException(e);

            if (callback != null) {
                callback.onCancel();
            }
        }

    }

    @Override
    public void onFailure(ErrorType errorType, int errorCode, String errorMessage) {
        if (callback != null) {
            callback.onCancel();
        }
    }




}
