/*
 * Delivers download events to the owner's listener on the thread whose Looper the handler was
 * bound to. The no-argument Handler constructor takes that Looper from the thread that creates the
 * handler.
 */
package cn.com.miroro.mobile.common.download;

import android.os.Handler;
import android.os.Message;

import java.io.File;

class DownloadHandler extends Handler {
	final FileDownloader downloader;

	DownloadHandler(FileDownloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		// 1: progress, 2: complete, 3: error
		switch (msg.what) {
		case 1:
			// The listener is read when each message arrives; a null listener drops the event, and
			// unknown codes are ignored.
			if (downloader.listener != null) {
				DownloadProgress progress = (DownloadProgress) msg.obj;
				downloader.listener.onProgress(progress.totalBytes, progress.downloadedBytes, progress.percent);
			}
			break;
		case 2:
			if (downloader.listener != null) {
				downloader.listener.onComplete((File) msg.obj);
			}
			break;
		case 3:
			if (downloader.listener != null) {
				downloader.listener.onError((String) msg.obj);
			}
			break;
		}
	}
};
