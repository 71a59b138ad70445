/*
 * Supplies the guide pager's pages: one image page per drawable id in the given order, then a
 * start-shopping page last, all built up front in the constructor.
 */
package cn.com.miroro.mobile.welcome.guide;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.LinkedList;
import java.util.List;

public class GuidePagerAdapter extends FragmentPagerAdapter {

    List<Fragment> fragments = new LinkedList<Fragment>();
    List<Integer> imageResIds;

    public GuidePagerAdapter(FragmentManager fm, List<Integer> imageResIds) {
        super(fm);
        // A null list is treated as empty, leaving only the start-shopping page, so the count is
        // never below 1.
        if (imageResIds == null) {
            this.imageResIds = new LinkedList<Integer>();
        } else {
            this.imageResIds = imageResIds;
        }
        for (int i = 0; i < this.imageResIds.size(); i++) {
            fragments.add(new GuideImageFragment(this.imageResIds.get(i)));
        }
        fragments.add(new StartShoppingFragment());
    }

    @Override
    public Fragment getItem(int position) {
        if (fragments.get(position) == null) {
            fragments.add(position, new GuideImageFragment(imageResIds.get(position)));
        }
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // Always the image count plus one, so two image ids give a count of 3.
        return fragments.size();
    }

}
