/*
 * Listener for the credit-card image that PayActivity.loadWalmartCreditCardImage fetches. Every
 * callback is empty, so start, completion, cancellation and failure are all ignored and the loaded
 * bitmap is discarded.
 */
package cn.com.miroro.mobile.pay;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class PayImageLoadingListener implements ImageLoadingListener{
	
	final PayActivity activity;
	PayImageLoadingListener(PayActivity activity){
		this.activity = activity;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
	}
	
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		
	}
}
