/*
 * Horizontal tab strip bound to a ViewPager. It builds one TabItemView per page or per
 * CouponTabInfo and forwards pager events to an optional outside listener. Page scrolls blend text
 * size and colour between neighbouring tabs, and a tab click pauses this. Selecting a page marks
 * its tab and posts a scroll to it.
 */
package cn.com.miroro.mobile.common.widgets.tabview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.coupon.CouponTabInfo;

import java.util.List;

/**
 * 优惠券选项卡(标题条)
 *
 */
public class TabIndicator extends HorizontalScrollView implements
		TabPageChangeListener {

	private static final CharSequence EMPTY_TEXT = "";

	private final TabContainer tabContainer;
	/**
	 * One listener instance is shared by every tab; it reads the tab from the clicked view.
	 */
	private final OnClickListener tabClickListener = new TabClickListener(this);

	/**
	 * The tab last marked selected; setCurrentItem reads it to clear that tab.
	 */
	private int selectedIndex;
	private ViewPager.OnPageChangeListener pageChangeListener;
	private List<CouponTabInfo> tabInfos;
	/**
	 * Package-visible so TabClickListener and ClickUnlockTask can toggle it; it gates colour
	 * blending in onPageScrolled.
	 */
	boolean scrollSyncEnabled = true;
	Handler handler = new Handler();
	ViewPager viewPager;
	OnTabReselectedListener reselectedListener;
	/**
	 * The latest posted scroll, kept so it can be removed when replaced or on detach, and posted
	 * again on attach.
	 */
	Runnable pendingScroll;

	int selectedColor;
	int normalColor;

	public TabIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabContainer = new TabContainer(context, R.attr.vpiTabPageIndicatorStyle);
		addView(tabContainer, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		selectedColor = getResources().getColor(R.color.tab_textfocus_color);
		normalColor = getResources().getColor(R.color.tab_text_color);
	}

	public TabIndicator(Context context) {
		this(context, null);
	}

	public void setOnTabReselectedListener(OnTabReselectedListener reselectedListener) {
		this.reselectedListener = reselectedListener;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only an exact width stretches the tab row to the viewport so the weight-1 tabs share its
		// space; otherwise the row keeps its wrapped width and scrolls.
		boolean lockedExpanded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY;
		setFillViewport(lockedExpanded);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Posting runs the scroll in a later message, after pending layout; an earlier pending scroll
	 * is removed first.
	 */
	private void scrollToTab(int tabIndex) {
		final View tabView = tabContainer.getChildAt(tabIndex);
		if (pendingScroll != null) {
			removeCallbacks(pendingScroll);
		}
		pendingScroll = new TabScrollRunnable(this, tabView);
		post(pendingScroll);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		if (pendingScroll != null) {
			post(pendingScroll);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		if (pendingScroll != null) {
			removeCallbacks(pendingScroll);
		}
	}

	private void addTab(int index, CharSequence text, View view) {
		TabItemView item = new TabItemView(this, getContext(), text);
		item.index = index;
		item.setFocusable(true);
		item.setOnClickListener(tabClickListener);

		// An extra view, such as one from a TabViewProvider adapter, is added inside the item
		// after its label.
		if(view != null) {
			item.addView(view);
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 1);
		tabContainer.addView(item, params);
	}

	@Override
	public void onPageScrollStateChanged(int state) {// 状态改变
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// 触发监听器
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}

		if (scrollSyncEnabled) {
			updateTabColors(position, position + 1, positionOffset);
		}
	}

	private void updateTabColors(int fromTab, int toTab, float offset) {
		int childCount = tabContainer.getChildCount();
		// Skips the last page, which has no next tab. At offset 0.25 the sizes are 17.25 and
		// 15.75, and each colour is a quarter of the way along its blend.
		if (childCount > fromTab && childCount > toTab) {
			TabItemView cur = (TabItemView) (tabContainer.getChildAt(fromTab));
			TabItemView next = (TabItemView) (tabContainer.getChildAt(toTab));
			float curSize = 18 - 3 * offset;
			float newSize = 15 + 3 * offset;
			cur.setTextStyle(curSize, blendArgb(selectedColor, normalColor, offset));
			next.setTextStyle(newSize, blendArgb(normalColor, selectedColor, offset));
		}
	}

	@Override
	public void onPageSelected(int position) {// 改变监听
		// The tabs are updated before the event is forwarded, so the outside listener sees the new
		// selection.
		setCurrentItem(position);
		if (pageChangeListener != null) {
			pageChangeListener.onPageSelected(position);
		}
	}

	public void setViewPager(ViewPager pager) {
		if (viewPager == pager) {
			return;
		}
		if (viewPager != null) {
			viewPager.setOnPageChangeListener(null);
		}
		if (pager == null) {
			selectedIndex = 0;
			viewPager = null;
			tabContainer.removeAllViews();
			requestLayout();
			return;
		}
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		viewPager = pager;
		// This replaces any page-change listener already on the pager, so outside listeners must
		// be set through setOnPageChangeListener here.
		pager.setOnPageChangeListener(this);
		populateTabs();
	}

	public void bindViewPager(ViewPager pager, int position) {
		setViewPager(pager);
		// populateTabs has already selected the kept index; this then selects the requested
		// position and notifies the outside listener.
		onPageSelected(position);
	}

	public void setCurrentItem(int index) {
		if (viewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}

		int lastIndex = selectedIndex;
		selectedIndex = index;

		// viewPager.setCurrentItem can call back into onPageSelected and so into this method; this
		// check stops that re-entry from setting the pager again.
		if (viewPager.getCurrentItem() != index) {
			viewPager.setCurrentItem(index, true);
		}

		// Both indexes must name existing tabs. Clearing the old tab before marking the new one
		// keeps a repeated index selected.
		TabItemView lastItem = (TabItemView)tabContainer.getChildAt(lastIndex);
		TabItemView curItem = (TabItemView)tabContainer.getChildAt(selectedIndex);
		lastItem.setSelected(false);
		lastItem.updateSelected(false);
		curItem.setSelected(true);
		curItem.updateSelected(true);

		// 移动到可见位置
		scrollToTab(index);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
		pageChangeListener = onPageChangeListener;
	}

	public void setTabInfos(List<CouponTabInfo> tabInfos) {
		// A null or empty list is ignored and the current tabs stay. Otherwise the tabs are
		// rebuilt from category names and the first is selected, without touching the pager.
		if (null != tabInfos && tabInfos.size() > 0) {
			this.tabInfos = tabInfos;
			tabContainer.removeAllViews();
			selectedIndex = 0;
			for (int i = 0, l = this.tabInfos.size(); i < l; i++) {
				CharSequence title = this.tabInfos.get(i).getOfferCategoryName();
				title = title != null ? title : EMPTY_TEXT;
				addTab(i, title, null);
			}

			//选择第0个
			for (int f = 0, l = tabContainer.getChildCount(); f < l; f++) {
				TabItemView item = (TabItemView)tabContainer.getChildAt(f);
				boolean selected = f == 0;
				item.setSelected(selected);
				if(selected) {
					item.updateSelected(true);
					scrollToTab(0);
				}
			}
			requestLayout();
		}
	}

	/** 填充选项卡 */
	public void populateTabs() {
		// Requires a bound pager. A stale index is clamped to the last tab, e.g. 5 with 3 pages
		// gives 2, and 0 pages gives 0 with no tab selected.
		tabContainer.removeAllViews();

		PagerAdapter adapter = viewPager.getAdapter();
		TabViewProvider customProvider = null;
		if(adapter instanceof TabViewProvider) {
			customProvider = (TabViewProvider)adapter;
		}

		int tabCount = adapter.getCount();
		for (int i = 0; i < tabCount; i++) {
			CharSequence title = adapter.getPageTitle(i);
			title = title != null ? title : EMPTY_TEXT;
			addTab(i, title, null != customProvider ? customProvider.getTabView(i) : null);
		}

		if (selectedIndex >= tabCount) {
			selectedIndex = Math.max(0, tabCount - 1);
		}

		if (tabCount > 0) {
			setCurrentItem(selectedIndex);
		}
		requestLayout();
	}

	/**
	 * Blends two colours field by field through 8-digit hex strings: #ff000000 to #ffffffff at 0.5
	 * gives the fields ff, 7f, 7f, 7f, that is #ff7f7f7f.
	 */
	public static int blendArgb(int from, int to, float ratio) {
		String fromhex = "#" + Integer.toHexString(from);
		String tohex = "#" + Integer.toHexString(to);
		return Color.parseColor(blendHexColor(fromhex, tohex, ratio));
	}

	public static String blendHexColor(String from, String to, float ratio) {
		// Fields are read by position, two hex digits each after the '#', so each string needs
		// exactly eight digits.
		int rStart = Integer.parseInt(from.substring(1, 3), 16);
		int gStart = Integer.parseInt(from.substring(3, 5), 16);
		int bStart = Integer.parseInt(from.substring(5, 7), 16);
		int aStart = Integer.parseInt(from.substring(7), 16);

		int rEnd = Integer.parseInt(to.substring(1, 3), 16);
		int gEnd = Integer.parseInt(to.substring(3, 5), 16);
		int bEnd = Integer.parseInt(to.substring(5, 7), 16);
		int aEnd = Integer.parseInt(to.substring(7), 16);

		int r = (int) (rStart + (rEnd - rStart) * ratio);
		int g = (int) (gStart + (gEnd - gStart) * ratio);
		int b = (int) (bStart + (bEnd - bStart) * ratio);
		int a = (int) (aStart + (aEnd - aStart) * ratio);

		String hs = "#" + padHex(r) + padHex(g) + padHex(b) + padHex(a);
		return hs;
	}

	/**
	 * Pads to two digits so each field keeps its width: 7 becomes 07, and 200 stays c8.
	 */
	public static String padHex(int n) {
		String h = Integer.toHexString(n);
		return h.length() == 1 ? "0" + h : h;
	}
}
