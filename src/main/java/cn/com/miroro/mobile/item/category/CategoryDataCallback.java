/*
 * Handles the category template reply. It stores the new tree, version and store in the
 * repository's shared entity, persists that entity, and passes the parsed menu list to the
 * listener. A parse error or a request failure falls back to whatever the repository already
 * holds.
 */
package cn.com.miroro.mobile.item.category;

import android.content.Context;

import cn.com.miroro.mobile.common.PreferenceUtil;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CategoryDataCallback extends BusinessCallback {
    final CategoryRepository repository;
    private final String categoryId;
    private final String storeId;
    private final CategoryListener listener;

    CategoryDataCallback(CategoryRepository repository, Context context,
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
            // Throws while the entity is still unchanged when data or its categoryOnline array is
            // missing.
            JSONArray subEntries = json.getJSONObject("data").getJSONArray("categoryOnline");
            repository.categoryEntity.categoryId = categoryId;
            // The version comes from top-level dataVersion; if that is missing, categoryId has
            // already been overwritten by the time the fallback runs.
            repository.categoryEntity.categoryVersion = json.getString("dataVersion");
            repository.categoryEntity.categoryData = subEntries.toString();
            repository.storeId = storeId;
            Gson gson = new Gson();
            String jsonEntity = gson.toJson(repository.categoryEntity);
            // Saved under the same key that loadCachedEntity reads, so a later check that finds a
            // matching version can serve it without a download.
            PreferenceUtil.putString(repository.context, "categoryData" + categoryId, jsonEntity);
            if (listener != null) {
                listener.onLoaded(repository.categoryEntity.toMenuEntityList());
            }
        } catch (JSONException e) {
            repository.notifyCategories(listener);
        }
    }

    @Override
    public void onFailure(ErrorType errorType,
                            int serverErrorCode, String serverErrorMessage) {
        repository.notifyCategories(listener);
    }
}
