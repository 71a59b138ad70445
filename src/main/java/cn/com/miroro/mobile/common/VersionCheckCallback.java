/*
 * Turns a home-version check into a resource result. No update reports the locally stored resource
 * version. A new version hands off to CommonUtils.requestItemInfo with the same listener. A
 * network error reports "onNetError".
 */
package cn.com.miroro.mobile.common;

import android.content.Context;

/**
 * 版本查询过程中的回调处理
 */
class VersionCheckCallback implements VersionListener {
    private final Context context;
    private final VersionResultListener resultListener;

    VersionCheckCallback(Context context, VersionResultListener resultListener) {
        this.context = context;
        this.resultListener = resultListener;
    }

    @Override
    public void onNoUpdate() {
        // Reads the key that SystemResourceCache.saveVersion writes, which is "" if nothing has
        // been saved yet.
        String currentResourceVersion = PreferenceUtil.getString(context, "key_cn_com_miroro_mobile_system_resource_version");
        if (null != resultListener) {
            resultListener.onSuccess(currentResourceVersion);
        }

    }

    @Override
    public void onNewVersion(String systemResourceVersion) {
        CommonUtils.requestItemInfo(context, systemResourceVersion, resultListener);
    }

    @Override
    public void onNetworkError() {
        if (null != resultListener) {
            resultListener.onFailure("onNetError");
        }
    }
}
