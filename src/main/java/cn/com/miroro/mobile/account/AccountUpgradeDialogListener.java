/*
 * Reacts to the account screen's upgrade dialog: dismissing it does nothing, starting the install
 * finishes the hosting activity, and a failed download shows the version update failure toast
 * using the fragment's context.
 */
package cn.com.miroro.mobile.account;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.welcome.UpgradeDialogCallback;

class AccountUpgradeDialogListener implements UpgradeDialogCallback {
    final AccountFragment fragment;

    AccountUpgradeDialogListener(AccountFragment accountFragment) {
        fragment = accountFragment;
    }

    @Override
    public void onUpdateDismissed() {
    }

    @Override
    public void onInstallStarted() {
        fragment.getActivity().finish();
    }

    @Override
    public void onDownloadFailed() {
        CommonUtils.showShortToast(fragment.context, fragment.context.getResources().getString(R.string.version_update_failure));
    }
}
