/*
 * A one-method callback, so it can be set as an anonymous class.
 */
package cn.com.miroro.mobile.common.widgets;

import android.view.View;

/**
 * Told when ZoomImageViewPager sees a second tap within its double-click interval; the pager is
 * passed in.
 */
public interface OnDoubleClickListener {

	void onDoubleClick(View view);
}
