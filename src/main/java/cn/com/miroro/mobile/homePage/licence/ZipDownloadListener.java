/*
 * Receives the result of a bundle zip download. On completion it unzips the file into htmlpath,
 * which also loads the page. On error it deletes the partial zip at htmlUrl/zip4Name and shows a
 * network-error toast. Progress updates are ignored.
 */
package cn.com.miroro.mobile.homePage.licence;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.download.DownloadListener;

import java.io.File;

class ZipDownloadListener implements DownloadListener {
	final LicenceActivity activity;
	private final String htmlpath;
	private final String htmlUrl;
	private final String zip4Name;

	ZipDownloadListener(LicenceActivity activity, String htmlpath, String htmlUrl, String zip4Name) {
		this.activity = activity;
		this.htmlpath = htmlpath;
		this.htmlUrl = htmlUrl;
		this.zip4Name = zip4Name;
		
	}

	@Override
	public void onComplete(File file) {
		this.activity.unzipTo(file, htmlpath);
	}

	@Override
	public void onProgress(long currentLength, long totalLength,
			int currentProgress) {
	}

	@Override
	public void onError(String messageId) {
		// Removing the partial file keeps loadZipPolicy from treating it as a saved zip next time.
		new File(htmlUrl + "/" + zip4Name).delete();
		CommonUtils.showShortToast(this.activity,
				this.activity.getString(R.string.home_page_network_exception));
	}
}
