/*
 * Marks TabIndicator as a ViewPager page-change listener; it declares nothing extra.
 */
package cn.com.miroro.mobile.common.widgets.tabview;

import android.support.v4.view.ViewPager;

public interface TabPageChangeListener extends ViewPager.OnPageChangeListener {
}
