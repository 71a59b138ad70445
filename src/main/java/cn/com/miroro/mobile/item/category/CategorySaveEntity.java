/*
 * Holds one category's cached data: its id, its version and the raw JSON text of its category
 * array. The text is kept as a string so Gson can save it and it can be parsed on demand.
 * toMenuEntityList turns it into a tree of MenuEntity objects.
 */
package cn.com.miroro.mobile.item.category;

import android.text.TextUtils;

import cn.com.miroro.mobile.item.category.menu.MenuEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategorySaveEntity implements Serializable{
    public String categoryId, categoryVersion, categoryData;

    public CategorySaveEntity() {

    }

    public CategorySaveEntity(String categoryId, String categoryVersion,
                              String cateGoryData) {
        this.categoryId = categoryId;
        this.categoryVersion = categoryVersion;
        this.categoryData = cateGoryData;
    }


    /**
     * Never returns null: empty text, or a JSON error even in one nested entry, gives an empty
     * list.
     */
    public List<MenuEntity> toMenuEntityList(){
        List<MenuEntity> entries = null;
        if(TextUtils.isEmpty(categoryData)){
            entries = new ArrayList<MenuEntity>();
        } else {
            try {
                entries = getCategoryList(new JSONArray(categoryData));
            } catch (JSONException e) {
                entries = new ArrayList<MenuEntity>();
            }
        }
        return entries;
    }

    /**
     * categoryId and categoryOnlineDesc are required, and imageUri defaults to an empty string.
     * Children are parsed recursively from categoryOnline and stay null, not empty, when that key
     * is absent.
     */
    private MenuEntity getCategoryEntity(JSONObject object) throws JSONException {
        String categoryID = object.getString("categoryId");
        String categoryName = object.getString("categoryOnlineDesc");
        String imgUri = object.has("imageUri") ? object.getString("imageUri") : "";
        List<MenuEntity> subEntries = null;
        if(object.has("categoryOnline")){
            subEntries = getCategoryList(object.getJSONArray("categoryOnline"));
        }
        return new MenuEntity(categoryID, categoryName, imgUri, subEntries);
    }

    private List<MenuEntity> getCategoryList(JSONArray subEntries) throws JSONException{
        List<MenuEntity> entries = new ArrayList<MenuEntity>();
        for(int i = 0; i < subEntries.length(); ++i) {
            entries.add(getCategoryEntity(subEntries.getJSONObject(i)));
        }
        return entries;
    }

}
