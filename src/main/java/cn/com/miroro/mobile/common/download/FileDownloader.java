/*
 * Starts one download: it stores the listener, deletes any existing target file and runs a
 * DownloadThread, whose events reach the listener through the handler created with this object.
 */
package cn.com.miroro.mobile.common.download;

import android.annotation.SuppressLint;
import android.os.Handler;

import cn.com.miroro.mobile.common.log.Logger;

import java.io.File;

public class FileDownloader {
	DownloadListener listener;
	byte buffer[] = new byte[10240];

	@SuppressLint("HandlerLeak")
	final Handler handler = new DownloadHandler(this);

	public void download(String url, File file, DownloadListener listener) {
		this.listener = listener;
		if (file.exists()) {
			file.delete();
		}
		Logger.printWarning("DownloadPath = " + file.getAbsolutePath() + ",url is " + url);
		new DownloadThread(this, url, file).start();
	}

}
