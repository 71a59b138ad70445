/*
 * Handles the landing-page reply. On success it parses the JSON and fills the activity's header,
 * zoom-image list and item list; on failure it switches the dialog manager to its network-error
 * state. Each step writes straight into ItemSolutionActivity fields, reached through the
 * LoadItemsConfirm that created this callback.
 */
package cn.com.miroro.mobile.homePage.landingPage;

import android.content.Context;
import android.text.TextUtils;

import cn.com.miroro.mobile.common.WalmartConfig;
import cn.com.miroro.mobile.common.dialog.DialogManager;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.common.entity.ItemDetailEntity;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.parser.JsonFieldReader;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ItemsCallback extends BusinessCallback {

	final LoadItemsConfirm confirm;

	private final DialogManager dialog;

	private final JsonFieldReader tracker;

	ItemsCallback(LoadItemsConfirm confirm, Context context, DialogManager dialog, JsonFieldReader tracker) {
		super(context);
		this.confirm = confirm;
		this.dialog = dialog;
		this.tracker = tracker;
	}

	@Override
	public void onSuccess(String content) {
		// Loading is hidden before any parsing, so each early return below leaves an empty page
		// without a spinner.
		dialog.hideLoading();
		if (TextUtils.isEmpty(content)) {
			return;
		}
		try {
			JSONObject resultObject = new JSONObject(content);

			JSONObject data = tracker.getJsonObject(resultObject, "data");
			if (data == null || TextUtils.isEmpty(data.toString())) {
				return;
			}
			
			confirm.activity.imageUri = tracker.getString(data, "imageUri");
			confirm.activity.title = tracker.getString(data, "title");

			confirm.activity.headerView.bind(confirm.activity.imageUri, confirm.activity.title);
			
			confirm.activity.imageUrls = new ArrayList<String>();
			// The "ios4-6" and "ios6plus" tokens in the image path are replaced by the configured
			// home image segment, as SolutionHeader.bind does, so the dialog and the header load
			// the same image.
			String total = confirm.activity.imageUri.replace("ios4-6", WalmartConfig.getInstance(confirm.activity).getHomeImageUrl())
					.replace("ios6plus", WalmartConfig.getInstance(confirm.activity).getHomeImageUrl());
			confirm.activity.imageUrls.add("http://mobile.shop.example/image/" + total);
			confirm.activity.imageDialog.getImagePager().setImageUrlList(confirm.activity.imageUrls);

			JSONArray subgroups = tracker.getJsonArray(data, "subgroups");
			if (subgroups == null || subgroups.length() <= 0) {
				return;
			}

			// The items of each subgroup are appended in order. A subgroup without items is
			// skipped, and its title is never shown.
			for (int i = 0; i < subgroups.length(); i++) {
				JSONObject jsonObject = subgroups.getJSONObject(i);

				boolean isFirst = true;
				String groupTitle = tracker.getString(jsonObject, "title");
				JSONArray itemList = tracker.getJsonArray(jsonObject, "itemsList");
				if (itemList == null || itemList.length() <= 0) {
					continue;
				}
				for (int j = 0; j < itemList.length(); j++) {
					JSONObject itemObject = itemList.getJSONObject(j);
					
					Gson gson = new Gson();
					ItemDetailEntity itemDetailEntity = gson.fromJson(itemObject.toString(), ItemDetailEntity.class);
					ItemAttributeEntity item = new ItemAttributeEntity(itemDetailEntity);

					// Only the first item of each subgroup carries the title. A group of three
					// gives it to item 0, leaving items 1 and 2 without one.
					if (isFirst) {
						isFirst = false;
						item.groupTitle = groupTitle;
					}
					confirm.activity.items.add(item);
				}
				// Favorites are re-marked and the adapter notified after each subgroup, so the
				// list grows group by group.
				confirm.activity.refreshFavorites();
			}

		} catch (JSONException e) {
			// A malformed entry stops parsing, and any items added before it stay in the list.
			Logger.logException(e);
		}
	}

	@Override
	public void onFailure(BusinessCallback.ErrorType errorType, int errorCode, String errorMsg) {
		dialog.showNetworkError();
	}

}
