/*
 * Decides whether the installed app version is newer than the one last stored under the
 * "appVersion" preference. hasNewerVersion reads both strings, parses each into three integers and
 * compares them. saveCurrentVersion writes the current name back, so the next check compares
 * against it.
 */
package cn.com.miroro.mobile.welcome;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.PreferenceUtil;
import cn.com.miroro.mobile.common.log.Logger;

public class VersionChecker {

    private Context context;

    private String getCurrentVersion() {
        String version = "";
        try {
            version = CommonUtils.getAppVersionName(context);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException(e);
        }
        return version;
    }

    private String getSavedVersion() {
        return PreferenceUtil.getString(context, "appVersion");
    }

    /**
     * 将当前版本号保存到偏好文件中
     */
    public void saveCurrentVersion() {
        String currentVersion = getCurrentVersion();
        PreferenceUtil.putString(context, "appVersion", currentVersion);
    }

    public VersionChecker(Context context) {
        this.context = context;
    }

    /**
     * 当前版本号是否比偏好文件中的版本号要新
     * 
     * @return boolean
     */
    public boolean hasNewerVersion() {
        boolean hasNewerVersion = true;
        String currentVersion = getCurrentVersion();
        String savedVersion = getSavedVersion();
        Logger.printError("appVersionString = " + currentVersion);
        Logger.printError("savedVersionString = " + savedVersion);

        // Nothing saved yet, as right after install, counts as newer.
        if (TextUtils.isEmpty(savedVersion)) {
            hasNewerVersion = true;
        } else {
            try {
                hasNewerVersion = isNewerThan(parseVersion(currentVersion), parseVersion(savedVersion));
            } catch (Exception e) {
                Logger.logException(e);
                hasNewerVersion = false;
            }
        }
        return hasNewerVersion;
    }

    /**
     * 将字符串Version转换为数值数组Version
     * 
     * @param versionString
     * @return int[]
     */
    private int[] parseVersion(String versionString) {
        int[] version = new int[3];
        String[] split = versionString.split("\\.");
        version[0] = Integer.parseInt(split[0]);
        version[1] = Integer.parseInt(split[1]);
        version[2] = Integer.parseInt(split[2]);
        return version;
    }

    private boolean isNewerThan(int[] version, int[] other) {
        // Each of the three positions is compared on its own, and the result is true as soon as
        // one of them is greater.
        return version[0] > other[0] || version[1] > other[1] || version[2] > other[2];
    }
}
