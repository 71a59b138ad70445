package cn.com.miroro.mobile.common.util;

import android.content.Context;
import android.os.Environment;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.log.Logger;

import java.io.File;

/**
 * <p>
 * Title:FilePathUtil
 * </p>
 */
public class FilePathUtil {
	private static final String TAG = FilePathUtil.class.getSimpleName();

	/**
	 * Get the file save path
	 */
	public static String getDownloadPath(Context context) {
		Logger.printWarning(TAG, "Get download path");
		StringBuilder pathBuilder = new StringBuilder();
		// Check if the sdcard is available
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// Yields "<external root>/data/<package name>". The root already ends in "/", so
			// "data/" is appended without a separator.
			String dataPath = pathBuilder.append(getSdCardRootPath(context)).append("data/").append(context.getPackageName()).toString();
			File dataCache = new File(dataPath);
			// If the file directory doesn't exist, create a file directory
			if (!dataCache.exists()) {
				if (!dataCache.mkdirs()) {
					CommonUtils.showLongToast(context, context.getString(R.string.failed_createdir));
				}
			} else if (!dataCache.isDirectory()) {
				dataCache.delete();

				// A failed mkdirs only shows a toast. The path is still returned, so callers may
				// get a directory that does not exist.
				if (!dataCache.mkdirs()) {
					CommonUtils.showLongToast(context, context.getString(R.string.failed_createdir));
				}
			}
			// Both branches return a path ending in "/", so callers can append file names
			// directly.
			return dataPath + "/";
		} else {
			return getRootPath(context);
		}
	}

	/**
	 * Get the root path of the phone
	 * 
	 * @param context
	 */
	private static String getRootPath(Context context) {
		Logger.printWarning(TAG, "Get mobile root path");
		File filePath = context.getFilesDir();
		// If the file directory doesn't exist, create a file directory
		if (!filePath.exists()) {
			if (!filePath.mkdirs()) {
				CommonUtils.showLongToast(context, context.getString(R.string.failed_createdir));
			}
		}
		// Only a failure to launch chmod is logged. Its exit status is not checked.
		String systemCommand = "chmod 711 " + filePath.getAbsolutePath() + "/";
		try {
			Runtime.getRuntime().exec(systemCommand);
		} catch (Exception e) {
			Logger.logException(e);
		}
		return filePath.getAbsolutePath() + "/";
	}

	/**
	 * Get the path in the SD card
	 */
	public static String getSdCardRootPath(Context context) {
		Logger.printWarning(TAG, "Get SD card root path");
		File filePath = Environment.getExternalStorageDirectory();
		return filePath.getAbsolutePath() + "/";
	}
}
