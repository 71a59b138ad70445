/*
 * Receives the outcome of the voucher fetch started by MyAvailableEvoucherActivity and writes it
 * straight into that activity's fields. Each method first checks that the activity is not
 * finishing, then dismisses its loading dialog. A list result marks the load as done and
 * preselects the first voucher when the order amount reaches its threshold. An error returns
 * request result 2 and closes the screen. clear opens the login screen with request code 602,
 * which onActivityResult handles.
 */
package cn.com.miroro.mobile.cart.orderSummary;

import android.app.Activity;
import android.content.Intent;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.login.walmart.LoginActivity;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.entity.EvoucherEntity;

import java.util.List;

class VoucherSelectCallback implements EvoucherListView {
	final MyAvailableEvoucherActivity activity;

	VoucherSelectCallback(MyAvailableEvoucherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void showEvouchers(List<EvoucherEntity> evoucherList) {
		if (!activity.isFinishing()) {
			activity.loadingDialog.dismiss();
			activity.voucherRequestResult = 1;
			activity.vouchers = evoucherList;
			if (activity.vouchers != null && !activity.vouchers.isEmpty()) {
				// Thresholds are compared as doubles; for example, an order of 50.00 against a
				// threshold of 30.00 makes the first voucher current, while a threshold of 80.00
				// leaves currentVoucherId unchanged.
				if (activity.vouchers.get(0).getThreshold().doubleValue() <= activity.orderAmount.doubleValue()) {
					activity.currentVoucherId = activity.vouchers.get(0).getVoucherId();
				}
				for (int i = 0; i < activity.vouchers.size(); i++) {
					// Only the first voucher, when eligible, is flagged selected, and the state is set to 1.
					if (i == 0 && activity.vouchers.get(0).getThreshold().doubleValue() <= activity.orderAmount.doubleValue()) {
						activity.voucherSelectState = 1;
						activity.vouchers.get(i).setSelected(true);
					} else {
						activity.vouchers.get(i).setSelected(false);
					}
				}
			}
			activity.refreshViews();
		}
	}

	@Override
	public void showError(int code, String msg) {
		if (!activity.isFinishing()) {
			activity.loadingDialog.dismiss();
			activity.voucherRequestResult = 2;
			CommonUtils.showShortToast(activity, activity.getString(R.string.poor_network));
			Intent intent = new Intent();
			intent.putExtra("voucherRequestResult", activity.voucherRequestResult);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}

	@Override
	public void clear() {
		if (!activity.isFinishing()) {
			activity.loadingDialog.dismiss();
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivityForResult(intent, 602);
		}
	}
}
