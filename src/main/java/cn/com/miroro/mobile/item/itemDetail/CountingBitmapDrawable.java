/*
 * A bitmap drawable that counts how many views show it and recycles its bitmap once nothing
 * displays or caches it any more.
 */
package cn.com.miroro.mobile.item.itemDetail;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import cn.com.miroro.mobile.common.log.Logger;

/*
 * 每当setDisplayed为true时，displayCount增加。
 * 当setDisplayed为false时，displayCount减少。
 */
public class CountingBitmapDrawable extends BitmapDrawable {

	public void setDisplayed(boolean isDisplay) {

		// Counter updates are synchronized. recycleIfUnused runs after every change and only
		// recycles a bitmap that is still valid and has been displayed at least once, because
		// cached is only set on a display.
		synchronized (this) {
			if (isDisplay) {
				displayCount++;
				cached = true;
			} else {
				displayCount--;
			}
		}

		// check the state and recycle if required
		recycleIfUnused();
	}

	// Internal state
	private boolean cached;
	private int cacheCount;
	private int displayCount;

	private synchronized void recycleIfUnused() {
		if (cacheCount <= 0 && displayCount <= 0 && cached && hasValidBitmap()) {

			Logger.printError("CountingBitmapDrawable", "No longer being used or cached so recycling. " + toString());

			getBitmap().recycle();
		}
	}

	private synchronized boolean hasValidBitmap() {
		Bitmap bitmap = getBitmap();
		return bitmap != null && !bitmap.isRecycled();
	}
}
