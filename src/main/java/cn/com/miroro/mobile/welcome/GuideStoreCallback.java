/*
 * Handles the city list that fetchStoreList loads. On success it opens the guide, records the
 * version if it is newer and closes the welcome screen. On failure it shows the retry dialog,
 * whose confirm loads the list again.
 */
package cn.com.miroro.mobile.welcome;

import android.content.Intent;

import cn.com.miroro.mobile.common.entity.ProvinceEntity;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;
import cn.com.miroro.mobile.store.CityListListener;
import cn.com.miroro.mobile.welcome.guide.GuideActivity;

import java.util.List;

class GuideStoreCallback implements CityListListener {

    final WelcomeActivity activity;

    GuideStoreCallback(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCityListLoaded(List<ProvinceEntity> cities) {
        Intent guideIntent = new Intent();
        guideIntent.setClass(activity, GuideActivity.class);
        activity.startActivity(guideIntent);        // 跳转到guide流程
        // 记录软件版本信息
        if (activity.versionChecker.hasNewerVersion()) {
            activity.versionChecker.saveCurrentVersion();
        }
        activity.finish();
    }

    @Override
    public void onError(ErrorType errorType) {
        activity.showRetryDialog();     // 展示网络异常弹框
    }
    
}
