/*
 * Serializable holder for the result of an upgrade check: whether an update exists, whether it is
 * forced, and the download URL, version, size, type, date and notes. String getters return "" and
 * the list getter returns an empty list in place of null, so callers need no null checks. A static
 * helper reads the reminder period in days from SystemResourceCache and converts it to
 * milliseconds.
 */
package cn.com.miroro.mobile.welcome;

import android.content.Context;
import android.text.TextUtils;

import cn.com.miroro.mobile.common.SystemResourceCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: UpgradeEntity
 * @Description: Upgrade Modal
 */
public class UpgradeEntity implements Serializable {
	private static final String TAG = UpgradeEntity.class.getSimpleName();
	private static final String SP_KEY_UPGRADE_REMIND_DAY_PERIOD = "upgradeRemindPeriod"; // 升级提示时间段(天)
	/**
	 * 259200000 ms divided by 86400000 ms per day gives 3 days.
	 */
	private static final long DEFAULT_UPGRADE_REMIND_PERIOD = 259200000L; // 升级提示时间段
	private boolean forcedUpdate; // 是否强制升级
	private boolean hasNewVersion;
	private String latestDownloadUrl;
	private String latestVersion;
	private String appSize;
	private String versionType;
	private String publishDate;
	private List<String> upgradeInfo;

	public boolean isForcedUpdate() {
		return this.forcedUpdate;
	}

	public void setForcedUpdate(boolean forcedUpdate) {
		this.forcedUpdate = forcedUpdate;
	}

	public void setHasNewVersion(boolean hasNewVersion) {
		this.hasNewVersion = hasNewVersion;
	}

	public void setLatestDownloadUrl(String latestDownloadUrl) {
		this.latestDownloadUrl = latestDownloadUrl;
	}

	public void setUpgradeInfo(List<String> upgradeInfo) {
		this.upgradeInfo = upgradeInfo;
	}

	public boolean isHasNewVersion() {
		return this.hasNewVersion;
	}

	public String getLatestVersion() {
		return latestVersion == null ? "" : latestVersion;
	}

	public String getAppSize() {
		return appSize == null ? "" : appSize;
	}

	public String getPublishDate() {
		return publishDate == null ? "" : publishDate;
	}

	public List<String> getUpgradeInfo() {
		// When no list is set, a new empty list is returned on each call, so items added to it are
		// not kept.
		return upgradeInfo == null ? new ArrayList<String>() : upgradeInfo;
	}

	public String getVersionType() {
		return versionType == null ? "" : versionType;
	}


	public String getLatestDownloadUrl() {
		return latestDownloadUrl == null ? "" : latestDownloadUrl;
	}

	/**
	 * 从本地获取升级提示周期
	 */
	public static long getUpgradeRemindPeriod(Context context) {
		String periodValue = SystemResourceCache.getInstance(context).getValue(SP_KEY_UPGRADE_REMIND_DAY_PERIOD);
		// The empty check is needed because isDigitsOnly("") returns true. Signs and decimals are
		// rejected. For example, "7" gives 7 × 86400000 = 604800000 ms. A digit string too long
		// for a long makes parseLong throw.
		if (!TextUtils.isEmpty(periodValue) && TextUtils.isDigitsOnly(periodValue)) {
			return Long.parseLong(periodValue) * 86400000L;
		} else {
			return DEFAULT_UPGRADE_REMIND_PERIOD;
		}
	}

}
