/*
 * Supplies a category menu tree for a store and category, cached as Gson JSON in preferences under
 * "categoryData" plus the category id. Each request first asks the server for the current version.
 * CategoryVersionCallback then either serves the cached entity or calls fetchOnlineCategories,
 * whose CategoryDataCallback updates categoryEntity and storeId and persists them. Failures end in
 * notifyCategories, which serves the cached copy. The callbacks write the package-private fields
 * directly, so those fields reflect the last completed reply.
 */
package cn.com.miroro.mobile.item.category;

import android.content.Context;
import android.text.TextUtils;

import cn.com.miroro.mobile.MainTabActivity;
import cn.com.miroro.mobile.common.PreferenceUtil;
import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.networkAccess.RequestManager;
import cn.com.miroro.mobile.common.parser.ApiEndpoints;

import com.google.gson.Gson;

public class CategoryRepository {

    Context context;
    String storeId;
    private String categoryId;
    /**
     * Always assigned from loadCachedEntity, so it is never null, though it may hold only a
     * category id.
     */
    CategorySaveEntity categoryEntity;

    public CategoryRepository(Context context,
                              String storeId, String categoryId) {
        this.context = context;
        this.storeId = storeId;
        this.categoryId = categoryId;
        // A null or empty id falls back to category "1", just as in getCategoryData.
        if (TextUtils.isEmpty(this.categoryId)) {
            this.categoryId = "1";
        }
        this.categoryEntity = loadCachedEntity(this.categoryId);
    }

    public String getCategoryVersion() {
        return categoryEntity != null && categoryEntity.categoryVersion != null ? categoryEntity.categoryVersion : "";
    }

    /**
     * Checks the version again for the current store, using the category id stored in the cached
     * entity.
     */
    public void reload(CategoryListener listener) {
        requestCategoryVersion(storeId, categoryEntity.categoryId, listener);
    }

    /**
     * With the same store and category, serves the cache directly, or checks the version when the
     * cache has no data; on that direct path the listener must be non-null. Otherwise switches to
     * the new store and category and always checks the version, so moving from store A to B keeps
     * the cached menu for the category but asks the server again.
     */
    public void getCategoryData(String newStoreId, String newCateGoryId, CategoryListener listener) {
        Logger.printDebug("", "debug getCategoryData newStoreId is " + newStoreId + ",newCategoryId is " + newCateGoryId);
        if(TextUtils.isEmpty(newCateGoryId)){
            newCateGoryId = "1";
        }
        boolean isNeedRefresh = false;
        if (storeId != null && storeId.equals(newStoreId)) {
            if (categoryId != null && categoryId.equals(newCateGoryId)) {
                categoryEntity = loadCachedEntity(newCateGoryId);
                if(TextUtils.isEmpty(categoryEntity.categoryData)){
                    requestCategoryVersion(newStoreId, newCateGoryId, listener);
                }else {
                    listener.onLoaded(categoryEntity.toMenuEntityList());
                }
            } else {
                isNeedRefresh = true;
            }
        } else {
            isNeedRefresh = true;
        }
        if (isNeedRefresh) {
            // Updated before any reply arrives, so a second call with the same arguments takes the
            // same-store branch.
            storeId = newStoreId;
            categoryId = newCateGoryId;
            categoryEntity = loadCachedEntity(newCateGoryId);
            requestCategoryVersion(newStoreId, newCateGoryId, listener);
        }

    }

    private void requestCategoryVersion(String storeId, String categoryId, CategoryListener listener) {
        String url = ApiEndpoints.categoryVersionUrl(categoryId);
        RequestManager requester = new RequestManager(context);
        BusinessCallback callback = new CategoryVersionCallback(this,
                context, categoryId, storeId, listener);
        if (MainTabActivity.isDebugMode()) {
            int timeout = StoreCache.getFtzStore(context).getStoreId();
            requester.setTimeouts(timeout, timeout);
        }
        requester.post(url, callback);
    }

    /**
     * Appends ?v= and the version to the template URL, so each new version requests a distinct
     * URL.
     */
    final void fetchOnlineCategories(String storeId, String categoryId, String version, CategoryListener listener) {
        String url = ApiEndpoints.categoryTemplateUrl(categoryId);
        RequestManager requester = new RequestManager(context);
        BusinessCallback callback = new CategoryDataCallback(this,
                context, categoryId, storeId, listener);
        if (MainTabActivity.isDebugMode()) {
            int timeout = StoreCache.getFtzStore(context).getStoreId();
            requester.setTimeouts(timeout, timeout);
        }
        url = url + "?v=" + version;
        requester.get(url, callback);
    }

    /**
     * Delivers the cached menu list, which is empty when nothing has been cached; onNoData runs
     * only when categoryEntity is null.
     */
    final void notifyCategories(CategoryListener listener) {
        if (listener != null && categoryEntity != null) {
            listener.onLoaded(categoryEntity.toMenuEntityList());

        } else if (listener != null && categoryEntity == null) {
            listener.onNoData();
        }
    }

    /**
     * Never returns null: a missing or unparseable stored string gives a fresh entity that holds
     * only categoryId, and parse errors are swallowed.
     */
    private CategorySaveEntity loadCachedEntity(String categoryId) {
        String json = PreferenceUtil.getString(context, "categoryData" + categoryId);
        CategorySaveEntity entity = null;
        try {
            Gson gson = new Gson();
            entity = gson.fromJson(json, CategorySaveEntity.class);
        } catch (Exception e) {
            // ignore.
        }
        if(entity == null) {
            entity = new CategorySaveEntity();
            entity.categoryId = categoryId;
        }
        return entity;
    }

}
