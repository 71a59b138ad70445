/*
 * Stores and reads the dictionary array, which is kept as one JSON string in preferences. It looks
 * up the entry whose "name" is "FTZ_Store" to read its "value" and "desc". Each lookup re-reads
 * and re-parses the whole stored array. JSON failures are logged and turned into an empty result
 * rather than thrown.
 */
package cn.com.miroro.mobile.store;

import android.content.Context;

import cn.com.miroro.mobile.common.PreferenceUtil;
import cn.com.miroro.mobile.common.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FtzDictionary {
    private final static String tag = FtzDictionary.class.getSimpleName();

    public static void saveDictionaryJson(Context context, String allDictionary) {
        PreferenceUtil.putString(context, "key_dictionaries", allDictionary);

    }

    public static JSONArray loadDictionaries(Context context) {
        JSONArray allDictionary;
        try {
            // Text that is not a JSON array makes the constructor throw, and the catch substitutes
            // an empty array.
            allDictionary = new JSONArray(PreferenceUtil.getString(context, "key_dictionaries"));
        } catch (JSONException e) {
            allDictionary = new JSONArray();
            Logger.printInfo(tag, e.toString());
        }
        return allDictionary;
    }

    private static JSONObject findFtzStoreEntry(Context context) {
        JSONObject jsonObject;
        JSONArray allDictionary = loadDictionaries(context);
        try {
            // The first match is returned, so a later duplicate "FTZ_Store" entry is ignored. An
            // element that is not an object throws and ends the search.
            for (int i = 0; i < allDictionary.length(); i++) {
                jsonObject = allDictionary.getJSONObject(i);
                if (jsonObject.has("name")) {
                    if (jsonObject.getString("name").equals("FTZ_Store")) {
                        return jsonObject;
                    }
                }
            }
        } catch (JSONException e) {
            Logger.printInfo(tag, e.toString());
        }
        // An empty object when no entry matches makes the callers' getString throw, so they fall
        // back to "".
        return new JSONObject();
    }

    public static String getFtzStoreValue(Context context) {
        String ftz_store = "";
        try {
            ftz_store = findFtzStoreEntry(context).getString("value");
        } catch (JSONException e) {
            Logger.printInfo(tag, e.toString());
        }
        return ftz_store;
    }

    public static String getFtzStoreDesc(Context context) {
        String desc = "";
        try {
            desc = findFtzStoreEntry(context).getString("desc");
        } catch (JSONException e) {
            Logger.printInfo(tag, e.toString());
        }
        return desc;
    }
}
