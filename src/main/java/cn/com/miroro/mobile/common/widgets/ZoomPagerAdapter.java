/*
 * Each page is the pager's own ZoomImageView object, which serves as both the page key and the
 * view, so isViewFromObject is a plain identity check.
 */
package cn.com.miroro.mobile.common.widgets;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page per zoom view of the pager. Every page is rebuilt on notifyDataSetChanged, since the
 * setters replace the whole list.
 */
class ZoomPagerAdapter extends PagerAdapter {

	final ZoomImageViewPager pager;

	ZoomPagerAdapter(ZoomImageViewPager pager) {
		this.pager = pager;
	}

	@Override
	public int getCount() {
		// The count follows zoomViews directly, so a change to that list must be followed by
		// notifyDataSetChanged, which ViewPager checks against the count.
		return pager.zoomViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ZoomImageView view = pager.zoomViews.get(position);
		// A view handed in by setZoomImageViewList may still sit in another parent.
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		// Fills the whole page with the zoom view and returns that view as the key that
		// destroyItem later removes.
		container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
