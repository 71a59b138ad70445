/*
 * Shows a section's entries as a full-width image carousel with a dot indicator. The constructor
 * inflates a header sized from the screen width. setData in the base class triggers bindData,
 * which installs a BannerAdapter and starts automatic paging when there is more than one entry.
 * Auto-paging is stopped when the view leaves the window and restarted when it comes back.
 */
package cn.com.miroro.mobile.homePage.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.widgets.viewflow.CircleFlowIndicator;
import cn.com.miroro.mobile.common.widgets.viewflow.ViewFlow;

public class BannerView extends HomePageSectionView {
    /**
     * Passed to setTimeSpan as the delay between automatic page switches.
     */
    private final int switchIntervalMs = 4500;
    ViewFlow viewFlow;
    private CircleFlowIndicator indicator;
    private BannerAdapter adapter;

    public BannerView(Context context) {
        super(context);

        initViews();
    }

    private void initViews() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The height is width / 2.5, so a 1080 px wide screen gives a 432 px tall banner.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, (int) (screenWidth / 2.5f));
        View header = LayoutInflater.from(getContext()).inflate(R.layout.head_home_page_ad, null);
        header.setLayoutParams(layoutParams);
        addView(header);

        viewFlow = (ViewFlow) findViewById(R.id.viewflow);
        indicator = ((CircleFlowIndicator) findViewById(R.id.viewflowindic));

        viewFlow.setOnTouchListener(new BannerTouchListener(this));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only a banner with more than one entry was started in bindData, so only that case is
        // stopped here and restarted on attach.
        if (section != null && section.getItems().size() > 1)
            viewFlow.stopAutoFlow();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        if (section != null && section.getItems().size() > 1)
            viewFlow.startAutoFlow();
        super.onAttachedToWindow();
    }

    @Override
    protected void bindData() {
        if (section != null) {
            int itemSize = section.getItems().size();
            adapter = new BannerAdapter(this);
            viewFlow.setAdapter(adapter);
            viewFlow.setmSideBuffer(itemSize);
            // Starting far from zero lets the user swipe backwards at once. itemSize * 1000 is a
            // multiple of itemSize, so with 3 entries the start is position 3000, and 3000 % 3 = 0
            // shows the first entry.
            viewFlow.setSelection(itemSize * 1000);
            // With one entry or none, the dots are hidden and the flow stays still.
            if (itemSize <= 1) {
                indicator.setVisibility(GONE);
                viewFlow.stopAutoFlow();
            } else {
                viewFlow.setFlowIndicator(indicator);
                viewFlow.setTimeSpan(switchIntervalMs);
                viewFlow.startAutoFlow();

                indicator.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams indicatorParams = (LinearLayout.LayoutParams) indicator
                        .getLayoutParams();
                indicator.setLayoutParams(indicatorParams);
                viewFlow.setOnViewSwitchListener(new BannerSwitchListener(this));
            }
        }
    }

    /**
     * Nothing to redraw here; pages reload their images when switched to.
     */
    @Override
    public void refresh() {

    }

}
