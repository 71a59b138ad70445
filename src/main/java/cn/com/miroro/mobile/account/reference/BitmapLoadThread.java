/*
 * Downloads a share icon on a background thread, shrinks it to a 99×99 thumbnail on the share
 * dialog, and then clears the dialog's loading flag so its share buttons respond. The dialog's
 * UI-thread code reads the bitmap and isLoading fields that this thread writes.
 */
package cn.com.miroro.mobile.account.reference;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import cn.com.miroro.mobile.common.log.Logger;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

class BitmapLoadThread extends Thread {
	final ShareDialog dialog;
	private final ShareDialog.ShareEntity entity;

	BitmapLoadThread(ShareDialog shareDialog, ShareDialog.ShareEntity entity) {
		this.dialog = shareDialog;
		this.entity = entity;
	}

	/**
	 * Each axis is scaled on its own to 99 pixels, so the aspect ratio is not kept; for example, a
	 * 200×100 image gets factors 0.495 and 0.99 and ends up 99×99.
	 */
	public Bitmap scaleBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int size = 99;
		Matrix matrix = new Matrix();
		matrix.postScale((float) size / width, (float) size / height);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}

	@Override
	public void run() {
		// The icon path from the sharing-info reply is appended to a fixed image base path.
		String url = "http://images.store.example/image/event/W/" + entity.iconPath;
		URL aURL;
		try {
			aURL = new URL(url);
			Bitmap decoded = BitmapFactory.decodeStream(aURL.openStream());
			// 无法解码时保持bitmap为空
			if (decoded != null) {
				dialog.bitmap = scaleBitmap(decoded);
			}
		} catch (MalformedURLException e2) {
			Logger.logException(e2);
		} catch (IOException e1) {
			Logger.logException(e1);
		}

		// Reached after success and after either caught exception, so the dialog leaves the
		// loading state even when no bitmap was set.
		dialog.isLoading = false;
	}
}
