/*
 * Caches in two static flags whether the device counts as a pad, so the tablet check runs once per
 * process.
 */
package cn.com.miroro.mobile.common;

import android.content.Context;

/**
 * Device facts measured once per process. init is called by the first screen that needs them;
 * isPad measures on first use if nothing called init yet.
 */
public class DeviceUtils {

	private static boolean initialized = false;

	private static boolean pad;

	public static void init(Context context) {
		// A screen of 6 inches or more counts as a pad, as CommonUtils.isTablet decides.
		pad = CommonUtils.isTablet(context);
		initialized = true;
	}

	public static boolean isPad(Context context) {
		// An explicit init call later measures again with the new context.
		if (!initialized) {
			init(context);
		}
		return pad;
	}
}
