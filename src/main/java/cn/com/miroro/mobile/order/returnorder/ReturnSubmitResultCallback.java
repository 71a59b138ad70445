/*
 * Turns the submission outcome into UI. Success hides loading, shows a toast, flags the order list
 * for reload and closes ReturnActivity. Failure shows the dialog's network-error state.
 */
package cn.com.miroro.mobile.order.returnorder;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.dialog.DialogManager;
import cn.com.miroro.mobile.order.list.OrderListService;

class ReturnSubmitResultCallback implements ReturnSubmitListener {

	final ReturnSubmitCallback submitCallback;
	private final DialogManager dialog;

	ReturnSubmitResultCallback(ReturnSubmitCallback submitCallback, DialogManager dialog) {

		this.submitCallback = submitCallback;
		this.dialog = dialog;
	}

	@Override
	public void onSubmitSuccess(ReturnResponseEntity response) {
		dialog.hideLoading();
		CommonUtils.showShortToast(submitCallback.activity, submitCallback.activity.getString(R.string.return_success));
		OrderListService.needReload = true;
		submitCallback.activity.finish();
	}

	@Override
	public void onSubmitFailed() {
		dialog.showNetworkError();
	}

	@Override
	public void onSubmitFinished() {
		// Called from ReturnResponseCallback.onFinish to dismiss the loading dialog.
		dialog.dismissLoading();

	}

}
