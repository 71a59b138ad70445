/*
 * Receives the outcome of UpgradeChecker: either an UpgradeEntity parsed from the response, or a
 * failure signal.
 */
package cn.com.miroro.mobile.welcome;

public interface UpgradeListener {
	void onUpgradeFailed();

	void onUpgradeChecked(UpgradeEntity upgradeEntity);
}
