/*
 * Collects a snapshot of device, locale, network and app details when constructed, for
 * RequestManager to cache and serialize with Gson. The public field names serve as the JSON keys.
 * Each value is read once in the constructor, so later changes to network, time zone or locale
 * show up only in a newly built instance.
 */
package cn.com.miroro.mobile.common.networkAccess;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.log.Logger;

import java.io.Serializable;
import java.util.Locale;
import java.util.TimeZone;

public class ClientInfoEntity implements Serializable {

	/**
	 * Holds Build.MODEL, the device model, while the model field holds the fixed text "ANDROID".
	 */
	public String name;

	public String op;

	public String cn;

	/**
	 * One of "wifi", "2G", "3G", "4G", "null" or "unknow", as returned by getCurrentNetType.
	 */
	public String nt;

	public String appVersion;

	public String buildVersion;

	public String OsVersion;

	public String systemName;

	public String model;

	public String deviceId;

	public String screenSize;

	/**
	 * Epoch milliseconds as a decimal string, taken at construction; a cached instance keeps this
	 * value across requests.
	 */
	public String ts;

	public String ln;

	public String tz_name;

	public String tz;

	public ClientInfoEntity(Context context) {
		TelephonyManager tm = (TelephonyManager) context
			.getSystemService(Context.TELEPHONY_SERVICE);

		// If the package lookup throws NameNotFoundException, appVersion and buildVersion both
		// stay null while the remaining fields are still filled.
		try {
			appVersion = CommonUtils.getAppVersionName(context);
			// buildVersion repeats the version name; no separate build number is read.
			buildVersion = appVersion;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.logException(e);
		}

		// Country and language come from the default Locale, e.g. "CN" and "zh", and either can be
		// empty.
		cn = getCountry();
		op = tm.getSimOperatorName();
		nt = getCurrentNetType(context);
		ts = System.currentTimeMillis() + "";

		deviceId = getPhoneId(context);

		tz_name = getTimeZoneName();
		tz = getTimeZoneId();
		systemName = "ANDROID OS";
		OsVersion = Build.VERSION.RELEASE;

		ln = getLanguage();
		model = "ANDROID";
		name = Build.MODEL;
		screenSize = getPhoneScreenSize(context);
	}

	/**
	 * Short standard-time name of the default zone; passing false ignores daylight saving even
	 * while it is in effect.
	 */
	private String getTimeZoneName() {
		return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
	}

	/**
	 * Zone ID such as Europe/London, as opposed to the display name above.
	 */
	private String getTimeZoneId() {
		return TimeZone.getDefault().getID();
	}

	private static String getPhoneId(Context context) {
		TelephonyManager mTelephonyMgr = (TelephonyManager) context
			.getSystemService(Context.TELEPHONY_SERVICE);
		return mTelephonyMgr.getDeviceId();
	}

	@SuppressWarnings("unused")
	private static String getPhoneMac(Context context) {
		WifiManager wm = (WifiManager) context
			.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wm.getConnectionInfo();
		return wifiInfo.getMacAddress();
	}

	@SuppressWarnings("unused")
	private static String getPhoneIP(Context context) {
		WifiManager wifiManager = (WifiManager) context
			.getSystemService(Context.WIFI_SERVICE);
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
		WifiInfo wifiinfo = wifiManager.getConnectionInfo();
		return intToIp(wifiinfo.getIpAddress());
	}

	@SuppressWarnings("unused")
	private static String getPhoneIMEI(Context context) {
		return getPhoneId(context);
	}

	/**
	 * Ordered height, width, density: a 1080-wide, 1920-tall screen at density 3.0 yields
	 * "1920x1080x3.0"; the pixel values follow the current orientation.
	 */
	private static String getPhoneScreenSize(Context context) {
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		float density = context.getResources().getDisplayMetrics().density;
		return screenHeight + "x" + screenWidth + "x" + density;
	}

	// 整型转ip
	private static String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "."
				+ ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
	}

	private static String getLanguage() {
		Locale locale = Locale.getDefault();
		return locale.getLanguage();
	}

	private static String getCountry() {
		Locale locale = Locale.getDefault();
		return locale.getCountry();
	}

	@SuppressWarnings("unused")
	private static String getConnectionType(Context context) {
		ConnectivityManager connectityManager = (ConnectivityManager) context
			.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectityManager == null)
			return "null";
		NetworkInfo activeNetInfo = connectityManager.getActiveNetworkInfo();
		if (activeNetInfo != null
				&& activeNetInfo.getState() == NetworkInfo.State.CONNECTED) {
			if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				return "wifi";
			} else {
				if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					if (activeNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA
							|| activeNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS
							|| activeNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE) {
						// 2G网络
						return "SIM 2G";
					} else {
						return "SIM 3G";
					}
				}
				return "others";
			}
		}
		return "null";
	}

	/**
	 * Only the active network counts. No network gives "null" and Wi-Fi gives "wifi". A mobile
	 * subtype outside the listed 2G, 3G and LTE sets (for example NETWORK_TYPE_HSPA), or any other
	 * connection type, falls through to "unknow".
	 */
	private static String getCurrentNetType(Context context) {
		String type = "unknow";
		ConnectivityManager connMgr = (ConnectivityManager) context
			.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connMgr.getActiveNetworkInfo();
		if (info == null) {
			return "null";
		} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			int subType = info.getSubtype();
			if (subType == TelephonyManager.NETWORK_TYPE_GPRS
					|| subType == TelephonyManager.NETWORK_TYPE_EDGE
					|| subType == TelephonyManager.NETWORK_TYPE_CDMA
					|| subType == TelephonyManager.NETWORK_TYPE_1xRTT
					|| subType == TelephonyManager.NETWORK_TYPE_IDEN) {
				return "2G";
			} else if (subType == TelephonyManager.NETWORK_TYPE_UMTS
					|| subType == TelephonyManager.NETWORK_TYPE_HSUPA
					|| subType == TelephonyManager.NETWORK_TYPE_HSDPA
					|| subType == TelephonyManager.NETWORK_TYPE_EVDO_A
					|| subType == TelephonyManager.NETWORK_TYPE_EVDO_0
					|| subType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
				return "3G";
			} else if (subType == TelephonyManager.NETWORK_TYPE_LTE) {
				return "4G";
			}
		}

		return type;
	}
}
