/*
 * Shows the first-run guide as a swipeable pager whose last page leads into shopping. onCreate
 * inflates the layout, then findViews must run before setupPager, because setupPager uses the
 * pager and indicator it looks up.
 */
package cn.com.miroro.mobile.welcome.guide;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.welcome.ShoppingFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends ShoppingFragmentActivity {

    private static final String TAG = GuideActivity.class.getSimpleName();

    private GuidePagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private CirclePageIndicator indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initViews();
    }

    private void initViews() {
        findViews();
        setupPager();
        startShopping();
    }

    private void findViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
    }

    private void setupPager() {
        // Only one image is listed, but the adapter appends a start-shopping page, so the count is
        // 2 and the indicator is attached rather than hidden.
        List<Integer> imageResIds = new ArrayList<Integer>();
        imageResIds.add(R.drawable.guide1);
        pagerAdapter = new GuidePagerAdapter(getSupportFragmentManager(), imageResIds);
        viewPager.setAdapter(pagerAdapter);
        if (pagerAdapter.getCount() > 1) {
            // 只有一页时不需要显示pageIndicator
            indicator.setViewPager(viewPager);
        } else {
            indicator.setVisibility(View.GONE);
        }
    }

}
