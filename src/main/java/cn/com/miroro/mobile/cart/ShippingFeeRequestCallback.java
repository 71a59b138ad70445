/*
 * Turns the shipping fee reply into stored settings and a cart value. data.threshold and
 * data.discount go to WalmartConfig, data.shippingFee goes to CartManager.shippingFee, and the raw
 * fee string goes to the listener. Every failure, of the request or of the parsing, ends in
 * exactly one listener.onFailure call with no detail.
 */
package cn.com.miroro.mobile.cart;

import android.content.Context;

import cn.com.miroro.mobile.common.WalmartConfig;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;
import cn.com.miroro.mobile.common.parser.JsonFieldReader;

import java.math.BigDecimal;

import org.json.JSONObject;

/**
 * Reads data.shippingFee, threshold and discount. The listener has no null check and must be
 * given.
 */
class ShippingFeeRequestCallback extends BusinessCallback {

    /**
     * Used only for the WalmartConfig write, apart from the context passed to BusinessCallback.
     */
    private final Context configContext;

    /**
     * The manager whose shippingFee field this reply overwrites.
     */
    final CartManager cartManager;

    private final ShippingFeeListener listener;

    ShippingFeeRequestCallback(CartManager cartManager, Context context, Context configContext, final ShippingFeeListener listener) {

        super(context);
        this.cartManager = cartManager;
        this.configContext = configContext;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response) {
        JsonFieldReader jsonFieldReader = new JsonFieldReader();

        try {
            JSONObject fullPack = new JSONObject(response);
            JSONObject dataObj = jsonFieldReader.getJsonObject(fullPack, "data");
            String shippingFee = jsonFieldReader.getString(dataObj, "shippingFee");
            String threshold = jsonFieldReader.getString(dataObj, "threshold");
            String discount = jsonFieldReader.getString(dataObj, "discount");

            // The config is written before shippingFee is parsed. A fee that is not a number still
            // leaves the new threshold and discount saved, then reports onFailure.
            WalmartConfig.getInstance(configContext).setShippingFee(configContext, threshold, discount);
            // The next recalculateTotals reads this value.
            cartManager.shippingFee =new BigDecimal(shippingFee);
            // The listener gets the string as it was received, not the parsed BigDecimal.
            listener.onSuccess(shippingFee);
        } catch (Exception e) {
            Logger.logException(e);
            listener.onFailure();
        }
    }

    @Override
    public void onFailure(ErrorType errorCode, int responseCode, String message) {
        listener.onFailure();
    }

}
