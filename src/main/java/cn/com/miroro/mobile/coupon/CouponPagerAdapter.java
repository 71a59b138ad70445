/*
 * Supplies the coupon tab pages from CouponActivity's tab list. It creates each
 * DiscountListFragment once per index and keeps it in the activity's fragmentCache. Constructing
 * an adapter clears that cache, so each new tab list starts with fresh fragments. Pages are torn
 * down only when more than 15 fragments are cached, and getItemPosition marks every item as
 * changed.
 */
package cn.com.miroro.mobile.coupon;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

class CouponPagerAdapter extends FragmentPagerAdapter {
    final CouponActivity activity;

    android.support.v4.app.FragmentManager fragmentManager;
    public String[] categoryIds;

    public CouponPagerAdapter(CouponActivity actv, android.support.v4.app.FragmentManager fm) {
        super(fm);
        activity = actv;
        fragmentManager = fm;
        // One slot per tab, filled with that tab's offer category id as a string when getItem
        // first creates its fragment.
        categoryIds = new String[activity.tabInfos.size()];
        activity.resetNeedsRefresh();
    }

    public void release() {
    }

    @Override
    public Fragment getItem(int position) {
        // position is always below getCount, so index equals position; for example, tab 2 uses key
        // "2".
        int index = position % activity.tabInfos.size();
        String key = index + "";
        if (!activity.fragmentCache.containsKey(key)) {
            categoryIds[index] = activity.tabInfos.get(index).getOfferCategoryId() + "";
            activity.fragmentCache.put(key, activity.createFragment(index));
        }
        return activity.fragmentCache.get(key);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment item = (Fragment) super.instantiateItem(container, position);
        String tag = item.getTag();
        // When the tab's flag is set, the fragment the manager returned is swapped for the cached
        // one under the same tag in a single transaction. The flag is then cleared, so each
        // request causes one swap.
        if (activity.needsRefresh[position % activity.needsRefresh.length]) {

            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(item);
            item = getItem(position);
            ft.add(container.getId(), item, tag);
            ft.attach(item);
            ft.commit();
            activity.needsRefresh[position % activity.needsRefresh.length] = false;

        }
        return item;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.tabInfos.get(position).getOfferCategoryName();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Fragments are only released once more than 15 are cached
        if(activity.fragmentCache.size() > 15){
	        try {
	            FragmentTransaction ft = this.fragmentManager.beginTransaction();
	            String key = position + "";
	            if (activity.fragmentCache.containsKey(key)) {
	                activity.fragmentCache.remove(key);
	            }
	            ft.remove((Fragment) object);
	            ft.commitAllowingStateLoss();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	
	        // super.destroyItem, which detaches the fragment, runs only past the threshold; below
	        // it nothing is detached and the pages keep their views.
	        super.destroyItem(container, position, object);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so after notifyDataSetChanged every page is treated as
        // gone and instantiated again.
        return -2;
    }

    @Override
    public int getCount() {
        return activity.tabInfos.size();
    }

}
