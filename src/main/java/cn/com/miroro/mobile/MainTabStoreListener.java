/*
 * Runs after a city is picked in the city dialog. It reads the current store id from StoreCache
 * and calls onResume on every registered HomePageFragment. It then records the id on the activity,
 * returns to the first tab and dismisses the dialog.
 */
package cn.com.miroro.mobile;

import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.common.baseClass.BaseFragment;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.homePage.HomePageFragment;

class MainTabStoreListener implements cn.com.miroro.mobile.common.dialog.localCityDialog.CityChosenCallback {
    final MainTabActivity activity;

    MainTabStoreListener(MainTabActivity act) {
        activity = act;
    }

    @Override
    public void onCityChosen(String cityId, String cityName) {
        int debugId = StoreCache.getCurrentStore(activity.getApplicationContext())
                .getStoreId();
        // Logged before storeId is replaced, so the message shows the new store id beside the
        // previous one.
        Logger.printWarning("", "debug id is " + debugId + ",storeId is " + activity.storeId);
        // Reset before setCurrentTab reads it, so a chosen city always lands on tab 0.
        MainTabActivity.selectedTabIndex = 0;
        for (BaseFragment fragment : BaseFragment.getFragments()) {
            if (fragment instanceof HomePageFragment) {
                final HomePageFragment homePage = (HomePageFragment) fragment;
                homePage.onResume();
            }
        }

        activity.storeId = debugId;
        activity.setCurrentTab(MainTabActivity.selectedTabIndex);
        activity.citySelectDialog.dismiss();
    }
}
