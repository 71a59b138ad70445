/*
 * Builds and sends the item detail and review requests through a new RequestManager for each call,
 * wrapping each listener in its matching callback class. It also parses a flat JSON object of
 * specifications into a list.
 */
package cn.com.miroro.mobile.item.itemDetail;

import android.content.Context;
import android.text.TextUtils;

import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.RequestManager;
import cn.com.miroro.mobile.common.parser.ApiEndpoints;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemDetailService {
    Context context;

    public ItemDetailService(Context context) {
        this.context = context;
    }

    public void requestReviews(String productId, int pageNum, ReviewListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("itemNum", productId);
            jsonObject.put("pageNum", pageNum);
            // Page size is fixed at 20. If building the body fails, the error is logged and the
            // request is still posted with the fields added so far.
            jsonObject.put("pageSize", 20);
        } catch (Exception e) {
            Logger.logException(e);
        }
        RequestManager manager = new RequestManager(context);
        ItemDetailReviewCallback callback = new ItemDetailReviewCallback(this, context, listener);
        manager.post(ApiEndpoints.reviewListUrl(), jsonObject.toString(), callback);
    }

    public void requestItemDetail(String productId, int skuId, String itemUrl,
                                  ItemDetailListener listener) {
        RequestManager manager = new RequestManager(context);
        // The skuId argument is also the storeId that the callback stamps onto the parsed entity
        // when it is positive.
        ItemDetailEntityCallback callback = new ItemDetailEntityCallback(this, context, skuId,
                listener);
        // A positive skuId is passed as both store ids (setTimeouts hands its values to
        // HttpClient2 as requestStoreId and orderStoreId), which a GET does not send.
        if (skuId > 0) {
            manager.setTimeouts(skuId, skuId);
        }
        manager.get(ApiEndpoints.itemDetailUrl(productId, itemUrl), callback);

    }

    /**
     * Parse Spec and Content.
     */
    public List<Specification> parseItems(String response) {
        final List<Specification> itemsList = new ArrayList<Specification>();
        try {
            final JSONObject object = new JSONObject(response);
            if (null == object || TextUtils.isEmpty(object.toString())) {
                return itemsList;
            }
            // Each top-level key becomes one Specification of its trimmed name and its string
            // value, in the order the keys iterate. For example, {"Color":"Red"," ":"x"} gives one
            // entry, Color/Red, because a blank key is skipped.
            final Iterator<?> iter = object.keys();
            while (iter.hasNext()) {
                final String title = iter.next().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    continue;
                }
                final String value = object.getString(title);
                itemsList.add(new Specification(title, value));
            }
        } catch (JSONException e) {
            Logger.logException(e);
        }

        return itemsList;
    }
}
