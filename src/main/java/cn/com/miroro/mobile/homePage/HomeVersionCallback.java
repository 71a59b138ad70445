/*
 * Decides, once the home version request returns, where the home page's data comes from. It stores
 * the server version on the fragment and fetches fresh data when the store changed or the version
 * differs from the recorded local one. Otherwise, or when the response cannot be parsed, it calls
 * loadLocalData if no sections are held or the store changed, and else only reloads menus for the
 * held sections. A failed request calls loadLocalData under the same condition and otherwise
 * leaves the page as it is.
 */
package cn.com.miroro.mobile.homePage;

import android.annotation.SuppressLint;
import android.content.Context;

import cn.com.miroro.mobile.common.WalmartConfig;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.parser.JsonFieldReader;

import org.json.JSONException;
import org.json.JSONObject;

class HomeVersionCallback extends BusinessCallback {
    final HomePageFragment fragment;
    HomeVersionCallback(HomePageFragment fragment,Context context) {
        super(context);
        this.fragment = fragment;
    }
    /*
     * 此回调函数为请求版本号后，是否需要重新获取数据和加载本地数据的判断
     */

    @Override
    @SuppressLint("NewApi")
    public void onSuccess(String result) {
        Logger.printInfo("getHomeVersion()", "获取首页版本onSuccess");
        try {
            JsonFieldReader reader = new JsonFieldReader();
            JSONObject jo = reader.getJsonObject(new JSONObject(result), "data");
            // The concatenation makes homeVersion a non-null decimal string; for example, 56
            // becomes "56".
            fragment.homeVersion = reader.getLong(jo, "version") + "";
            Logger.printInfo("getHomeVersion()", "本地Version:"
                    + WalmartConfig.getInstance(fragment.getActivity()).getLocalHomeVersion()
                    + "======网络获取Version:"
                    + fragment.homeVersion);
            // 店铺改变，或version不为空且版本号不同时读取网络数据，否则读取本地数据
            if (fragment.storeChanged
                    || fragment.homeVersion != null && !fragment.homeVersion.isEmpty() && !fragment.homeVersion
                    .equals(WalmartConfig.getInstance(fragment.getActivity()).getLocalHomeVersion())) {
                fragment.requestHomeData();
                // Returning here skips the local path, so the fetch is not followed by a second
                // load from cache.
                return;
            }
        } catch (JSONException e) {
            // A parse error falls through to the local path below, as if the version had matched.
            Logger.logException(e);
        }
        if (fragment.sections == null || fragment.sections.size() == 0 || fragment.storeChanged) {
            fragment.loadLocalData();
        } else {
            fragment.loadSections(fragment.sections);
        }
    }

    @Override
    public void onFailure(ErrorType type, int statusCode, String message) {
        Logger.printInfo("getHomeVersion()", "获取首页数据onFailed");
        //同上
        if (fragment.sections == null || fragment.sections.size() == 0 || fragment.storeChanged) {
            fragment.loadLocalData();
        }
    }
}
