/*
 * Page-change listener type for the guide pager, adding no methods of its own.
 */
package cn.com.miroro.mobile.welcome.guide;

import android.support.v4.view.ViewPager;

public interface GuidePageChangeListener extends ViewPager.OnPageChangeListener {

}
