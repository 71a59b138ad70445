/*
 * Handles the checkout post's response. Success dismisses the loading dialog and goes on to
 * refreshUserInfo. A server error is read as a list of per-product stock and price changes, which
 * are shown in a dialog and applied to the cart; any other failure shows a toast.
 */
package cn.com.miroro.mobile.cart.ftz;

import android.content.Context;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.cart.StockUpdate;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.PreferenceUtil;
import cn.com.miroro.mobile.common.dialog.LoadingDialog;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.parser.JsonFieldReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CheckoutResultCallback extends BusinessCallback {

    private final LoadingDialog loadingDialog;
    final CartFtzFragment fragment;

    CheckoutResultCallback(CartFtzFragment fragment, Context context, LoadingDialog loadingDialog) {
        super(context);
        this.fragment = fragment;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onSuccess(String responseString) {
        // Dismissed before refreshUserInfo opens its own loading dialog.
        loadingDialog.dismiss();

        fragment.refreshUserInfo();
    }

    @Override
    public void onFailure(BusinessCallback.ErrorType errorType, int errorCode, String message) {

        loadingDialog.dismiss();

        // Only a server error carries a body to parse; every other error type only gets the toast
        // below.
        if (errorType == ErrorType.serverError) {

            JsonFieldReader fieldReader = new JsonFieldReader();
            List<StockUpdate> stockUpdates = new ArrayList<StockUpdate>();
            try {
                // The failure message is parsed as JSON, and its data object is expected to hold
                // resultList; invalid JSON reaches the catch below, where it is only logged.
                JSONObject responseObject = fieldReader.getJsonObject(new JSONObject(message), "data");

                JSONArray resultList = fieldReader.getJsonArray(responseObject, "resultList");

                // A missing or empty list still leads to the dialog and to updateStockStatus with
                // an empty list.
                if (resultList != null && resultList.length() > 0) {

                    for (int i = 0; i < resultList.length(); i++) {
                        JSONObject resultObj = resultList.getJSONObject(i);

                        // update each item
                        StockUpdate stockUpdate = new StockUpdate();
                        // Each result maps status to the update type, orderPrice to the old price,
                        // currentPrice to the price with tax, and inventory to the stock count.
                        stockUpdate.setProductId(fieldReader.getString(resultObj, "productId"));
                        stockUpdate.setType(fieldReader.getInt(resultObj, "status"));
                        stockUpdate.setWasPrice(fieldReader.getBigDecimal(resultObj, "orderPrice"));
                        stockUpdate.setPriceWithTax(fieldReader.getBigDecimal(resultObj, "currentPrice"));
                        stockUpdate.setInventory(fieldReader.getInt(resultObj, "inventory"));

                        stockUpdates.add(stockUpdate);
                    }
                }

                // The dialog's buttons go to CheckoutRetryListener, whose cancel path reloads the
                // cart.
                CommonUtils.showMapSettingDialog(fragment.activity,
                        fragment.activity.getResources().getString(R.string.cart_check_error_newmsg),
                        null, fragment.activity.getResources().getString(R.string.ok), true, true, new CheckoutRetryListener(this, loadingDialog));

                PreferenceUtil.putString(fragment.activity, "cartRefreshDate", "");

                // The changes are applied while the dialog is open, and the rows are then
                // repainted to show them.
                fragment.cartManager.updateStockStatus(stockUpdates);
                fragment.cartItemAdapter.notifyDataSetChanged();

            } catch (JSONException e) {
                Logger.logException(e);
            }

        } else {
            CommonUtils.showShortToast(fragment.activity, fragment.activity.getString(R.string.order_summary_get_order_id_failed));
        }

    }
}
