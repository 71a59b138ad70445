/*
 * Static helpers over the default SharedPreferences for int, long, String, boolean and JSON
 * values. The preferences object is fetched lazily from whichever context arrives first and is
 * then shared by every later call. Each write is committed synchronously. JSON objects and arrays
 * are stored as their string forms and parsed back on read, and a read falls back to an empty
 * value instead of failing.
 */
package cn.com.miroro.mobile.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import cn.com.miroro.mobile.common.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 存储工具类
public class PreferenceUtil {
	/**
	 * Once this is set, the context passed to later calls is ignored, so every read and write uses
	 * the same default preferences.
	 */
	private static SharedPreferences preferences;

	private static void initPreferences(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * 以int型保存数据
	 */
	public static void putInt(Context context, String key, int val) {
		if (null == preferences) {
			initPreferences(context);
		}

		// commit() blocks until the write is persisted, and its success flag is discarded. The
		// other put methods and remove do the same.
		preferences.edit().putInt(key, val).commit();
	}

	/**
	 * 以int型数据读取
	 */
	public static int getInt(Context context, String key) {
		if (null == preferences) {
			initPreferences(context);
		}

		// A missing key reads as -1, which looks the same as a stored -1. getIntWithDefault lets
		// the caller choose a different sentinel.
		return preferences.getInt(key, -1);
	}

	public static int getIntWithDefault(Context context, String key, int defValure) {
		if (null == preferences) {
			initPreferences(context);
		}

		return preferences.getInt(key, defValure);
	}

	/**
	 * 以long型保存数据
	 */
	public static void putLong(Context context, String key, long val) {
		if (null == preferences) {
			initPreferences(context);
		}

		preferences.edit().putLong(key, val).commit();
	}

	/**
	 * 以long型数据读取
	 */
	public static long getLong(Context context, String key) {
		if (null == preferences) {
			initPreferences(context);
		}

		// A missing key reads as 0.
		return preferences.getLong(key, 0);
	}

	/**
	 * 以String型数据存储
	 */
	public static void putString(Context context, String key, String val) {
		if (null == preferences) {
			initPreferences(context);
		}

		preferences.edit().putString(key, val).commit();
	}
	
	/**
	 * remove 数据存储
	 */
	public static void remove(Context context, String key) {
		if (null == preferences) {
			initPreferences(context);
		}

		preferences.edit().remove(key).commit();
	}

	/**
	 * 以String型数据读取
	 */
	public static String getString(Context context, String key) {
		if (null == preferences) {
			initPreferences(context);
		}

		// A missing key reads as the empty string, and the JSON readers below treat that as
		// absent.
		return preferences.getString(key, "");
	}

	/**
	 * 以boolean型数据保存
	 */
	public static void putBoolean(Context context, String key, boolean val) {
		if (null == preferences) {
			initPreferences(context);
		}

		preferences.edit().putBoolean(key, val).commit();
	}

	/**
	 * 以boolean型读取
	 */
	public static boolean getBoolean(Context context, String key) {
		if (null == preferences) {
			initPreferences(context);
		}

		return preferences.getBoolean(key, false);
	}

	/**
	 * 以JsonObject型保存数据
	 *
	 * @param context Context
	 * @param key JsonObject的Key
	 * @param val JsonObject对象
	 */
	public static void putJsonObject(Context context, String key, JSONObject val) {
		// val must be non-null. Its compact JSON text is what getJsonObject parses back.
		putString(context, key, val.toString());
	}

	public static JSONObject getJsonObject(Context context, String key){
		try {
			// Missing or empty text gives a new empty object. Text that cannot be parsed is logged
			// and also gives an empty object, so callers never receive null.
			return TextUtils.isEmpty(getString(context, key)) ? new JSONObject() : new JSONObject(getString(context, key));
		} catch (JSONException e) {
			Logger.logException(e);
		}
		return new JSONObject();
	}

	/**
	 * 以JsonArray型保存数据
	 *
	 * @param context Context
	 * @param key JsonArray的Key
	 * @param val JsonArray对象
	 */
	public static void putJsonArray(Context context, String key, JSONArray val){
		putString(context, key, val.toString());
	}

	/**
	 * 以JsonArray型获取数据
	 *
	 * @param context Context
	 * @param key JsonArray的Key
	 * @return JsonArray对象
	 */
	public static JSONArray getJsonArray(Context context, String key) {
		try {
			String s = getString(context, key);
			// Follows the same fallback rules as getJsonObject: empty or malformed stored text
			// gives an empty array.
			return TextUtils.isEmpty(s) ? new JSONArray() : new JSONArray(s);
		} catch (JSONException e) {
			Logger.logException(e);
		}
		return new JSONArray();
	}
}
