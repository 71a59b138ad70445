/*
 * Base for home page section views; it holds the bound section and the click listener, which
 * subclasses and their click helpers read directly. setData rebinds only when handed a different
 * section object. Passing the same instance again skips bindData, so changed contents must be
 * redrawn through refresh.
 */
package cn.com.miroro.mobile.homePage.items;

import android.content.Context;
import android.widget.LinearLayout;

import cn.com.miroro.mobile.homePage.HomePageSection;

public abstract class HomePageSectionView extends LinearLayout {

    protected HomePageSection section;
    protected HomePageItemClickListener listener;

    public HomePageSectionView(Context context) {
        super(context);


    }

    public void setData(HomePageSection section) {
        if (this.section != section) {
            this.section = section;

            bindData();
        }
    }

    public void setOnHomePageItemClickedListener(HomePageItemClickListener homePageItemClickListener) {
        this.listener = homePageItemClickListener;
    }

    protected abstract void bindData();

    public abstract void refresh();
}
