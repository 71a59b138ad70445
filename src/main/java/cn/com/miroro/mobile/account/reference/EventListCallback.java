/*
 * Handles the event-list reply by clearing the activity's shared events list and refilling it from
 * data.events. It then switches between the list and the empty-state layout and tells the adapter
 * to redraw. A failed request shows a toast and closes the activity, and an unauthorized reply
 * opens the login screen for result with request code 1234. loadEventList creates it, after login
 * or after the server refuses a share.
 */
package cn.com.miroro.mobile.account.reference;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.login.walmart.LoginActivity;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class EventListCallback extends BusinessCallback {
	final ReferenceActivity activity;

	EventListCallback(ReferenceActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String responseString) {
		try {
			JSONObject json = new JSONObject(responseString);
			JSONObject data = json.getJSONObject("data");
			JSONArray events = data.getJSONArray("events");
			// A reload (after a refused share) replaces the list rather than adding to it.
			activity.events.clear();
			// An empty array shows the empty-state layout and sets noEvents, so that going back
			// from the share panel restores this layout instead of the list.
			if (events.length() <= 0) {
				activity.listView.setVisibility(View.GONE);
				activity.shareLayout.setVisibility(View.GONE);
				activity.noEventLayout.setVisibility(View.VISIBLE);
				activity.noEvents = true;
			} else {
				activity.listView.setVisibility(View.VISIBLE);
				activity.shareLayout.setVisibility(View.GONE);
				activity.noEventLayout.setVisibility(View.GONE);
				for (int i = 0; i < events.length(); ++i) {
					JSONObject eventObject = events.getJSONObject(i);
					// Each array element is turned back into text and mapped onto EvoucherEntity
					// by Gson through its field names.
					EvoucherEntity event = new Gson().fromJson(eventObject.toString(), EvoucherEntity.class);
					activity.events.add(event);
				}
			}
		} catch (JSONException exception) {
			Logger.logException(exception);
		}
		// Runs even after a parse failure, so the adapter matches whatever the list holds,
		// including a partly filled list when parsing stopped midway.
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(ErrorType errorType, int code, String description) {
		CommonUtils.showShortToast(activity, activity.getString(R.string.home_page_network_exception));
		activity.finish();
	}

	@Override
	protected void handleUnauthorized() {
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivityForResult(intent, 1234);
	}
}
