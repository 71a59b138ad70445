/*
 * Shows coupon categories as swipeable tabs. loadTabs asks CouponApi for the tab list, and
 * CouponLoadCallback passes the result to setTabs or to showState. setupPager then attaches a
 * CouponPagerAdapter whose pages are DiscountListFragment instances built by createFragment. The
 * adapter, the page listener and the result handling all reach back into this activity's
 * package-visible fields, chiefly tabInfos and fragmentCache, which are keyed by tab index. Every
 * rebuild goes through resetPager first, so the previous adapter is detached before a new one is
 * set, and the tab indicator is bound later by a task posted on uiHandler.
 */
package cn.com.miroro.mobile.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.baseClass.BaseFragmentActivity;
import cn.com.miroro.mobile.common.dialog.LoadingDialog;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.widgets.tabview.TabIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CouponActivity extends BaseFragmentActivity {
    private static final String TAG7 = CouponActivity.class.getSimpleName();
    ViewPager viewPager;
    TabIndicator tabIndicator;
    private View noDataView;
    private View loadFailView;
    private View tryAgainNoticeView, tryAgainIcon;
    LoadingDialog loadingDialog;

    /**
     * Replaced by setTabs with the list from the server; the adapter's page count and titles come
     * from it, and onDestroy empties it.
     */
    List<CouponTabInfo> tabInfos = new ArrayList<CouponTabInfo>();
    private CouponPagerAdapter pagerAdapter;

    boolean[] needsRefresh;// 标识各页是否需要刷新
    /**
     * Fragments keyed by tab index as a decimal string, e.g. "0" or "1".
     * CouponPagerAdapter.getItem fills it, building a new adapter empties it, and updateFragment
     * and onActivityResult read it to reach the current page's fragment.
     */
    HashMap<String, Fragment> fragmentCache = new HashMap<String, Fragment>();
    /**
     * setupPager posts TabSwitchTask on it, and onDestroy drops any posts still pending.
     */
    private Handler uiHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_coupon);
        // initViews must run before loadTabs, which uses viewPager and loadingDialog.
        initViews();
        loadTabs();
        uiHandler = new Handler();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.pager_fragments);
        tabIndicator = (TabIndicator) findViewById(R.id.tab_indicator);
        loadFailView = (View) findViewById(R.id.load_fail_lly);
        noDataView = (View) findViewById(R.id.load_nodata_lly);
        tryAgainNoticeView = (View) findViewById(R.id.try_again_notice_lly);
        tryAgainIcon = (View) findViewById(R.id.try_again_icon);
        // The activity is the click listener for both retry views and the back button; onClick
        // tells them apart by view id.
        tryAgainNoticeView.setOnClickListener(this);
        tryAgainIcon.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        loadingDialog = new LoadingDialog(this);
    }

    /**
     * Hides both state panels before reloading, so only the loading dialog shows while the request
     * runs.
     */
    private void retryLoad() {
        loadFailView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        loadTabs();
    }

    // 10: no data, anything else: load failure
    final void showState(int state) {
        if (10 == state) {
            loadFailView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
            loadFailView.setVisibility(View.VISIBLE);
        }
        // Either panel replaces the pager: the adapter is released and the pager hidden in both
        // cases, so only a new loadTabs brings the tabs back.
        resetPager();
        viewPager.setVisibility(View.GONE);
    }

    /**
     * CouponLoadCallback dismisses this dialog on every outcome unless the activity is already
     * finishing.
     */
    private void loadTabs() {
        viewPager.setVisibility(View.GONE);
        loadingDialog.show();
        CouponApi api = new CouponApi(this);
        api.requestCouponTabs(new CouponLoadCallback(this));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The old adapter is always released first. A null or empty list returns right after that, and
     * any exception while wiring the new pager falls back to the load-failure panel (state 11).
     */
    synchronized void setTabs(List<CouponTabInfo> tabInfos) {
        try {
            resetPager();
            if (tabInfos == null || tabInfos.size() == 0) {
                return;
            }
            this.tabInfos = tabInfos;
            viewPager.setVisibility(View.VISIBLE);
            tabIndicator.setTabInfos(this.tabInfos);
            // The pager starts on the first tab.
            setupPager(0);
        } catch (Exception e) {
            Logger.printInfo(TAG7, e.toString());
            showState(11);
        }
    }

    /**
     * Unbinds the indicator and drops the adapter; when no adapter is set it only clears the
     * indicator, so a second call changes nothing more.
     */
    public void resetPager() {
        if (null != tabIndicator) {
            tabIndicator.setViewPager(null);
        }
        if (null != pagerAdapter) {
            pagerAdapter.release();
            pagerAdapter = null;
            try {
                // An exception from clearing the adapter is printed and ignored, so a reset never
                // aborts setTabs or showState.
                viewPager.setAdapter(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Passes the selected tab's info to its cached fragment
    final void updateFragment(int position) {
        // Example: with 4 tabs, position 1 gives key "1". Nothing happens for a page whose
        // fragment has not been cached yet.
        int index = position % tabInfos.size();
        String key = index + "";
        if (fragmentCache.containsKey(key)) {
            Fragment f = fragmentCache.get(key);
            if (f instanceof DiscountListFragment) {
                DiscountListFragment discListFrg = (DiscountListFragment) f;
                discListFrg.reloadIfEmpty(tabInfos.get(index));
            }
        }
    }

    private void setupPager(int page) {
        // The adapter constructor clears fragmentCache and the refresh flags, so fragments from an
        // earlier tab list are not reused.
        pagerAdapter = new CouponPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        tabIndicator.setOnPageChangeListener(new CouponPageChangeListener(this));

        // The indicator binding is posted rather than done inline, so it runs after the current
        // main-thread message; TabSwitchTask skips it if the adapter has been cleared by then.
        uiHandler.post(new TabSwitchTask(this, page));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back:
            finish();
            break;
        case R.id.try_again_notice_lly:
        case R.id.try_again_icon:
            retryLoad();
            break;
        }
    }

    @Override
    public void onNoDoubleClick(View v) {
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed so it does not outlive the activity, and pending TabSwitchTask
        // posts are dropped so none runs after destruction.
        loadingDialog.dismiss();
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (tabInfos != null) {
            tabInfos.clear();
        }
        super.onDestroy();
    }

    /**
     * Called by the adapter for a tab index that is not cached yet; the tab's info goes into the
     * fragment's arguments under "tabinfo".
     */
    public Fragment createFragment(int position) {
        DiscountListFragment f = new DiscountListFragment();
        Bundle args = new Bundle();
        args.putSerializable("tabinfo", tabInfos.get(position));
        f.setArguments(args);
        return f;
    }

    /**
     * Called from the CouponPagerAdapter constructor. It empties fragmentCache and, for a
     * non-empty tab list, leaves needsRefresh as a new array holding one false flag per tab; an
     * empty list leaves needsRefresh unchanged.
     */
    final void resetNeedsRefresh() {
        fragmentCache.clear();
        for (int i = 0; i < tabInfos.size(); i++) {
            needsRefresh = new boolean[tabInfos.size()];
            needsRefresh[i] = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 950 is handled: the cached fragment of the tab now shown is cleared and
        // reloaded. Any other result is ignored.
        switch (resultCode) {
        case 950:
            String key = (viewPager.getCurrentItem() % tabInfos.size()) + "";
            if (fragmentCache.containsKey(key)) {
                DiscountListFragment f = ((DiscountListFragment) fragmentCache.get(key));
                if (f != null) {
                    f.clearAndReload();
                }
            }
            break;
        }
    }
}
