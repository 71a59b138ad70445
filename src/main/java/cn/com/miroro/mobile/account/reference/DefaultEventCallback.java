/*
 * Handles the reply to the default-event request. On success it maps the "data" object into an
 * event, keeps it as the activity's default event and shows it with the share dialog. On failure
 * it shows either the empty-state layout (code 1000) or a network-error toast. It writes straight
 * into the activity's package-visible fields and views.
 */
package cn.com.miroro.mobile.account.reference;

import android.content.Context;
import android.view.View;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

class DefaultEventCallback extends BusinessCallback {
	final ReferenceActivity activity;

	DefaultEventCallback(ReferenceActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String responseString) {
		try {
			JSONObject json = new JSONObject(responseString);
			JSONObject data = json.getJSONObject("data");
			activity.defaultEvent = new Gson().fromJson(data.toString(), EvoucherEntity.class);
			// defaultEvent is stored before it is shown, so the activity's share button can reuse
			// the same event later.
			activity.showEvent(activity.defaultEvent, true);
		} catch (JSONException exception) {
			// Malformed JSON or a reply without data is logged, not shown as a toast.
			Logger.logException(exception);
		}
	}

	@Override
	public void onFailure(ErrorType errorType, int code, String description) {
		if (1000 == code) { // 没有引荐
			// Hides both the list and the share panel, so only the empty-state layout stays on
			// screen.
			activity.noEventLayout.setVisibility(View.VISIBLE);
			activity.listView.setVisibility(View.GONE);
			activity.shareLayout.setVisibility(View.GONE);
		} else {
			CommonUtils.showShortToast(activity, activity.getString(R.string.home_page_network_exception));
		}
	}
}
