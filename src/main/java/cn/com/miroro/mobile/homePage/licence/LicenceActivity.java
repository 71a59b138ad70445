/*
 * Shows a policy or licence page in a WebView, picking the source from the "typeKey" intent extra:
 * a zipped HTML bundle, a remote URL, or one of two pages bundled in assets. For a zip bundle it
 * looks first for an already extracted index.html, then a saved zip, then a zip shipped in assets,
 * and last a download whose completion unzips through ZipDownloadListener. LicenceWebViewClient
 * records load failure in the shared pageLoaded flag and can call loadContent again through
 * LicenceRetryCallback, so loadContent may run more than once per activity. A loading dialog is
 * shown before any load and dismissed by the web client.
 */
package cn.com.miroro.mobile.homePage.licence;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.common.parser.ApiEndpoints;
import cn.com.miroro.mobile.common.baseClass.BaseActivity;
import cn.com.miroro.mobile.common.dialog.LoadingDialog;
import cn.com.miroro.mobile.common.download.FileDownloader;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.util.FilePathUtil;
import cn.com.miroro.mobile.common.util.FileUtils;
import cn.com.miroro.mobile.common.util.IoUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

@SuppressLint({"SetJavaScriptEnabled", "InlinedApi"})
public class LicenceActivity extends BaseActivity {

	// region Fields

	WebView webView;

	private String targetUrl; // 要访问的网络地址

	private ImageView backImageView; // 返回按钮

	private String intentTitle; // intent中取出的title值
	
	// Any other value makes loadContent load nothing.
	private int contentType; // 0 unknown ; 1 zip; 4 targetUrl; 10/11 built-in policy pages.

	private TextView titleView; // 标题

	// Set to true again before each load attempt, so a page that succeeds after a failed attempt
	// becomes visible again.
	boolean pageLoaded; // 页面是否正常加载。如果WebViewClient的onReceivedError()被回调， 则此值为false。

	// endregion

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_homepage_licence);

		targetUrl = getIntent().getStringExtra("targetUrl");
		intentTitle = getIntent().getStringExtra("intentTitle");
		
		// A missing or blank title falls back to the current city name from StoreCache.
		if (intentTitle==null || TextUtils.isEmpty(intentTitle.trim())) {
			intentTitle = StoreCache.getCurrentCityName(this);
		}

		contentType = getIntent().getIntExtra("typeKey", 0);

		pageLoaded = true;

		initViews();
	}

	private void initViews() {
		
		LoadingDialog loadingDialog = new LoadingDialog(this);

		loadingDialog.show();
		
		webView = (WebView) findViewById(R.id.policies_webview);
		
		WebSettings settings = webView.getSettings();
		// The cache is bypassed, so remote pages are fetched from the network on every load.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setJavaScriptEnabled(true);

		// The client is installed before loadContent, so errors and completion of the very first
		// load already reach it.
		webView.setWebViewClient(new LicenceWebViewClient(this, loadingDialog));

		backImageView = (ImageView) findViewById(R.id.policies_back_image);
		// Clicks arrive at onNoDoubleClick below.
		setOnNoDoubleClick(backImageView);
		
		titleView = (TextView) findViewById(R.id.policies_title_textview);
		titleView.setText(intentTitle);	
		
		loadContent();
	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	final void loadContent() {
		switch (contentType) {
		case 1: // zip
			loadZipPolicy();
			break;
		case 4: // targetUrl
			loadTargetUrl();
			break;
		case 10: // privacy policy
			webView.loadUrl("file:///android_asset/policy/privacy.html");
			break;
		case 11: // user_agreement
			webView.loadUrl("file:///android_asset/policy/user_agreement.html");
			break;
		default:
			break;
		}
	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	private void loadZipPolicy() {
		String baseServer = ApiEndpoints.baseUrl();
		String zip4Name = targetUrl.replace(baseServer, "");
		String downloadPath = FilePathUtil.getDownloadPath(this);
		File homedir;
		String htmlpath = downloadPath + "html";
		homedir = new File(htmlpath);
		homedir.mkdirs();
		htmlpath += "/" + zip4Name.replace(".zip", "");
		homedir = new File(htmlpath);
		homedir.mkdirs();

		File home = new File(htmlpath + "/index.html");
		File zip = new File(htmlpath + ".zip");
		// An extracted bundle is loaded directly. Otherwise a saved zip is extracted, and unzipTo
		// loads index.html when it finishes.
		if (home.exists()) {
			webView.loadUrl("file://" + home.getAbsolutePath());
		} else if (zip.exists()) {
			unzipTo(zip, htmlpath);
		}

		// Checked again because unzipTo deletes a zip it cannot read. A missing zip is then copied
		// from assets or downloaded and extracted. This also happens when index.html was already
		// loaded but the zip is absent.
		if (!zip.exists()) {
			if (isAssetZip(zip4Name)) {
				try {
					FileUtils.copyAssetToFile(this, "policy/zip/" + zip4Name, zip);
					unzipTo(zip,htmlpath);
				} catch (IOException e) {
					// The partial copy is removed so a later attempt does not take it for a
					// complete saved zip.
					IoUtils.deleteFilePath(zip.getAbsolutePath());
					Logger.logException(e);
				}
			} else {
				downloadZip(zip4Name, downloadPath+"html", htmlpath);
			}
		}
		
		
	}

	// Looks for an exact file-name match among the assets under policy/zip. An empty name or a
	// listing failure counts as not found.
	private boolean isAssetZip(String zip4Name) {
		if (TextUtils.isEmpty(zip4Name)) {
			return false;
		}
		
		try {
			String[] zips = getAssets().list("policy/zip");
			if (zips!=null&&zips.length>0) {
				for (int i = 0; i < zips.length; i++) {
					if (zip4Name.equals(zips[i])) {
						return true;
					}
				}				
			}
		} catch (IOException e) {
			Logger.logException(e);
		}
		return false;
	}

	// The download target is the same zip path that loadZipPolicy checks, so a finished download
	// is found as a saved zip on later visits.
	private void downloadZip(final String zip4Name,String htmlUrl,final String htmlpath) {
		FileDownloader zipDownload = new FileDownloader();
		zipDownload
				.download("http://mobile.store.example/image/htmlZip/" + zip4Name, new File(htmlUrl + "/" + zip4Name), new ZipDownloadListener(this, htmlpath, htmlUrl, zip4Name));
	}

	// Extracts every entry under htmlpath, reading entry names as GBK, and then loads
	// htmlpath/index.html. It is called both directly and from ZipDownloadListener. If the archive
	// cannot be opened or read, the zip is deleted so the next loadZipPolicy call fetches it
	// again.
	final void unzipTo(File zip, String htmlpath) {
		org.apache.tools.zip.ZipFile zFile = null;
		org.apache.tools.zip.ZipEntry entry;
		try {
			zFile = new org.apache.tools.zip.ZipFile(zip, "GBK");
			Enumeration<?> entries = zFile.getEntries();
			while (entries.hasMoreElements()) {
				entry = (org.apache.tools.zip.ZipEntry) entries.nextElement();
				Logger.printWarning("Extracting: " + entry.getName());
				// 如果是目录
				File entryFile = new File(htmlpath + "/" + entry.getName());
				// An entry whose canonical path falls outside htmlpath, such as a name like
				// "../x.html", is skipped.
				if (!isInsideDir(new File(htmlpath), entryFile)) {
					continue;
				}
				if (entry.isDirectory()) {
					if (!entryFile.exists()) {
						entryFile.mkdir();
					} else if (entryFile.isFile()) {
						entryFile.delete();
						entryFile.mkdir();
					}
				} else {
					File temp = entryFile.getParentFile();
					if (!temp.exists()) {
						temp.mkdir();
					} else if (temp.isFile()) {
						temp.delete();
						temp.mkdir();
					}
					// 如果是文件
					InputStream in = null;
					BufferedOutputStream buffOut = null;
					FileOutputStream out = null;
					try {
						in = new BufferedInputStream(
								zFile.getInputStream(entry));
						int count;
						byte data[] = new byte[1024];
						File f = new File(htmlpath + "/" + entry.getName());
						f.getParentFile().mkdirs();
						out = new FileOutputStream(f);
						buffOut = new BufferedOutputStream(out, 1024);
						while ((count = in.read(data, 0, 1024)) != -1) {
							buffOut.write(data, 0, count);
						}
						buffOut.flush();
					} catch (Exception e1) {
						Logger.logException(e1);
						// A failed entry deletes the zip and stops extracting any further entries.
						IoUtils.deleteFile(zip);
						break;
					} finally {
						IoUtils.closeQuietly(buffOut);
						IoUtils.closeQuietly(out);
						IoUtils.closeQuietly(in);
					}
				}
			}
			webView.loadUrl("file://" + htmlpath + "/" + "index.html");
		} catch (IOException ioe) {
			Logger.logException(ioe);
			IoUtils.deleteFile(zip);
		} finally {
			if (zFile != null) {
				try {
					zFile.close();
				} catch (IOException e) {
					Logger.logException(e);
				}
			}
		}
	}

	// Canonical paths resolve ".." and symlinks. The separator suffix keeps a sibling such as
	// "html/terms2" from matching "html/terms".
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		String path = file.getCanonicalPath();
		return path.equals(base) || path.startsWith(base + File.separator);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void loadTargetUrl() {
		webView.loadUrl(targetUrl);
	}

	// region Listener

	@Override
	public void onNoDoubleClick(View v) {
		// Only the back button is handled, and it closes the page.
		switch (v.getId()) {
		case R.id.policies_back_image: // 返回按钮被点击
			finish();
			break;
		}
	}

	// endregion
}
