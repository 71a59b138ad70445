/*
 * Closes the screen once an address operation succeeds. On error or finish it only dismisses the
 * loading dialog, leaving the screen open with no message shown.
 */
package cn.com.miroro.mobile.account.address;

class FinishOnSuccessCallback implements AddressOperationListener {
    final AddressManagerActivity activity;

    FinishOnSuccessCallback(AddressManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String addressId) {
        // Skipped while the activity is already finishing.
        if (!activity.isFinishing()) {
            activity.loadingDialog.dismiss();
            activity.finish();
        }
    }

    @Override
    public void onError(int error, String message) {
        if (!activity.isFinishing()) {
            activity.loadingDialog.dismiss();
        }
    }

    @Override
    public void onFinish() {
        if (!activity.isFinishing()) {
            activity.loadingDialog.dismiss();
        }
    }
}
