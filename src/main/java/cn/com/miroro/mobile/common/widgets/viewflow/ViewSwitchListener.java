/*
 * Single-method callback through which ViewFlow reports each finished page change, passing both
 * the new page's view and its position.
 */
package cn.com.miroro.mobile.common.widgets.viewflow;

import android.view.View;

/**
 * Told each time ViewFlow settles on another page: the page's view and its adapter position.
 */
public interface ViewSwitchListener {

	void onViewSwitched(View view, int position);
}
