/*
 * Callbacks for one download; percent arrives scaled to 0..10000, not 0..100.
 */
package cn.com.miroro.mobile.common.download;

import java.io.File;

public interface DownloadListener {

	void onProgress(long totalBytes, long downloadedBytes, int percent);

	void onComplete(File downloadedFile);

	void onError(String errMsg);
}
