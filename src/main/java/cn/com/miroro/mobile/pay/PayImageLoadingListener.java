package cn.com.miroro.mobile.pay;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Every callback is empty. loadWalmartCreditCardImage uses this only so that loadImage has a
 * listener while the image is fetched.
 */
class PayImageLoadingListener implements ImageLoadingListener{
	
	final PayActivity activity;
	PayImageLoadingListener(PayActivity activity){
		this.activity = activity;
	}

	@Override
	public void onLoadingStarted(String arg0, View arg1) {
		
	}

	@Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
		
	}

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {
		
	}
	
	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
		
	}
}
