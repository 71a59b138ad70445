/*
 * Handles the version-check reply. When the repository's cached entity has data for the same
 * category and the same version, it is served as is; otherwise the template is downloaded with the
 * new version. Unparseable replies and request failures fall back to the cached entity through
 * notifyCategories.
 */
package cn.com.miroro.mobile.item.category;

import android.content.Context;
import android.text.TextUtils;

import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;

import org.json.JSONException;
import org.json.JSONObject;

class CategoryVersionCallback extends BusinessCallback {
    final CategoryRepository repository;
    private final String categoryId;
    private final String storeId;
    private final CategoryListener listener;

    CategoryVersionCallback(CategoryRepository repository, Context context,
                            String categoryId, String storeId,
                            CategoryListener callback) {
        super(context);
        this.repository = repository;
        this.categoryId = categoryId;
        this.storeId = storeId;
        this.listener = callback;
    }

    @Override
    public void onSuccess(String responseString) {
        try {
            JSONObject json = new JSONObject(responseString);
            // The version sits at data.version; a missing field goes to the catch, which serves
            // the cache.
            String version = json.getJSONObject("data").getString("version");
            Logger.printDebug("", "debug == categoryEntity.categoryId is " + this.repository.categoryEntity.categoryId + " , newCategoryId is " + this.categoryId + " , categoryEntity.categoryVersion is " + this.repository.categoryEntity.categoryVersion + " , newVersion is " + version);
            // All three conditions must hold for a cache hit. Example: cached version "3" and
            // reply "3" serve the cache, while reply "4" calls fetchOnlineCategories with "4"; an
            // empty cache fetches even when the versions match.
            if (!TextUtils.isEmpty(this.repository.categoryEntity.categoryData)
                    && this.repository.categoryEntity.categoryId.equals(this.categoryId)
                    && this.repository.categoryEntity.categoryVersion.equals(version)) {
                if (listener != null) {
                    listener.onLoaded(this.repository.categoryEntity.toMenuEntityList());
                }
            } else {
                this.repository.fetchOnlineCategories(this.storeId, this.categoryId, version, listener);
            }

        } catch (JSONException e) {
            Logger.logException(e);
            this.repository.notifyCategories(listener);
        }
    }

    @Override
    public void onFailure(ErrorType errorType,
                            int serverErrorCode, String serverErrorMessage) {
        this.repository.notifyCategories(listener);
    }
}
