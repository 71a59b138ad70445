/*
 * Base fragment that prepares image loading in onCreate and keeps each created instance in a
 * static list until onDestroy. getFragments returns that same list object, so callers see
 * additions and removals as they happen. Views registered with setNoDoubleClick share one listener
 * that forwards clicks to onNoDoubleClick, the hook subclasses override, and onClick is empty.
 */
package cn.com.miroro.mobile.common.baseClass;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.ThrottledClickListener;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions displayOptions;
	protected FadeInDisplayListener imageListener;
	public Context context;
	private static List<BaseFragment> fragments = new ArrayList<BaseFragment>();
	private ThrottledClickListener clickListener = new BaseFragmentClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set only here, so context is null before onCreate runs.
		this.context = getActivity();

		this.imageListener = new FadeInDisplayListener();
		this.displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_empty).showImageForEmptyUri(R.drawable.item_temp_order_summery_list)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		this.imageLoader.init(ImageLoaderConfiguration.createDefault(this.context));
		fragments.add(this);
	}

	public static List<BaseFragment> getFragments() {
		return fragments;
	}

	@Override
	public void onDestroy() {
		// remove drops the first matching entry, and each onCreate adds the fragment once.
		if (fragments.contains(this)) {
			fragments.remove(this);
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
	}

	public void setNoDoubleClick(final View view) {
		if (view != null) {
			view.setOnClickListener(clickListener);
		}
	}

	public void onNoDoubleClick(View view) {
	}

}
