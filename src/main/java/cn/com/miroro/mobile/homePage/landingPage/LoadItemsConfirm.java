/*
 * Starts the landing-page request when its dialog manager calls back. It shows the loading state,
 * builds an ItemsCallback around the same dialog and reader, and posts to the activity's
 * targetUrl.
 */
package cn.com.miroro.mobile.homePage.landingPage;

import cn.com.miroro.mobile.MainTabActivity;
import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.common.dialog.ActionListener;
import cn.com.miroro.mobile.common.dialog.DialogManager;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.networkAccess.RequestManager;
import cn.com.miroro.mobile.common.parser.JsonFieldReader;

class LoadItemsConfirm implements ActionListener {

	final ItemSolutionActivity activity;

	private final DialogManager dialog;

	private final JsonFieldReader tracker;

	LoadItemsConfirm(ItemSolutionActivity activity, DialogManager dialog, JsonFieldReader tracker) {
		this.activity = activity;
		this.dialog = dialog;
		this.tracker = tracker;
	}

	@Override
	public void onAction() {
		// Shown before posting. ItemsCallback hides it on success or replaces it with the
		// network-error state on failure.
		dialog.showLoading();
		RequestManager requestManager = new RequestManager(activity);
		BusinessCallback callback = new ItemsCallback(this, activity, dialog, tracker);
		if (MainTabActivity.isDebugMode()) {
			int storeId = StoreCache.getFtzStore(activity).getStoreId();
			requestManager.setTimeouts(storeId, storeId);
		}
		requestManager.post(activity.targetUrl, callback);
	}

}
