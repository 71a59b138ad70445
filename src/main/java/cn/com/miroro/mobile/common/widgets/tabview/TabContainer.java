/*
 * Passes null attributes and only a default style attribute to LinearLayout, so its look comes
 * from the theme; orientation is then fixed to horizontal.
 */
package cn.com.miroro.mobile.common.widgets.tabview;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The horizontal row inside TabIndicator that holds the TabItemViews, styled by the given
 * theme attribute.
 */
class TabContainer extends LinearLayout {

	TabContainer(Context context, int defStyleAttr) {
		super(context, null, defStyleAttr);
		setOrientation(HORIZONTAL);
	}
}
