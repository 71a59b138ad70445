/*
 * Reads the filter_sort.json asset and parses it with Gson into a list of filter groups, passing
 * FilterGroupListToken so the generic element type is preserved. A failure while opening or
 * parsing is logged and returns null instead of throwing, so callers must handle a null list.
 */
package cn.com.miroro.mobile.item.search;

import android.content.res.AssetManager;

import cn.com.miroro.mobile.appsetting.AppSettingModel.FilterGroupEntity;
import cn.com.miroro.mobile.common.log.Logger;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class FilterGroupLoader {

	private static final String	TAG	= FilterGroupLoader.class.getName();

	private FilterGroupLoader() {
	}

	public static List<FilterGroupEntity> loadFilterGroups(AssetManager assets) {
		List<FilterGroupEntity> filterGroups = null;

		Gson gson = new Gson();
		InputStream amStream = null;
		BufferedReader reader = null;
		Exception exception = null;

		try {
			amStream = assets.open("filter_sort.json");
			TypeToken<ArrayList<FilterGroupEntity>> typeToken = new FilterGroupListToken();
			reader = new BufferedReader(new InputStreamReader(amStream));
			filterGroups = gson.fromJson(reader, typeToken.getType());
		} catch (Exception e) {
			exception = e;
			Logger.printInfo(
					TAG,
					String.format(
							"Failed to parse the filter and sort from asserts/%s",
							"filter_sort.json"));
			Logger.logException(exception);
			filterGroups = null;
		} finally {
			// Both the asset stream and the reader wrapping it are closed. An IOException while
			// closing is swallowed, so it cannot replace the parsed result or the null.
			try {
				if (amStream != null)
					amStream.close();
				if (reader != null)
					reader.close();
			} catch (IOException ex) {
			}
		}

		return filterGroups;
	}
}
