/*
 * Reads typed values from org.json objects without throwing: a null object, a missing key or a
 * failed conversion gives a default instead. The defaults are an empty JSONArray or JSONObject,
 * "", 0, 0.00, false or an empty int array. Callers therefore cannot tell a missing field from one
 * that holds that default value.
 */
package cn.com.miroro.mobile.common.parser;

import com.google.gson.Gson;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonFieldReader {

	public JSONArray getJsonArray(JSONObject jsonObject, String jsonArrayName) {
		// has() is checked first so that a missing key never reaches the throwing getter.
		if ((jsonObject != null) && jsonObject.has(jsonArrayName)) {
			try {
				return jsonObject.getJSONArray(jsonArrayName);
			} catch (JSONException e) {
				logError("get JSONArray named \"" + jsonArrayName + "\" failed");
			} catch (Exception e) {
				logError("get JSONArray named \"" + jsonArrayName + "\" failed");
			}
			return new JSONArray();
		} else {
			logError("no JSONArray named \"" + jsonArrayName + "\"");
			return new JSONArray();
		}
	}

	public JSONObject getJsonObject(JSONObject jsonObject, String jsonObjectName) {
		if ((jsonObject != null) && jsonObject.has(jsonObjectName)) {
			try {
				return jsonObject.getJSONObject(jsonObjectName);
			} catch (JSONException e) {
				logError("get JSONObject named \"" + jsonObjectName
						+ "\" failed");
			} catch (Exception e) {
				logError("get JSONObject named \"" + jsonObjectName
						+ "\" failed");
			}
			return new JSONObject();
		} else {
			logError("no JSONObject named \"" + jsonObjectName + "\"");
			return new JSONObject();
		}
	}

	public String getString(JSONObject jsonObject, String key) {
		if ((jsonObject != null) && jsonObject.has(key)) {
			try {
				String ret = jsonObject.getString(key);
				// A JSON null is read back by getString as the text "null", so it is mapped to ""
				// like a missing value.
				if ((ret == null) || ret.equals("null")) {
					return "";
				} else {
					return ret;
				}
			} catch (JSONException e) {
				logError("get String named \"" + key + "\" failed");
			} catch (Exception e) {
				logError("get String named \"" + key + "\" failed");
			}
			return "";
		} else {
			logError("no String named \"" + key + "\"");
			return "";
		}
	}

	public BigDecimal getBigDecimal(JSONObject jsonObject, String key) {
		if ((jsonObject != null) && jsonObject.has(key) && !jsonObject.toString().equals("null")) {
			try {
				String ret = jsonObject.getString(key);
				// A number or numeric string parses directly; a JSON null or non-numeric text
				// makes the constructor throw, and 0.00 is returned.
				return new BigDecimal(ret);
			}catch (Exception e) {
				logError("get String named \"" + key + "\" failed");
			} 
			// The default has scale 2, matching the money values read here.
			return new BigDecimal("0.00");
		} else {
			logError("no String named \"" + key + "\"");
			return new BigDecimal("0.00");
		}
	}
	
	public int getInt(JSONObject jsonObject, String key) {
		if ((jsonObject != null) && jsonObject.has(key)) {
			try {
				// JSONObject.getInt also accepts numeric strings and truncates fractions, so "12"
				// and 12.7 both give 12.
				return jsonObject.getInt(key);
			} catch (JSONException e) {
				logError("get int named \"" + key + "\" failed");
			} catch (Exception e) {
				logError("get int named \"" + key + "\" failed");
			}
		} else {
			logError("no int named \"" + key + "\"");
		}
		return 0;
	}

	public double getDouble(JSONObject jsonObject, String key) {
		if ((jsonObject != null) && jsonObject.has(key)) {
			try {
				return jsonObject.getDouble(key);
			} catch (JSONException e) {
				logError("get double named \"" + key + "\" failed");
			} catch (Exception e) {
				logError("get double named \"" + key + "\" failed");
			}
		} else {
			logError("no double named \"" + key + "\"");
		}
		return 0;
	}

	public long getLong(JSONObject jsonObject, String key) {
		if ((jsonObject != null) && jsonObject.has(key)) {
			try {
				return jsonObject.getLong(key);
			} catch (JSONException e) {
				logError("get long named \"" + key + "\" failed");
			} catch (Exception e) {
				logError("get long named \"" + key + "\" failed");
			}
		} else {
			logError("no long named \"" + key + "\"");
		}
		return 0;
	}

	public boolean getBoolean(JSONObject jsonObject, String key) {
		if ((jsonObject != null) && jsonObject.has(key)) {
			try {
				return jsonObject.getBoolean(key);
			} catch (JSONException e) {
				logError("get boolean named \"" + key + "\" failed");
			} catch (Exception e) {
				logError("get boolean named \"" + key + "\" failed");
			}
		} else {
			logError("no boolean named \"" + key + "\"");
		}
		return false;
	}

	public int[] getIntArray(JSONObject jsonObject, String key) {
		if ((null != jsonObject) && jsonObject.has(key)) {
			try {
				JSONArray jsonArray = jsonObject.getJSONArray(key);
				String jsonArrayJsonString = jsonArray.toString();
				// Gson converts the array text to primitives; a non-integer element such as 1.5
				// throws and yields an empty array.
				int[] intArray = new Gson().fromJson(
						jsonArrayJsonString, int[].class);
				return intArray;
			} catch (JSONException e) {
				logError("get int array named \"" + key + "\" failed");
			} catch (Exception e) {
				logError("get int array named \"" + key + "\" failed");
			}
		} else {
			logError("no int array named \"" + key + "\"");
		}
		return new int[] {};
	}

	private void logError(String message) {
		// intentionally does nothing
	}
}
