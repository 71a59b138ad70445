/*
 * Receives the result of the item-info request that MainTabUpdateCallback starts. A successful
 * version string is saved in preferences under the system resource version key, using the parent's
 * activity as context, and a failure changes nothing.
 */
package cn.com.miroro.mobile;

import cn.com.miroro.mobile.common.PreferenceUtil;
import cn.com.miroro.mobile.common.VersionResultListener;

class MainTabResourceCallback implements VersionResultListener {
    final MainTabUpdateCallback parent;

    MainTabResourceCallback(MainTabUpdateCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(String version) {
        PreferenceUtil.putString(parent.activity,
                "key_cn_com_miroro_mobile_system_resource_version", version);
    }

    @Override
    public void onFailure(String versionNamber) {
    }
}
