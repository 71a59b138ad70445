/*
 * Rewrites cart and favorite data into their newer format on a background thread that
 * convertOldDataAsync starts.
 */
package cn.com.miroro.mobile.welcome;

import cn.com.miroro.mobile.cart.CartManager;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.favorite.FavoriteModel;

import org.json.JSONException;

class OldDataConversionTask implements Runnable {

    final WelcomeActivity activity;

    OldDataConversionTask(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Each conversion has its own try, so a JSON failure in the cart is only logged and the
        // favorites are still converted.
        try {
            CartManager.getInstance(activity.getApplicationContext()).upgradeCartFormat();
        } catch (JSONException e) {
            Logger.printInfo(WelcomeActivity.logTag, "convert cart old data exception. ex: " + e.toString());
        }
        try {
            FavoriteModel.getInstance(activity.getApplicationContext()).convertDataToNewGpFormat();
        } catch (JSONException e) {
            Logger.printInfo(WelcomeActivity.logTag, "convert favorite old data exception. ex: " + e.toString());
        }
    }

}
