/*
 * Handles the reply to the promotion request sent by fetchOffer. On success it parses data.items
 * into ItemDetailEntity objects with Gson, passes them to groupItems, hides the loading state and
 * flags the activity to resize once its views are laid out. Any exception on that path is logged
 * and the network error is shown instead. On failure, code 950 ends the activity with result 950
 * and a toast, and every other code shows the network error.
 */
package cn.com.miroro.mobile.cart.promotionItemList;

import android.content.Context;
import android.content.Intent;

import cn.com.miroro.mobile.DebugLog;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.entity.ItemDetailEntity;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class OfferDetailCallback extends BusinessCallback {

    final PromotionItemListActivity activity;

    OfferDetailCallback(PromotionItemListActivity activity,
                        Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String s) {
        try {
            // A missing data object, or a missing offerDetailDescCn or items field, makes these
            // calls throw, and control then lands in the catch below.
            JSONObject responseRoot = (new JSONObject(s))
                    .getJSONObject("data");
            String offerDescription = responseRoot.getString("offerDetailDescCn");
            JSONArray itemDetailArray = responseRoot.getJSONArray("items");
            List<ItemDetailEntity> items = new ArrayList<ItemDetailEntity>();

            if ((itemDetailArray != null) && (itemDetailArray.length() > 0)) {
                for (int i = 0; i < itemDetailArray.length(); i++) {
                    JSONObject aJson = itemDetailArray.getJSONObject(i);
                    // Each array element is turned back into text and then parsed by Gson.
                    ItemDetailEntity itemDetailEntity = new Gson().fromJson(
                            aJson.toString(), ItemDetailEntity.class);

                    items.add((itemDetailEntity));
                }
            }

            // With no items the description stays unset. groupItems still runs, and an empty map
            // then leads buildGroups to show its no-items dialog.
            if (!items.isEmpty()) {
                this.activity.showDescription(offerDescription);
            }

            this.activity.groupItems(items);
            this.activity.loadingDialog.hideLoading();
            // This is set last, after the views are filled, so the next focus change resizes the
            // body's parent once.
            this.activity.pendingLayout = true;
        } catch (Exception exception) {
            Logger.logException(exception);
            this.activity.loadingDialog.showNetworkError();
        }
    }

    @Override
    public void onFailure(ErrorType errorType, int code, String desc) {
        if (code == 950) {
            DebugLog.log("PromotionNotExisted");
            this.activity.loadingDialog.hideLoading();
            CommonUtils.showShortToast(this.context, activity.getString(R.string.coupon_out_of_date));
            Intent scanReceiptsIntent = new Intent();
            // The empty intent carries only the result code 950 back to the caller before the
            // activity finishes.
            this.activity.setResult(950, scanReceiptsIntent);
            this.activity.finish();
        } else {
            this.activity.loadingDialog.showNetworkError();
        }
    }
}
