/*
 * Routes the tab-list outcome back to CouponActivity. It dismisses the loading dialog first and
 * does nothing at all once the activity is finishing.
 */
package cn.com.miroro.mobile.coupon;

import android.content.Intent;

import cn.com.miroro.mobile.account.login.walmart.LoginActivity;
import cn.com.miroro.mobile.common.entity.UserInfoEntity;

import java.util.List;

class CouponLoadCallback implements CouponTabListener {
    final CouponActivity activity;

    CouponLoadCallback(CouponActivity actv) {
        activity = actv;
    }

    @Override
    public void onSuccess(List<CouponTabInfo> tabInfos) {
        if (!activity.isFinishing()) {
            activity.loadingDialog.dismiss();
            // A null or empty list shows the no-data panel (state 10) instead of calling setTabs.
            if (null != tabInfos && tabInfos.size() > 0) {
                activity.setTabs(tabInfos);
            } else {
                activity.showState(10);
            }
        }
    }

    @Override
    public void onFailure() {
        if (!activity.isFinishing()) {
            activity.loadingDialog.dismiss();
            activity.showState(11);
        }
    }

    @Override
    public void onLoginRequired() {
        if (!activity.isFinishing()) {
            activity.loadingDialog.dismiss();
            // The stored token is blanked before LoginActivity is started with request code 903.
            UserInfoEntity.getInstance(activity).setToken("");
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivityForResult(intent, 903);
        }
    }
}
