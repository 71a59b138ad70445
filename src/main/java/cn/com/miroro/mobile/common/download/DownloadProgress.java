/*
 * Holds one progress snapshot; the scaled fraction is truncated, so 0.5 becomes 5000 and 0.99995
 * becomes 9999.
 */
package cn.com.miroro.mobile.common.download;

class DownloadProgress {
	final FileDownloader downloader;

	public long totalBytes, downloadedBytes;
	public int percent;

	public DownloadProgress(FileDownloader downloader, long totalBytes, long downloadedBytes, double percent) {
		this.downloader = downloader;
		this.totalBytes = totalBytes;
		this.downloadedBytes = downloadedBytes;
		// fraction scaled to the range 0..10000
		this.percent = (int) (10000.0 * percent);
	}
}
