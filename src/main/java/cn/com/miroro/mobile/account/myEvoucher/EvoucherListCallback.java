/*
 * Network callback for the voucher list request of MyEvoucherActivity, writing straight into that
 * activity's package-visible fields. On success it shows the list header and footer, parses the
 * response into activity.evoucherList, sorts it into tabs with classifyEvoucher and redraws the
 * current tab with showTab. A failure shows a toast and closes the activity; an unauthorized reply
 * clears the saved token and opens LoginActivity for a result.
 */
package cn.com.miroro.mobile.account.myEvoucher;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.login.walmart.LoginActivity;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.entity.UserInfoEntity;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;
import cn.com.miroro.mobile.common.parser.ResponseParser;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

class EvoucherListCallback extends BusinessCallback {
	final MyEvoucherActivity activity;

	EvoucherListCallback(MyEvoucherActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		activity.loadingDialog.dismiss();
		// loadEvoucher hid the header and footer while loading; they are shown again before
		// parsing, so they appear even if the JSON is bad.
		activity.footView.setVisibility(View.VISIBLE);
		activity.headView.setVisibility(View.VISIBLE);
		try {
			JSONObject jsonObject = new JSONObject(response);
			Logger.printDebug("MyEvoucherActivity", "优惠券数据：" + response);
			// A nonzero error leaves the earlier lists and tab as they were; a malformed body is
			// only logged.
			if (jsonObject.getInt("error") == 0) { // 返回成功时，解析数据
				// parseEvouchers gets a zero BigDecimal as its third argument.
				activity.evoucherList = ResponseParser.parseEvouchers(activity,
						response, new BigDecimal("0.00"));
				Logger.printDebug("evoucherlist:",
						activity.evoucherList.toString());
				// classifyEvoucher must run before showTab, because showTab reads the three lists
				// it builds.
				activity.classifyEvoucher(activity.evoucherList);
				activity.showTab(activity.currentTab);
			}
		} catch (JSONException e) {
			Logger.logException(e);
		}
	}

	@Override
	public void onFailure(ErrorType errType, int errCode, String userTip) {
		activity.loadingDialog.dismiss();
		CommonUtils.showShortToast(activity,
				activity.getString(R.string.poor_network));
		activity.finish();
	}

	@Override
	protected void handleUnauthorized() {
		activity.loadingDialog.dismiss();
		UserInfoEntity userInfo = UserInfoEntity.getInstance(activity);
		userInfo.setToken("");
		Intent intent = new Intent(activity, LoginActivity.class);
		// 8888 is the request code that MyEvoucherActivity.onActivityResult checks to decide
		// between reloading and closing after login.
		activity.startActivityForResult(intent,
				8888);
	}
}
