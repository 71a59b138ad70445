/*
 * Version-check callback for the main tab activity: a reported new version number triggers
 * CommonUtils.requestItemInfo, whose result a MainTabResourceCallback stores, while no update and
 * network errors trigger nothing.
 */
package cn.com.miroro.mobile;

import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.VersionListener;

class MainTabUpdateCallback implements VersionListener {
    final MainTabActivity activity;

    MainTabUpdateCallback(MainTabActivity act) {
        activity = act;
    }

    @Override
    public void onNewVersion(String versionNumber) {
        CommonUtils.requestItemInfo(activity, versionNumber,
                new MainTabResourceCallback(this));
    }

    @Override
    public void onNoUpdate() {

    }

    @Override
    public void onNetworkError() {
    }
}
