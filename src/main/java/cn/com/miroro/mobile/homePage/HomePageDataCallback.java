/*
 * Handles the network reply for home page data on behalf of a HomePageFragment. A reply with a
 * non-empty "data" array first has its "dataVersion" saved. It is then cached whole in preferences
 * together with the fragment's storeId and orderStoreId, and finally parsed into sections that are
 * stored on the fragment and passed to refreshSections. An empty body, an empty array or malformed
 * JSON is passed to the inherited handleError, and a transport failure only shows a toast.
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
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;
import cn.com.miroro.mobile.common.parser.ResponseParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HomePageDataCallback extends BusinessCallback {
    final HomePageFragment fragment;

    HomePageDataCallback(HomePageFragment homePageFragment, Context context) {
        super(context);
        fragment = homePageFragment;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Logger.printWarning("TabHomePageFragment", "!!debug===getDataFromNetwork onSuccess storeId is " + fragment.storeId + ",orderStoreId is " + fragment.orderStoreId);

            // Set for an empty body or an empty "data" array. Both cases reach the same
            // handleError call after the if/else, while a JSON problem reaches it from the catch
            // instead.
            boolean dataError = false;
            if (TextUtils.isEmpty(response)) {
                dataError = true;
            } else {
                JSONObject resultJson = new JSONObject(response);
                // getJSONArray throws JSONException when "data" is missing or is not an array, so
                // that case ends in the catch rather than in the length check below.
                JSONArray data = resultJson.getJSONArray("data");
                if (data == null || data.length() <= 0) {
                    dataError = true;
                } else {
                    // Runs before anything is cached. If "dataVersion" is absent, getString throws
                    // and no preference is written for this reply.
                    WalmartConfig.getInstance(fragment.getActivity()).setLocalHomeVersion(fragment.getActivity(), resultJson.getString("dataVersion"));
                    PreferenceUtil.putString(fragment.context, "homePageData_v5", response);
                    PreferenceUtil.putInt(fragment.context, "homePageDataStoreId", fragment.storeId);
                    PreferenceUtil.putInt(fragment.context, "homePageDataOrderStoreId", fragment.orderStoreId);
                    Logger.printWarning("TabHomePageFragment", "!!<<debug===getDataFromNetwork onSuccess storeId is " + fragment.storeId + ",orderStoreId is " + fragment.orderStoreId);

                    // The parsed list is kept on the fragment, and the menu callbacks later read
                    // and patch that same sections list.
                    fragment.sections = ResponseParser.parseHomeSections(response);
                    fragment.refreshSections(fragment.sections);
                }
            }

            if (dataError) {
                handleError(null, 0, "");
            }
        } catch (JSONException e) {
            Logger.logException(e);
            handleError(null, 0, "");
        }
    }

    @Override
    public void onFailure(ErrorType errorType, int code, String message) {
        // Only a toast is shown; the fragment keeps whatever sections it already had.
        CommonUtils.showShortToast(fragment.context, fragment.getResources().getString(R.string.home_page_network_exception));
    }
}
