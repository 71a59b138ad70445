/*
 * Keeps the main tab bar's icons in step with the current tab. The new tab id is compared with the
 * text of each of the five entries in activity.tabTitleIds, and a match passes updateTabIcons five
 * flags with only that position true.
 */
package cn.com.miroro.mobile;

import android.widget.TabHost;

class MainTabChangeListener implements TabHost.OnTabChangeListener {
    final MainTabActivity activity;

    MainTabChangeListener(MainTabActivity act) {
        this.activity = act;
    }

    @Override
    public void onTabChanged(String tabId) {
        // Tab ids must equal the resolved title strings, and an id matching none leaves the icons
        // unchanged; an id equal to the text of tabTitleIds[2] gives (false, false, true, false,
        // false).
        if (tabId.equals(activity.getResources().getString(
                activity.tabTitleIds[0]))) {
            activity.updateTabIcons(true, false, false, false, false);
        }
        if (tabId.equals(activity.getResources().getString(
                activity.tabTitleIds[1]))) {
            activity.updateTabIcons(false, true, false, false, false);
        }
        if (tabId.equals(activity.getResources().getString(
                activity.tabTitleIds[2]))) {
            activity.updateTabIcons(false, false, true, false, false);
        }
        if (tabId.equals(activity.getResources().getString(
                activity.tabTitleIds[3]))) {
            activity.updateTabIcons(false, false, false, true, false);
        }
        if (tabId.equals(activity.getResources().getString(
                activity.tabTitleIds[4]))) {
            activity.updateTabIcons(false, false, false, false, true);
        }
    }
}
