/*
 * Turns the raw item detail response into listener calls. A JSON body with error 0 is parsed into
 * an ItemDetailEntity, stamped with a store id and passed to onLoaded. Any other error code goes
 * to onServerError with the body's msg. Transport failures go to onNetworkError or onServerError,
 * chosen by error type.
 */
package cn.com.miroro.mobile.item.itemDetail;

import android.content.Context;
import android.text.TextUtils;

import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.common.entity.ItemDetailEntity;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.parser.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

class ItemDetailEntityCallback extends BusinessCallback {
  final ItemDetailService service;
  private final int storeId;
  private final ItemDetailListener listener;
    
  ItemDetailEntityCallback(ItemDetailService service, Context context, int storeId, ItemDetailListener listener) {
    super(context);
    this.service = service;
    this.storeId = storeId;
    this.listener = listener;
  }
  
    @Override
    public void onSuccess(String response)
    {
        // An empty response, or one whose JSON cannot be read, reaches no listener method; the
        // JSON exception is only logged.
        boolean flag = TextUtils.isEmpty(response);
        try
        {
            if(!flag)
            {
                JSONObject jsonobject = new JSONObject(response);
                int errorCode = jsonobject.getInt("error");
                if(errorCode == 0)
                {
                    ItemDetailEntity itemDetail = new ItemDetailEntity();
                    itemDetail = ResponseParser.parseItemDetail(response);
                    // A positive storeId from the request wins. Otherwise the current store's
                    // order store id is used, read through the service's context.
                    if(storeId > 0)
                        itemDetail.setStoreId(storeId);
                    else
                        itemDetail.setStoreId(StoreCache.getCurrentStore(service.context).getOrderStoreId());
                    listener.onLoaded(itemDetail);
                } else
                {
                    String errorMsg = jsonobject.getString("msg");
                    listener.onServerError(errorCode, errorMsg);
                }
            }
        }
        catch(JSONException e)
        {
            Logger.logException(e);
        }
        return;
    }

    @Override
    public void onFailure(ErrorType errorType, int statusCode, String msg)
    {
        // Only netWorkError maps to onNetworkError; every other error type reports the HTTP status
        // code as the error code.
        if(errorType == ErrorType.netWorkError)
            listener.onNetworkError();
        else
            listener.onServerError(statusCode, msg);
    }
    


}
