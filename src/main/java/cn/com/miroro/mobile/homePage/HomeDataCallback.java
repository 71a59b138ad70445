/*
 * Handles the home-page data response. When the response has a non-empty "data" array, it records
 * the response's dataVersion as the local home version and caches the raw JSON together with the
 * fragment's storeId and orderStoreId in preferences. It then parses the sections onto the
 * fragment and asks the fragment to refresh. Blank, empty or unparsable responses go to
 * handleError. onFailure shows the cached JSON if there is one, otherwise a network-error toast.
 */
package cn.com.miroro.mobile.homePage;

import android.content.Context;
import android.text.TextUtils;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.PreferenceUtil;
import cn.com.miroro.mobile.common.WalmartConfig;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.parser.ResponseParser;

import org.json.JSONArray;
import org.json.JSONObject;

class HomeDataCallback extends BusinessCallback {
    final HomePageFragment fragment;
    HomeDataCallback(HomePageFragment fragment,Context context) {
        super(context);
        this.fragment = fragment;
    }



    @Override
    public void onSuccess(String result) {
        try {
            Logger.printWarning("TabHomePageFragment",
                    "debug===getDataFromNetwork onSuccess storeId is " + fragment.storeId + ",orderStoreId is " + fragment.orderStoreId);
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // An empty array is routed to handleError like a parse error, so a blank response
                // never replaces the cached page or the recorded version.
                if (jsonArray != null && jsonArray.length() > 0) {
                    // 记录版本号
                    Logger.printInfo("getDataFromNetwork()", "记录版本号:" + fragment.homeVersion);
                    // HomeVersionCallback compares the server version with this recorded value to
                    // decide whether to fetch the data again.
                    WalmartConfig.getInstance(fragment.getActivity()).setLocalHomeVersion(fragment.getActivity(),
                            jsonObject.getString("dataVersion"));
                    PreferenceUtil.putString(fragment.context, "homePageData_v5",
                            result);
                    // Saving the ids this data was fetched for lets checkStoreChanged detect a
                    // store switch and drop this cache.
                    PreferenceUtil.putInt(fragment.context, "homePageDataStoreId", fragment.storeId);
                    PreferenceUtil.putInt(fragment.context, "homePageDataOrderStoreId", fragment.orderStoreId);
                    Logger.printWarning("TabHomePageFragment",
                            "<<debug===getDataFromNetwork onSuccess storeId is " + fragment.storeId + ",orderStoreId is " + fragment.orderStoreId);
                    // Replacing the fragment's sections makes later version checks see a non-empty
                    // list, so they only reload menus.
                    fragment.sections = ResponseParser.parseHomeSections(result);
                    fragment.refreshSections(fragment.sections);

                } else {
                    handleError(null,0,"");
                }
            } else {
                handleError(null,0,"");
            }
        } catch (Exception e) {
            Logger.logException(e);
            handleError(null,0,"");
        }
    }

    @Override
    public void onFailure(ErrorType type, int statusCode, String message) {
        Logger.printInfo("getDataFromNetwork()", message);
        // 尝试直接首页的数据
        String value = PreferenceUtil.getString(fragment.context, "homePageData_v5");
        // An empty string counts as no cache, which is how checkStoreChanged clears it.
        if (!TextUtils.isEmpty(value)) {
            fragment.sections = ResponseParser.parseHomeSections(value);
            fragment.refreshSections(fragment.sections);
        } else {
            CommonUtils.showShortToast(fragment.context, fragment.getResources().getString(R.string.home_page_network_exception));
        }
    }
}
