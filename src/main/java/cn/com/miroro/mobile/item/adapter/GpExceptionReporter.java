/*
 * Detects GP calculation errors in script output and reports each new set of them to the server at
 * most once per day. Callers first supply the script input and output through setJsData and the
 * product and promotion lists through setItems, then call reportExceptions. That call builds one
 * key per failing product and offer, skips the report when all keys are in today's stored set, and
 * otherwise posts them. A static in-flight map shared with ExceptionReportCallback stops the same
 * key list from being posted twice while a request is pending. On success the keys are saved to
 * preferences under today's date.
 */
package cn.com.miroro.mobile.item.adapter;

import android.content.Context;
import android.text.TextUtils;

import cn.com.miroro.mobile.common.PreferenceUtil;
import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.common.entity.ItemGpInfo;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.RequestManager;
import cn.com.miroro.mobile.common.parser.ApiEndpoints;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GpExceptionReporter {

    private Context context;

    /**
     * Raw JSON array text; both strings are parsed again when the report body is built.
     */
    private String jsInput;
    private String jsOutput;

    private List<ItemAttributeEntity> productItems;
    private List<ItemAttributeEntity> promotionItems;

    public GpExceptionReporter(Context context) {
        this.context = context;
    }

    public void setJsData(String jsInput, String jsOutput) {
        this.jsInput = jsInput;
        this.jsOutput = jsOutput;
    }

    public void setItems(List<ItemAttributeEntity> productItems, List<ItemAttributeEntity> promotionItems) {
        this.productItems = productItems;
        this.promotionItems = promotionItems;
    }

    /**
     * Any step that throws is caught here, so a bad payload only logs and never reaches the
     * caller.
     */
    public void reportExceptions() {
        if (TextUtils.isEmpty(jsInput) || TextUtils.isEmpty(jsOutput)) {
            Logger.printWarning("JS 数据为空");
            return;
        }

        if (productItems == null || promotionItems == null) {
            Logger.printWarning("商品数据没有设置");
            return;
        }

        try {
            List<String> keys = collectErrorKeys();
            if (keys.isEmpty()) {
                Logger.printError("没有异常");
                return;
            }

            Logger.printError("出现异常");

            Map<String,String> reportedKeys = loadReportedKeys();
            // Stays true only if every key is in today's stored set. The first unknown key ends
            // the loop, so later keys are not logged.
            boolean reportedOnTheSameDay = true;
            for (String key : keys) {
                Logger.printError("key = " + key);
                if (!reportedKeys.containsKey(key)) {
                    reportedOnTheSameDay = false;
                    break;
                }
            }

            if (reportedOnTheSameDay) {
                Logger.printError("该异常今日已上报");
                return;
            }

            reportToServer(keys);

        } catch (Exception e) {
            Logger.printWarning("防崩溃");
            Logger.logException(e);
        }
    }

    /**
     * Takes each output entry whose errorCode is -1 (a missing code counts as 0 and is skipped)
     * and each of its items flagged "error". A JSONException ends the scan, and the keys found so
     * far are returned. Duplicate keys are kept once.
     */
    private List<String> collectErrorKeys() {

        List<String> keys = new ArrayList<String>();
        try {
            JSONArray array = new JSONArray(jsOutput);
            int count = array.length();

            for (int i = 0; i < count; i++) {
                JSONObject jsonObj = array.getJSONObject(i);
                int errorCode = jsonObj.optInt("errorCode", 0);
                if (errorCode == -1) {

                    int offerId = jsonObj.getInt("offerId");
                    JSONArray groupItemIds = jsonObj.optJSONArray("items");
                    if (groupItemIds != null) {
                        int groupItemCount = groupItemIds.length();
                        for (int j = 0; j < groupItemCount; j++) {
                            JSONObject item = groupItemIds.getJSONObject(j);
                            String flag = item.optString("exceptionFlag");
                            if (flag.equals("error")) {

                                String productId = item.getLong("productId") + "";
                                String key = buildKey(productId, offerId);
                                if (!keys.contains(key)) {
                                    keys.add(key);
                                }
                            }
                        }
                    }

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return keys;
    }

    /**
     * The key is the product id, then the sorted offer ids that apply. These are the failing offer
     * plus every promotion of UI type 1 that has a positive discount, a lower id, and appears
     * among the offers of the first UI type 0 product with this id. For example, product "123"
     * with offers {3,5,7,9}, failing offer 7, and discounted promotions 3 and 9 gives "123,3,7": 9
     * is not lower than 7 and 5 has no discounted promotion.
     */
    private String buildKey(String productId, int offerId) {

        Map<Integer,Object> gpIds = new HashMap<Integer,Object>();
        for (ItemAttributeEntity item : productItems) {
            if (item.getItemUiType() == 0 && item.getItemDetailEntity().getProductId().equals(productId)) {
                List<ItemGpInfo> gpInfos = item.getItemDetailEntity().getGpOffers();
                for (final ItemGpInfo gpInfo : gpInfos) {
                    gpIds.put(gpInfo.getGpOfferId(), 0);
                }
                break;
            }
        }

        List<Integer> activeGPOfferIds = new ArrayList<Integer>();
        activeGPOfferIds.add(offerId);
        for (ItemAttributeEntity promotionItem : promotionItems) {
            if (promotionItem.getItemUiType() == 1) {
                int buyofferId = promotionItem.getItemGPInfo().getGpOfferId();
                boolean promotionHasDiscount = promotionItem.getItemGPInfo().getGpDiscount().doubleValue() > 0;
                if (promotionHasDiscount && (buyofferId < offerId) && gpIds.containsKey(buyofferId)) {
                    activeGPOfferIds.add(buyofferId);
                }
            }
        }

        // Sorting makes the key independent of the promotion list's order.
        Collections.sort(activeGPOfferIds, new IntegerComparator());

        StringBuffer ids = new StringBuffer(productId);
        for (Integer id : activeGPOfferIds) {
            ids.append("," + id);
        }

        return ids.toString();
    }

    private void reportToServer(List<String> keys) {
        // The same key list is already posted and awaiting its callback.
        if (reportedKeys.containsKey(keys)) {
            return;
        }

        JSONObject root = new JSONObject();
        try {
            root.put("title", "Android GP Exception");

            JSONArray keyWords = new JSONArray();
            for (String key : keys) {
                keyWords.put(key);
            }
            root.put("keyWord", keyWords);

            JSONObject contentJSON = new JSONObject();
            contentJSON.put("storeId", StoreCache.getCurrentStore(context).getStoreId());
            contentJSON.put("jsInput", new JSONArray(jsInput));
            contentJSON.put("jsOutput", new JSONArray(jsOutput));
            contentJSON.put("jsCalVersion", PreferenceUtil.getString(context, "JS_calculation_file_version"));
            contentJSON.put("jsDataVersion" ,PreferenceUtil.getString(context, "JS_data_file_version"));
            root.put("content", contentJSON);
        } catch (JSONException e) {
            Logger.logException(e);
        }

        // The keys are marked in flight before the post, and the callback removes them on either
        // outcome.
        reportedKeys.put(keys,null);
        RequestManager manager = new RequestManager(context);
        String reportExceptionUrl = ApiEndpoints.reportExceptionUrl();
        manager.post(reportExceptionUrl, root.toString(), new ExceptionReportCallback(this, context, keys));
    }

    /**
     * Keyed by the whole key list, not by single keys, and shared by every reporter instance in
     * the process.
     */
    static Map<List<String>,Object> reportedKeys = new HashMap<List<String>,Object>();

    /**
     * Returns the stored keys only when the stored date equals today; an entry from another day is
     * cleared and an empty map is returned. A parse error returns the keys read before it.
     */
    private Map<String,String> loadReportedKeys() {
        Map<String,String> ret = new HashMap<String, String>();
        String jsonString = PreferenceUtil.getString(context, "key_cn_com_miroro_mobile_js_gp_exception_report_time");
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                String dateStr = jsonObject.getString("date");

                String todayDate = getTodayDate();
                boolean isToday = dateStr.equals(todayDate);

                if (!isToday) {
                    clearReportDate();
                } else {
                    ret = new HashMap<String,String>();
                    JSONArray keyList = jsonObject.getJSONArray("keyList");
                    for (int i = 0; i < keyList.length(); i++) {
                        String key = keyList.getString(i);
                        ret.put(key,key);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    private void clearReportDate() {
        PreferenceUtil.putString(context, "key_cn_com_miroro_mobile_js_gp_exception_report_time","");
    }

    /**
     * Merges the new keys into today's stored set and rewrites the entry with today's date.
     * Because loading drops other days, older keys never carry over.
     */
    final void saveReportedKeys(List<String> keys) {
        Map<String, String> map = loadReportedKeys();
        for (String key : keys) {
            map.put(key,key);
        }
        JSONArray keyList = new JSONArray();
        Set<String> keySet = map.keySet();
        for (String key : keySet) {
            keyList.put(key);
        }

        JSONObject jsonObject = new JSONObject();
        String todayDate = getTodayDate();
        try {
            jsonObject.put("date", todayDate);
            jsonObject.put("keyList", keyList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PreferenceUtil.putString(context, "key_cn_com_miroro_mobile_js_gp_exception_report_time", jsonObject.toString());
    }

    /**
     * Day-level text used to compare the stored date with the current one, formatted in the
     * default time zone.
     */
    public String getTodayDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd");
        return sdf.format(new Date());
    }

}
