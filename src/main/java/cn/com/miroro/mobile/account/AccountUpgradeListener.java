package cn.com.miroro.mobile.account;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.welcome.UpgradeEntity;
import cn.com.miroro.mobile.welcome.UpgradeListener;

/**
 * Reports the result of a manual version check from the account tab.
 */
class AccountUpgradeListener implements UpgradeListener {
    final AccountFragment fragment;

    AccountUpgradeListener(AccountFragment accountFragment) {
        fragment = accountFragment;
    }

    @Override
    public void onUpgradeChecked(UpgradeEntity upgradeEntity) {
        // All feedback is skipped once the fragment has left its activity or the activity is
        // finishing, to avoid showing UI on a closing screen.
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            if (upgradeEntity.isHasNewVersion()) {
                fragment.showUpgradeDialog(upgradeEntity);
            } else {
                CommonUtils.showShortToast(fragment.context, fragment.context.getResources().getString(R.string.version_islastest));
            }
        }
    }

    @Override
    public void onUpgradeFailed() {
        // Unlike the success path, this toast does not check whether the activity is finishing.
        CommonUtils.showShortToast(fragment.context, fragment.context.getResources().getString(R.string.version_update_failure));
    }
}
