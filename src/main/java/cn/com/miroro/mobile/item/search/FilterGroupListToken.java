/*
 * Captures the generic type ArrayList of filter groups so Gson can deserialize JSON into that list
 * type.
 */
package cn.com.miroro.mobile.item.search;

import cn.com.miroro.mobile.appsetting.AppSettingModel.FilterGroupEntity;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class FilterGroupListToken extends
		TypeToken<ArrayList<FilterGroupEntity>> {

}
