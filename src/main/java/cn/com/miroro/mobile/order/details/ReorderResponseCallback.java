/*
 * Adapts the latest-order response to a ReorderView. A body that parses to a ReorderEntity goes to
 * onSuccess, and an unparsable body or any failure goes to onStart. onFinish runs the base class's
 * finish first and then the view's, which dismisses the loader.
 */
package cn.com.miroro.mobile.order.details;

import android.content.Context;

import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.util.ResponseParser;

class ReorderResponseCallback extends BusinessCallback {
    final OrderNetworkClient owner;
    private final ReorderView callback;

    ReorderResponseCallback(OrderNetworkClient owner, Context context, ReorderView reorderListener) {
        super(context);
        this.owner = owner;
        callback = reorderListener;
    }

    @Override
    public void onSuccess(String result) {
        ResponseParser<ReorderEntity> responseParser = new ResponseParser<ReorderEntity>();
        ReorderEntity latestOrderEntity = (ReorderEntity) responseParser.parseObject(result,
            ReorderEntity.class);
        if (latestOrderEntity != null) {
            callback.onSuccess(latestOrderEntity);
        } else {
            callback.onStart();
        }
    }

    @Override
    public void onFailure(BusinessCallback.ErrorType errorType, int statusCode, String errorMsg) {
        // Status and message are dropped, so every failure looks the same to the view.
        callback.onStart();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        callback.onFinish();
    }
}
