/*
 * Background thread that streams a URL into a file and reports through the downloader's handler.
 * It sends one progress message after each chunk written, then a completion message carrying the
 * file. On failure it deletes the partial file and sends an error message carrying the exception
 * text. Both streams are closed in finally, and a failing close reports another error.
 */
package cn.com.miroro.mobile.common.download;

import android.os.Message;

import cn.com.miroro.mobile.common.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

class DownloadThread extends Thread {
	final FileDownloader downloader;
	private final String url;
	private final File file;

	DownloadThread(FileDownloader downloader, String url, File file) {
		this.downloader = downloader;
		this.url = url;
		this.file = file;
	}

	@Override
	public void run() {
		URLConnection connection = null;
		InputStream input = null;
		OutputStream output = null;
		try {
			connection = new URL(url).openConnection();
			input = connection.getInputStream();
			long totalBytes = connection.getContentLength(), downloadedBytes = 0;
			output = new FileOutputStream(file);
			while (true) {
				// Each read fills at most the downloader's 10240-byte buffer, so a 20480-byte body
				// read in full chunks sends fractions 0.5 and 1.0, which become 5000 and 10000.
				int read = input.read(downloader.buffer);
				if (read == -1) {
					break;
				}
				output.write(downloader.buffer, 0, read);
				downloadedBytes += read;
				Message msg = new Message();
				msg.what = 1;
				msg.obj = new DownloadProgress(downloader, totalBytes, downloadedBytes, downloadedBytes * 1.0
						/ totalBytes);
				downloader.handler.sendMessage(msg);
			}
			Message msg = new Message();
			msg.what = 2;
			msg.obj = file;
			downloader.handler.sendMessage(msg);
		} catch (MalformedURLException e) {
			Logger.logException(e);
			file.delete();
			Message msg = new Message();
			msg.what = 3;
			msg.obj = e.getMessage();
			downloader.handler.sendMessage(msg);
		} catch (IOException e) {
			Logger.logException(e);
			file.delete();
			Message msg = new Message();
			msg.what = 3;
			msg.obj = e.getMessage();
			downloader.handler.sendMessage(msg);
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					Logger.logException(e);
					Message msg = new Message();
					msg.what = 3;
					msg.obj = e.getMessage();
					downloader.handler.sendMessage(msg);
				}
			}
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					Logger.logException(e);
					Message msg = new Message();
					msg.what = 3;
					msg.obj = e.getMessage();
					downloader.handler.sendMessage(msg);
				}
			}
		}
	}
};
