/*
 * Base screen that sets up shared services in onCreate and sends clicks through one shared
 * listener. onCreate builds the login result helper, registers the activity with ActivityStack,
 * casts the application and builds the image options. onDestroy unregisters the activity. Views
 * passed to setOnNoDoubleClick get the shared listener, which hands clicks to onNoDoubleClick for
 * subclasses to override, while onClick stays empty.
 */
package cn.com.miroro.mobile.common.baseClass;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.com.miroro.mobile.ActivityStack;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.WalmartApplacation;
import cn.com.miroro.mobile.common.LoginResultHandler;
import cn.com.miroro.mobile.common.ThrottledClickListener;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BaseActivity extends Activity implements View.OnClickListener {
	public static final String TAG = BaseActivity.class.getSimpleName();
	protected WalmartApplacation app;
	protected FadeInDisplayListener imageListener;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions displayOptions;
	protected LoginResultHandler activityResultHelper;
	private long lastClickTime = 0;
	/**
	 * One instance per activity, shared by every view registered through setOnNoDoubleClick, so an
	 * interval set with setClickInterval applies to all of them.
	 */
	private ThrottledClickListener clickListener = new BaseActivityClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityResultHelper = new LoginResultHandler(this, 1234);
		ActivityStack.push(this);
		app = (WalmartApplacation) getApplication();
		imageListener = new FadeInDisplayListener();
		// Images use RGB_565, two bytes per pixel, so a 1000x1000 image takes about 2 MB instead
		// of 4 MB with ARGB_8888.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_empty)
				.showImageForEmptyUri(R.drawable.item_temp_order_summery_list).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each result reaches the helper built with request code 1234, after the framework's own
		// handling.
		activityResultHelper.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Removal comes before super.onDestroy and pairs with the push in onCreate.
		ActivityStack.remove(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
	}

	/**
	 * Null views are ignored; otherwise any click listener already on the view is replaced.
	 */
	public void setOnNoDoubleClick(View view) {
		if (view != null) {
			view.setOnClickListener(clickListener);
		}
	}

	public void onNoDoubleClick(View view) {
	}

	public void resetViewClick(View view) {
		clickListener.clearClickRecord(view);
	}

	public void setClickInterval(long intervalMillis){
		clickListener.setMinIntervalMillis(intervalMillis);
	}
	
	public long getClickInterval(){
		return clickListener.getMinIntervalMillis();
	}
}
