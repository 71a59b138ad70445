/*
 * Image-loader listener whose callbacks all leave the image, the view and the app state unchanged.
 * onLoadingFailed names each failure type in its own switch case, but every case only breaks.
 */
package cn.com.miroro.mobile.common;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片加载失败事件监听者
 */
public class ImageLoadFailListener implements ImageLoadingListener {

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view,
                                  FailReason failReason) {
        // failReason must be non-null because getType is called on it directly. Each failure type
        // has its own empty branch, so behaviour for one type goes into that case alone.
        switch (failReason.getType()) {
            case IO_ERROR:
                break;
            case DECODING_ERROR:
                break;
            case NETWORK_DENIED:
                break;
            case OUT_OF_MEMORY:
                break;
            case UNKNOWN:
                break;
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view,
                                  Bitmap loadedImage) {

    }
}
