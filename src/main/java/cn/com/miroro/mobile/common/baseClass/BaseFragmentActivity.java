/*
 * FragmentActivity version of the base screen. onCreate builds the login result helper, registers
 * with ActivityStack, casts the application and builds the image options, and onDestroy
 * unregisters the activity. Clicks on views passed to setOnNoDoubleClick go through one shared
 * listener to onNoDoubleClick, which subclasses override. resetViewClick asks that listener to
 * clear its record for a view.
 */
package cn.com.miroro.mobile.common.baseClass;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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

public class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {
	public static final String TAG = BaseFragmentActivity.class.getSimpleName();
	/**
	 * Static, so one flag serves the whole process; the shown code only clears it, on each resume
	 * of any of these activities.
	 */
	public static boolean resumeGuard = false;
	protected WalmartApplacation app;
	protected FadeInDisplayListener imageListener;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions displayOptions;
	protected LoginResultHandler activityResultHelper;
	private long lastClickTime = 0;
	private ThrottledClickListener clickListener = new BaseFragmentActivityClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each onActivityResult is passed on to this helper, which is built with request code
		// 1234.
		activityResultHelper = new LoginResultHandler(this, 1234);
		ActivityStack.push(this);
		app = (WalmartApplacation) getApplication();
		imageListener = new FadeInDisplayListener();
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_empty)
				.showImageForEmptyUri(R.drawable.item_temp_order_summery_list).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// The loader is a process-wide singleton from getInstance, so every screen shares it, and
		// init runs again on each create.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		activityResultHelper.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumeGuard = false;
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

}
