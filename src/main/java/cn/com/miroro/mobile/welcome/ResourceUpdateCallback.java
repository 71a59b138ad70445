/*
 * Reacts to the config check started by checkResourceUpdate. A reported new version leads to an
 * item info request, and ResourceVersionCallback stores that version if the request succeeds. No
 * update and a network error do nothing.
 */
package cn.com.miroro.mobile.welcome;

import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.VersionListener;

class ResourceUpdateCallback implements VersionListener {

    final WelcomeActivity activity;

    ResourceUpdateCallback(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNewVersion(String newVersion) {
        CommonUtils.requestItemInfo(activity, newVersion, new ResourceVersionCallback(this));
    }

    @Override
    public void onNoUpdate() {
    }

    @Override
    public void onNetworkError() {
    }
    
}
