package cn.com.miroro.mobile.cart.ftz;

import android.content.Context;

import cn.com.miroro.mobile.cart.CartListener;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;
import cn.com.miroro.mobile.common.parser.JsonFieldReader;

import java.math.BigDecimal;

import org.json.JSONObject;

/**
 * 请求运费
 * @see CartManager#requestDeliveryFee(Context, String, BigDecimal, int, CartListener)
 */
class DeliveryFeeCallback extends BusinessCallback {
    final CartManager manager;
    private final CartListener callback;

    DeliveryFeeCallback(CartManager manager, Context context, CartListener callback) {
        super(context);
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        JsonFieldReader parser = new JsonFieldReader();

        try {
            //获取data中的运费deliveryfee
            String deliveryfee = parser.getString(parser.getJsonObject(new JSONObject(response), "data"), "deliveryfee");
            // The fee is stored before onSuccess, so the listener already sees it through
            // getShippingFee. An exception thrown by onSuccess is also caught and leads to
            // onFailure after the fee is stored.
            manager.deliveryFee = new BigDecimal(deliveryfee);
            callback.onSuccess(deliveryfee);

        } catch (Exception e) {
            // 打印异常错误信息
            Logger.logException(e);
            callback.onFailure();
        }
    }

    @Override
    public void onFailure(ErrorType errortype, int statusCode, String errorCode) {
        // Unlike StockCallback, the listener is not null-checked, so one must always be given.
        callback.onFailure();
    }

    @Override
    protected void handleUnauthorized() {
        callback.onUnauthorized();
    }
}
