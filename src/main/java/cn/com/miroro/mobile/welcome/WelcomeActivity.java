/*
 * Runs the launch screen and decides where the app goes next: an already running task, the guide
 * flow or the main tabs. For a non-MAIN launch while the app is open, onCreate brings the existing
 * task forward. Otherwise it builds the view and starts the config, version and store checks. The
 * store steps are chained through the handler: message 0 refreshes the store list, its callback
 * sends 1 to refresh the current city's stores, and that step sends 2 to call jumpToNextPage.
 * After an upgrade, cart and favorite items that lack a product id are resolved from their UPCs
 * before moving on; the helper callbacks reach this activity through package-visible fields and
 * methods.
 */
package cn.com.miroro.mobile.welcome;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.com.miroro.mobile.ActivityStack;
import cn.com.miroro.mobile.MainTabActivity;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.PreferenceUtil;
import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.common.WalmartConfig;
import cn.com.miroro.mobile.common.baseClass.BaseActivity;
import cn.com.miroro.mobile.common.dialog.AlertDialogHelper;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.RequestManager;
import cn.com.miroro.mobile.common.parser.ApiEndpoints;
import cn.com.miroro.mobile.cart.CartManager;
import cn.com.miroro.mobile.favorite.FavoriteGroup;
import cn.com.miroro.mobile.favorite.FavoriteModel;
import cn.com.miroro.mobile.item.adapter.JsCalculator;
import cn.com.miroro.mobile.store.StoreDataLoader;
import cn.com.miroro.mobile.store.StoreEntity;
import cn.com.miroro.mobile.welcome.guide.GuideActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity {

    /**
     * Tag shared by this activity and its helper callbacks for their log lines.
     */
    final static String logTag = WelcomeActivity.class.getSimpleName();

    /**
     * Static, so a UPC parsed from a deep link outlives this instance. onCreate broadcasts it when
     * an existing task is brought forward.
     */
    public static String pendingUpc;

    private ImageView enterButton;
    private AlertDialogHelper networkErrorDialog;
    private AlertDialogHelper retryErrorDialog;
    /**
     * hasNewerVersion gates the upgrade-only work in doVersionUpgrade and jumpToNextPage.
     * saveCurrentVersion is called before leaving for the guide or the main tabs.
     */
    final VersionChecker versionChecker = new VersionChecker(this);
    /**
     * Drives the store refresh chain; callbacks post message 0, 1 or 2 to it.
     */
    Handler handler = new WelcomeHandler(this);
    /**
     * Guards message 0 so that only one store list refresh starts. WelcomeHandler sets it, and in
     * this class only initView clears it.
     */
    boolean storeRefreshing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.printInfo(logTag, "onCreate" + getIntent().getAction() + ", appHasStart(): " + isAppStarted());

        // Runs on every launch path, before the deep link and routing checks.
        checkResourceUpdate();

        // A VIEW intent carries a deep link, and its UPC is stored in pendingUpc before the
        // routing below.
        if (getIntent().getAction().equals(Intent.ACTION_VIEW)) {
            parseDeepLink();
        }

        // 非MAIN方式启动且应用已启动：跳转到对应的activity；否则进入welcome页
        if (!getIntent().getAction().equals(Intent.ACTION_MAIN) && isAppStarted()) {
            launchMainTask();
            // The pending UPC is sent as an "upcFromUrl" broadcast so that a screen already open
            // can act on it.
            if (!TextUtils.isEmpty(pendingUpc)) {
                String upc = pendingUpc;
                Intent intent = new Intent("upcFromUrl");
                intent.putExtra("upcFromUrl", upc);
                sendBroadcast(intent);
            }
            // With a selected store the welcome screen closes at once. With store id 0 it stays
            // open, because launchMainTask has then called fetchStoreList, whose guide callback
            // finishes it.
            if (StoreCache.getCurrentStore(this).getStoreId() != 0){
                finish();
            }
        } else {
            // MAIN launches, and any launch while neither the guide nor the main tabs are open,
            // show the welcome layout.
            initView();
        }

    }

    // 把老版本的购物车和favourite产品数据转换为G+格式
    private void convertOldDataAsync() {
        // The conversion runs on a plain thread and is not awaited, so the upgrade flow goes on
        // while cart and favorite data are rewritten.
        new Thread(new OldDataConversionTask(this)).start();
    }

    private void initView() {
        RequestManager.resetClientInfo();
        // A fresh view restarts the handler chain, so the refresh guard is cleared first.
        storeRefreshing = false;

        setContentView(R.layout.activity_welcome);
        CommonUtils.updateHomeImageSize(this);
        bindViews();
        // Two separate requests start here, delivery config and the app upgrade check; each
        // finishes through its own callback.
        requestConfig();
        checkAppVersion();

        // The calculator check uses the current store id, which is 0 when no store has been
        // chosen.
        int storeId = StoreCache.getCurrentStore(getApplicationContext()).getStoreId();
        JsCalculator.getInstance(getApplicationContext()).checkCalcUpdate(storeId, null);
    }

    private void checkResourceUpdate() {
        // Further work follows only when a new resource version is reported;
        // ResourceUpdateCallback ignores no-update and network errors.
        CommonUtils.fetchConfig(this, new ResourceUpdateCallback(this));
    }

    /*如果是版本升级第一次打开执行*/
    final void doVersionUpgrade() {
        // On the first start after an upgrade, this drops the page, ftz store and calculator
        // caches, clears ftz cart and favorites, starts the old data conversion, empties the city
        // and category caches and resets the home version to "0". It then continues. Without a
        // newer version it goes straight to navigateNext.
        if (versionChecker.hasNewerVersion()) {

            PreferenceUtil.remove(this, "homePageData");
            PreferenceUtil.remove(this, "eshopPageData");

            // 删除ftz store缓存
            PreferenceUtil.remove(this, "ftzDeliveryType");
            PreferenceUtil.remove(this, "sp__ftz_store_Info");
            PreferenceUtil.remove(this, "ftzPickupStoreInfo");
            PreferenceUtil.remove(this, "JS_calculation_file_version");

            // 清除旧版的ftz favorite缓存数据
            FavoriteModel.getInstance(getApplicationContext()).clearFtzItemsForV16();
            cn.com.miroro.mobile.cart.ftz.CartManager.getInstance(getApplicationContext()).clearItems();

            // Started before the city and category clearing below; it runs alongside the rest of
            // this method.
            convertOldDataAsync();

            PreferenceUtil.putString(getApplicationContext(), "cityData", "");
            PreferenceUtil.putString(getApplicationContext(), "sugoCityData", "");

            clearCategoryData();
            WalmartConfig.getInstance(this).setLocalHomeVersion(this, "0");
            Logger.printError(logTag, "doVersionFunction 升级后首次打开");

            StoreEntity currentStore = StoreCache.getCurrentStore(this);
            // Without a store there is nothing to reload. With one, its city's stores are fetched
            // again; CityStoreRefreshCallback then calls navigateNext, or shows the network error
            // dialog on failure.
            if (currentStore.getStoreId() == 0) {
                navigateNext();
            } else {
                String cityId = currentStore.getCityId();
                String cityName = currentStore.getCityCn();
                StoreDataLoader loader = new StoreDataLoader(this);
                loader.loadStores(cityId, new CityStoreRefreshCallback(this, cityName, cityId));
            }

        } else {
            navigateNext();
        }
    }

    /**
     * Removes every default shared preference key that starts with "categoryData". Because
     * matching is by prefix, "categoryData" and "categoryData_12" are both removed, while
     * "homeCategoryData" is kept.
     */
    private void clearCategoryData(){
        Logger.printWarning(getClass().getName(), "removeCategoryData");

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

        if (sp.getAll() == null || sp.getAll().keySet() == null) {
            return;
        }

        for (String key : sp.getAll().keySet()) {
            if (key.startsWith("categoryData")) {
                Logger.printWarning(getClass().getName(), "removeCategoryKey = " + key);
                PreferenceUtil.remove(this, key);
            }
        }
    }

    private void bindViews() {
        enterButton = (ImageView) findViewById(R.id.welcome_enter);
        // The enter image is wired to onClick, which handles no view id.
        enterButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        default:
            break;
        }
    }

    /**
     * Reached through handler message 2 at the end of the store refresh chain. The checks run in
     * order. With no store (id 0) it goes to the city list and the guide. With a newer version it
     * first resolves UPCs. Otherwise a user who came from the guide goes to the main tabs and
     * anyone else to the city list. Example: store 12, no newer version and enterFromGuide true
     * lead to startMainTab.
     */
    final void jumpToNextPage() {

        int storeId = StoreCache.getCurrentStore(getApplicationContext()).getStoreId();
        Logger.printError("跳转时检查 storeId = " + storeId);

        if (storeId ==0) {
            fetchStoreList();
        } else if (versionChecker.hasNewerVersion()) {
            updateUpcProductIds();
        } else { // 是否从guide层进入
            if (!isEnterFromGuide()) {
                fetchStoreList();
             }else {
                 startMainTab();
            }
        }
    }

    private boolean isEnterFromGuide() {
        return PreferenceUtil.getBoolean(this, "enterFromGuide");
    }

    private void startMainTab() {
        // Opens the main tabs and records the version if it is newer. It then finishes, so back
        // does not return to the welcome screen.
        Intent mainActivityIntent = new Intent(WelcomeActivity.this, MainTabActivity.class);
        startActivity(mainActivityIntent);
        // 记录软件版本信息
        if (versionChecker.hasNewerVersion()) {
            versionChecker.saveCurrentVersion();
        }
        finish();
    }

    final void fetchStoreList() {
        // 记录软件版本信息
        if (versionChecker.hasNewerVersion()) {
            versionChecker.saveCurrentVersion();
        }

        StoreDataLoader loader = new StoreDataLoader(this);
        // GuideStoreCallback opens the guide on success or shows the retry dialog, whose confirm
        // calls this method again.
        loader.loadCityData(new GuideStoreCallback(this));
    }

    final void showRetryDialog() {
        // Built once and reused. Any exception thrown by show is caught and ignored.
        if (retryErrorDialog == null) {
            retryErrorDialog = new AlertDialogHelper(this, null, getString(R.string.dialog_network_exception),
                    getString(R.string.dialog_cancel), getString(R.string.try_again), new RetryDialogCallback(this));
        }
        try {
            retryErrorDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * 依据scheme路径获取产品Upc
     */
    private void parseDeepLink() {
        if (getIntent().getAction().equals(Intent.ACTION_VIEW)) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                if (uri.toString().contains("productId")) {
                    String uriString = uri.toString();
                    uriString = uriString.replace("exampleshop://", "");
                    // Keeps the text after the first "=". Example: with the scheme prefix removed,
                    // "item?productId=693" splits into two parts, so pendingUpc becomes "693".
                    // With several "=", only the text between the first and second is kept. A link
                    // without "=" leaves pendingUpc unchanged.
                    String[] parts = uriString.split("[=]");
                    if (parts.length > 1) {
                        pendingUpc = parts[1];
                    }
                }
            }
        }
    }

    final void refreshStoreList() {
        // Started by handler message 0. StoreRefreshCallback sends message 1 on both success and
        // failure.
        StoreDataLoader loader = new StoreDataLoader(this);
        loader.refreshCityData(new StoreRefreshCallback(this));
    }

    final void refreshCityStores() {
        // Message 1 lands here. With no store (id ≤ 0) it skips straight to message 2. Otherwise
        // that city's stores are refreshed, and CityStoreListCallback sends 2 on success and on
        // error.
        int storeId = StoreCache.getCurrentStore(getApplicationContext()).getStoreId();
        if (storeId <= 0) {
            handler.sendEmptyMessage(2);
        } else {
            String cityId = StoreCache.getCurrentStore(getApplicationContext()).getCityId();
            String cityName = StoreCache.getCurrentStore(getApplicationContext()).getCityCn();
            StoreDataLoader loader = new StoreDataLoader(this);
            loader.refreshStores(cityId, new CityStoreListCallback(this, cityName, cityId));
        }
    }

    private void launchMainTask() {
        // Brings the app's existing task forward when a store is chosen; without one it falls back
        // to fetchStoreList.
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Up to 1000 running tasks are listed. The loop keeps the last task whose top activity
        // belongs to this package, and MainTabActivity is the default.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1000);

        int storeId = StoreCache.getCurrentStore(getApplicationContext()).getStoreId();
        if (storeId != 0) {
            // 当退回de时候要退回哪个activity
            String ClassName = MainTabActivity.class.getName();
            for (ActivityManager.RunningTaskInfo info : list) {
                if (getPackageName().equals(info.topActivity.getPackageName())) {
                    ClassName = info.topActivity.getClassName();
                }
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            try {
                // If the class cannot be loaded, the exception is logged and the intent is started
                // with no component set, as a plain MAIN/LAUNCHER intent.
                intent.setComponent(new ComponentName(this, Class.forName(ClassName)));
            } catch (ClassNotFoundException e) {
                Logger.logException(e);
            }
            // REORDER_TO_FRONT brings an existing instance of that activity to the front instead
            // of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(intent);
        } else {
            fetchStoreList();
        }
    }

    // 判断应用是否已启动
    private boolean isAppStarted() {
        // True as soon as either the guide or the main tab activity is open according to
        // ActivityStack.
        List<Class> list = new ArrayList<Class>();
        list.add(GuideActivity.class);
        list.add(MainTabActivity.class);
        for (Class activityClass : list) {
            if (ActivityStack.isActivityOpen(activityClass)) {
                return true;
            }
        }
        return false;
    }

    /**发送请求，将upc转成productId*/
    final void updateUpcProductIds() {
        // Collects the UPCs of cart and favorite items that lack a product id. With none it goes
        // straight to fetchStoreList. Otherwise it posts them, and UpcProductCallback applies the
        // answer. Example body for two UPCs: {"upcs":[123,456]}.
        String upcs = collectUpcs(CartManager.getInstance(getApplicationContext()).getItems(), FavoriteModel
                .getInstance(getApplicationContext()).getFavorGroupList());
        Logger.printWarning(WelcomeActivity.logTag, "dev- All upc is: " + upcs);
        if(TextUtils.isEmpty(upcs)){
            fetchStoreList();
            return;
        }
        RequestManager manager = new RequestManager(getApplicationContext());
        manager.post(ApiEndpoints.refreshItemsUrl(), "{\"upcs\":" + upcs + "}", new UpcProductCallback(this,this));
    }

    /**
     * 找出购物车和普通收藏中没有product id的Item
     */
    private String collectUpcs(List<ItemAttributeEntity> mItems, List<FavoriteGroup> list) {
        // An item is taken only when its product id is empty and its UPC is not. Cart items come
        // first, then favorites group by group, and duplicates are kept.
        List<String> upcList = new LinkedList<String>();
        for (int i = 0; i < mItems.size(); i++) {
            if (TextUtils.isEmpty(mItems.get(i).getItemDetailEntity().getProductId())
                    && !TextUtils.isEmpty(mItems.get(i).getItemDetailEntity().getUpc())) {
                upcList.add(mItems.get(i).getItemDetailEntity().getUpc());
            }
        }
        for (int i = 0; i < list.size(); i++) {
            FavoriteGroup group = list.get(i);
            for (int a = 0; a < group.items.size(); a++) {
                if (TextUtils.isEmpty(group.items.get(a).getItemDetailEntity().getProductId())
                        && !TextUtils.isEmpty(group.items.get(a).getItemDetailEntity().getUpc())) {
                    upcList.add(group.items.get(a).getItemDetailEntity().getUpc());
                }
            }
        }
        String result = "";
        if(!upcList.isEmpty()){
            // Gson writes ["123","456"]; stripping the quotes gives [123,456], so the UPCs go out
            // as bare JSON tokens. No UPCs give "", which the caller treats as nothing to send.
            result = new com.google.gson.Gson().toJson(upcList).replace("\"", "");
        }
        return result;
    }

    /** 根据product id刷新购物车和普通收藏中的商品 */
    final void applyUpcResponse(JSONArray data, List<ItemAttributeEntity> mItems, List<FavoriteGroup> list)
            throws JSONException {
        Map<String, String> upc_map = new HashMap<String, String>();
        Map<String, String> upc_supplieid_map = new HashMap<String, String>();
        // When two entries share a upc, the later one overwrites the earlier.
        for (int i = 0; i < data.length(); ++i) {
            upc_map.put(data.getJSONObject(i).getString("upc"), data.getJSONObject(i).getString("productId"));
            upc_supplieid_map.put(data.getJSONObject(i).getString("upc"), data.getJSONObject(i).getString("supplierId"));
        }
        for (int i = 0; i < mItems.size(); i++) {
            if (TextUtils.isEmpty(mItems.get(i).getItemDetailEntity().getProductId())) {
                String upc = mItems.get(i).getItemDetailEntity().getUpc();
                // A UPC missing from the response maps to null, and TextUtils.isEmpty still treats
                // that product id as empty.
                mItems.get(i).getItemDetailEntity().setProductId(upc_map.get(upc));
                mItems.get(i).getItemDetailEntity().setSupplierId(upc_supplieid_map.get(upc));
            }
        }

        for (int i = 0; i < list.size(); i++) {
            FavoriteGroup group = list.get(i);
            for (int a = 0; a < group.items.size(); a++) {
                String upc = group.items.get(a).getItemDetailEntity().getUpc();
                if (TextUtils.isEmpty(group.items.get(a).getItemDetailEntity().getProductId())) {
                    group.items.get(a).getItemDetailEntity().setProductId(upc_map.get(upc));
                    group.items.get(a).getItemDetailEntity().setSupplierId(upc_supplieid_map.get(upc));
                }
            }
        }
        // Must run before serialization so that removed items are not saved.
        removeEmptyItems(mItems, list);
        String cartVersion = new com.google.gson.Gson().toJson(mItems);
        PreferenceUtil.putString(getApplicationContext(), "cart", cartVersion);
        String favoriteVersion = new com.google.gson.Gson().toJson(list);
        PreferenceUtil.putString(getApplicationContext(), "favorite", favoriteVersion);
    }

    /*移除upc与productId均为空的item*/
    private void removeEmptyItems(List<ItemAttributeEntity> mItems, List<FavoriteGroup> list) {
        // A null list is skipped.
        if (mItems != null) {
            for (int i = 0; i < mItems.size(); i++) {
                if (TextUtils.isEmpty(mItems.get(i).getItemDetailEntity().getUpc())
                        && TextUtils.isEmpty(mItems.get(i).getItemDetailEntity().getProductId())) {
                    mItems.remove(i);
                    // Stepping back after a removal rechecks the item that shifted into this
                    // index. Example: in [A(empty), B], A is removed and i becomes -1; the loop
                    // increment returns to 0 and checks B.
                    i--;
                }
            }
        }
        if (list != null) {
            for (int i=0;i<list.size();i++){
                if (list.get(i).items != null){
                    for (int a=0;a<list.get(i).items.size();a++) {
                        if (TextUtils.isEmpty(list.get(i).items.get(a).getItemDetailEntity().getUpc())
                                && TextUtils.isEmpty(list.get(i).items.get(a).getItemDetailEntity().getProductId())) {
                            list.get(i).items.remove(a);
                            a--;
                        }
                    }
                }

            }
        }
    }

    final void showDataUpdateFailure() {
        // DataUpdateDialogCallback repeats updateUpcProductIds on retry and finishes on cancel.
        CommonUtils.showMapSettingDialog(this, getString(R.string.data_update_failure),
                getString(R.string.retry), getString(R.string.cancel), false, true, new DataUpdateDialogCallback(this));
    }

    /*检测软件更新*/
    final void checkAppVersion() {
        Logger.printError("checkAppVersion");
        // The result of the upgrade check goes to WelcomeUpgradeCallback.
        new UpgradeChecker(this).checkUpgrade(new WelcomeUpgradeCallback(this));
    }

    void showUpgradeDialog(UpgradeEntity entity) {
        // A new navigator and dialog are built on each call.
        WelcomeNavigatorImpl navigator = new WelcomeNavigatorImpl(this);
        UpgradeDialog dialog = new UpgradeDialog(this, entity, navigator);
        dialog.showIfNeeded();
    }

    private void requestConfig() {
        JSONObject object = new JSONObject();
        try {
            // The body is {"amount":"100"}, with the amount sent as a string; ShippingFeeCallback
            // handles the response.
            object.put("amount", "100");
        } catch (Exception e) {
            Logger.logException(e);
        }
        RequestManager manager=new RequestManager(this);
        manager.post(ApiEndpoints.deliveryFeeUrl(), object.toString(), new ShippingFeeCallback(this,this));
    }

    final void showNetworkErrorDialog() {
        // Created on first use and reused. Unlike showRetryDialog, show is not wrapped in a try.
        if (networkErrorDialog == null) {
            networkErrorDialog = new AlertDialogHelper(this, null, getString(R.string.dialog_network_exception),
                    getString(R.string.dialog_cancel), getString(R.string.try_again), new WelcomeDialogListener(this));
        }
        networkErrorDialog.show();
    }

    final void navigateNext() {
        // Starts the handler chain. With a store, message 0 is sent after 1500 ms. With no store
        // and allowNotification still at -1, the notification prompt comes first. Otherwise
        // message 0 is sent at once.
        Logger.printError("checkMapAbout");
        StoreEntity currentStore = StoreCache.getCurrentStore(getApplicationContext());
        if (currentStore.getStoreId() != 0) {
            handler.sendEmptyMessageDelayed(0, 1500);
        } else if (PreferenceUtil.getInt(this, "allowNotification") == -1) {    // -1代表还没有弹出允许框
            showNotificationDialog();
        } else {
            handler.sendEmptyMessage(0);
        }
    }

    /*询问用户是否允许消息推送*/
    private void showNotificationDialog() {
        // NotificationPermissionListener handles the user's answer.
        CommonUtils.showTitleDialog(this, getString(R.string.allow_notification_title),
                getString(R.string.allow_notification_msg), getString(R.string.allow), getString(R.string.donot_allow),
                true, new NotificationPermissionListener(this));
    }

    /**
     * 询问是否允许地理位置定位，locationAllow 0 允许，1不允许
     */
    final void showLocationPermissionDialog() {
        // Both answers store locationAllow and then send message 0, so the flow continues
        // whichever is chosen.
        CommonUtils.showMapSettingDialog(this, getString(R.string.allow_location),
                getString(R.string.allow), getString(R.string.donot_allow), true, false, new LocationPermissionCallback(this));
    }
}
