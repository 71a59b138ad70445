/*
 * Turns the outcome of the cancel POST into CancelResultListener calls. Success calls
 * onCancelSuccess and ignores the response body. A network error, code 904, or any other failure
 * each map to their own string resource passed to onCancelFailed. handleUnauthorized calls
 * onLoginRequired.
 */
package cn.com.miroro.mobile.order.cancel;

import android.content.Context;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;

class CancelOrderCallback extends BusinessCallback {
    private final CancelResultListener listener;
    private final Context resourceContext;

    /**
     * The first context goes to BusinessCallback, and resourceContext is used only to look up
     * message strings. CancelOrderRequest passes the same context for both.
     */
    CancelOrderCallback(Context context, CancelResultListener listener, Context resourceContext) {
        super(context);
        this.listener = listener;
        this.resourceContext = resourceContext;
    }

    @Override
    public void onSuccess(String string) {
        listener.onCancelSuccess();
    }

    @Override
    public void onFailure(ErrorType errorType, int code, String message) {
        if (ErrorType.netWorkError == errorType) {
            listener.onCancelFailed(resourceContext.getResources().getString(R.string.cancel_order_failed));
        } else {
            // Code 904 is checked only when the error is not a network error.
            if (904 == code) {
                listener.onCancelFailed(resourceContext.getResources().getString(R.string.cancel_order_disable));
            } else {
                listener.onCancelFailed(resourceContext.getResources().getString(R.string.cancel_order_retry));
            }
        }
    }
    @Override
    protected void handleUnauthorized()
    {
        // A refused token is routed to a fresh login.
        listener.onLoginRequired();
    }
}
