/*
 * Saves the new resource version in preferences only when the item info request succeeds; on
 * failure the stored version is left as it was.
 */
package cn.com.miroro.mobile.welcome;

import cn.com.miroro.mobile.common.PreferenceUtil;
import cn.com.miroro.mobile.common.VersionResultListener;

class ResourceVersionCallback implements VersionResultListener {
    
    /**
     * Used only to reach the activity, which serves as the preference context.
     */
    final ResourceUpdateCallback parent;

    ResourceVersionCallback(ResourceUpdateCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(String newVersion) {
        PreferenceUtil.putString(parent.activity, "key_cn_com_miroro_mobile_system_resource_version", newVersion);
    }

    @Override
    public void onFailure(String newVersion) {
    }
}
