/*
 * Handles the reply to a checkout submit for CartFragment, reaching straight into the fragment's
 * package-visible fields. Both outcomes first make the checkout button clickable again and dismiss
 * the progress dialog, so the user can submit again after either outcome. Success goes on into
 * checkoutWithLogin. A server error is read as a list of stock changes, which are applied to the
 * cart and redrawn. Any other error only shows a toast.
 */
package cn.com.miroro.mobile.cart;

import android.content.Context;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.PreferenceUtil;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.parser.JsonFieldReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CheckoutSubmitCallback extends BusinessCallback {

    /**
     * The fragment whose button, progress dialog, cart manager, items and adapter both callbacks
     * update directly.
     */
    final CartFragment fragment;

    CheckoutSubmitCallback(CartFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onFailure(BusinessCallback.ErrorType errorType, int code, String response) {
        this.fragment.checkoutButton.setClickable(true);
        this.fragment.progressDialog.dismiss();
        // Only serverError has its body parsed; other error types leave the cart as it is.
        if (errorType == BusinessCallback.ErrorType.serverError) {
            JsonFieldReader reader = new JsonFieldReader();
            List<StockUpdate> list = new ArrayList<>();
            try {
                JSONArray resultList = reader
                        .getJsonArray(reader
                                .getJsonObject(
                                        new JSONObject(
                                                response),
                                        "data"),
                                "resultList");
                // A missing or empty resultList leaves the list empty, yet the dialog below is
                // still shown and updateStock still runs with no entries.
                if ((resultList != null) && (resultList.length() > 0))
                    for (int i = 0; i < resultList.length(); i++) {
                        JSONObject stockUpdateJObj = resultList.getJSONObject(i);
                        StockUpdate stockUpdate = new StockUpdate();
                        stockUpdate.setProductId(reader.getString(stockUpdateJObj, "productId"));
                        // The server's status becomes the update type, orderPrice the old price
                        // and currentPrice the new taxed price.
                        stockUpdate.setType(reader.getInt(stockUpdateJObj, "status"));
                        stockUpdate.setWasPrice(reader.getBigDecimal(stockUpdateJObj, "orderPrice"));
                        stockUpdate.setPriceWithTax(reader.getBigDecimal(stockUpdateJObj, "currentPrice"));
                        stockUpdate.setInventory(reader.getInt(stockUpdateJObj, "inventory"));

                        list.add(stockUpdate);
                    }
                // The dialog goes up before the cart is updated, and its listener is given this
                // callback.
                CommonUtils.showMapSettingDialog(fragment.context,
                        fragment.context.getResources().getString(R.string.cart_check_error_newmsg),
                        null, fragment.getString(R.string.ok), true, true, new ReloadDialogListener(this)
                );
                PreferenceUtil.putString(this.fragment.getActivity(), "cartRefreshDate", "");
                // The order matters: the changes go into the cart manager first, then items is
                // reread from it, then the views and adapter are refreshed, so the adapter shows
                // the updated list.
                this.fragment.cartManager.updateStock(this.fragment.context, list);
                this.fragment.items = this.fragment.cartManager.getItems();
                this.fragment.refreshViews();
                this.fragment.cartAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                Logger.printInfo(CartFragment.TAG, "" + e.getLocalizedMessage());
                CommonUtils.showShortToast(fragment.getActivity(), e.getLocalizedMessage());
            }
        } else {
            Logger.printWarning(CartFragment.TAG, "" + response);
            CommonUtils.showShortToast(this.fragment.activity, this.fragment.activity
                    .getString(R.string.order_summary_get_order_id_failed));
        }
    }

    @Override
    public void onSuccess(String response) {
        this.fragment.checkoutButton.setClickable(true);
        this.fragment.progressDialog.dismiss();
        this.fragment.checkoutWithLogin();
    }
}
