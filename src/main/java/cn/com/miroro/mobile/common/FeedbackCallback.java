/*
 * Turns the result of a feedback submission into a short toast, using the success string resource
 * for onSuccess and the failure string resource for onFailure. The statusCode and message passed
 * to onFailure are ignored.
 */
package cn.com.miroro.mobile.common;

import android.content.Context;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.feedBack.FeedbackResultCallback;

class FeedbackCallback implements FeedbackResultCallback {
    final private Context context;

    FeedbackCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess() {
        CommonUtils.showShortToast(context, context.getResources().getString(R.string.error_feedback_success));
    }

    @Override
    public void onFailure(int statusCode, String message) {
        CommonUtils.showShortToast(context, context.getResources().getString(R.string.error_feedback_failed));
    }
}
