/*
 * Receives place-search results and refills the activity's result list, refreshing its adapter and
 * telling the user when nothing matched; single-item lookups are only logged.
 */
package cn.com.miroro.mobile.account.address;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.log.Logger;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

class PoiSearchListener implements PoiSearch.OnPoiSearchListener {
    final AddressManagerActivity activity;

    PoiSearchListener(AddressManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        // A null result or one without a query is ignored, and rcode is not checked.
        if (result != null && result.getQuery() != null) {// 搜索poi的结果
            // Old results are cleared first, so a search that finds no places empties the list
            // shown.
            activity.poiItems.clear();
            if (result.getPois() != null) {
                activity.poiItems.addAll(result.getPois());
            }
            activity.poiAdapter.notifyDataSetChanged();
            if (activity.poiItems.isEmpty()) {
                CommonUtils.showShortToast(activity, activity.getString(R.string.no_position_has_found));
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int rcode) {
        Logger.printWarning(
                "Alex",
                "onPoiItemDetailSearched " + item.getCityName() + " , "
                        + item.getAdName() + " , " + item.getTitle());
    }
}
