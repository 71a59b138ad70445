/*
 * Turns the scan-search response into listener calls. A JSON body whose error field is 0 becomes a
 * list of wrapped item details, and a nonzero error becomes a server error carrying the body's
 * message. Transport failures are split into server or network errors by their type. Parsing
 * failures are only logged, so the listener hears nothing in that case.
 */
package cn.com.miroro.mobile.item.scancode;

import android.content.Context;
import android.text.TextUtils;

import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.common.entity.ItemDetailEntity;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.parser.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ItemSearchCallback extends BusinessCallback {
    final ItemSearchRequester requester;
    private final ScanSearchListener  listener;

    ItemSearchCallback(ItemSearchRequester itemSearchRequester, Context context, ScanSearchListener itemSearchListener) {
        super(context);
        this.requester = itemSearchRequester;
        this.listener = itemSearchListener;
    }

    @Override
    public void onSuccess(String response) {
        // An empty or null body returns without calling the listener.
        if (TextUtils.isEmpty(response)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            int errorCode = jsonObject.getInt("error");
            if (errorCode == 0) {
                List<ItemAttributeEntity> itemList = new ArrayList<ItemAttributeEntity>();
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // An empty data array is reported as a null list rather than an empty one, and the
                // result handler reads null as no item found.
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each array element is reparsed from its JSON text into a detail entity,
                        // then wrapped in an attribute entity.
                        ItemDetailEntity entity = ResponseParser.parseItemDetail(jsonArray.get(i).toString());
                        itemList.add(new ItemAttributeEntity(entity));
                    }
                    this.listener.onItemsFound(itemList);
                } else {
                    this.listener.onItemsFound(null);
                }
            } else {
                String msg = jsonObject.getString("msg");
                this.listener.onServerError(errorCode, msg);
            }
        } catch (JSONException e) {
            Logger.logException(e);
        }
    }

    @Override
    public void onFailure(ErrorType errorType, int errorCode, String errorMessage) {
        if (errorType == ErrorType.serverError) {
            this.listener.onServerError(errorCode, errorMessage);
        } else {
            this.listener.onNetworkError();
        }
    }

}
