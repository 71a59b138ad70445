/*
 * Callback for a tap on a home page entry, receiving the entry and the section it belongs to.
 */
package cn.com.miroro.mobile.homePage.items;

import cn.com.miroro.mobile.homePage.HomePageEntry;
import cn.com.miroro.mobile.homePage.HomePageSection;

public interface HomePageItemClickListener {
    void onItemClicked(HomePageEntry item, HomePageSection section);
}
