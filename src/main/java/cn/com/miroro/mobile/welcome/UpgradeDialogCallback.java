/*
 * Reports how the upgrade prompt ended: dismissed, installer started, or download failed.
 */
package cn.com.miroro.mobile.welcome;

public interface UpgradeDialogCallback {
    public void onUpdateDismissed();

    public void onInstallStarted();

    public void onDownloadFailed();
}
