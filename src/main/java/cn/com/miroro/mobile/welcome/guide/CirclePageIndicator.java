/*
 * Draws one circle per ViewPager page and a filled circle over the current page, laid out in a row
 * or a column. setViewPager registers the view as the pager's page-change listener. onPageScrolled
 * and onPageSelected then update the current page, the snap page and the scroll fraction, and each
 * update triggers a redraw. onDraw and onMeasure both read the page count live from the pager's
 * adapter, so the view has no size until a pager with an adapter is set.
 */
package cn.com.miroro.mobile.welcome.guide;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.miroro.mobile.AttrIds;
import cn.com.miroro.mobile.R;

/**
 * A row (or column) of circles, one per page of a ViewPager; the current page's circle is filled
 * and, unless snap is set, slides along while the pager scrolls. Styled by the
 * CirclePageIndicator attrs in AttrIds.
 */
public class CirclePageIndicator extends View implements GuidePageChangeListener {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final boolean centered;
    private final boolean snap;
    private final int orientation;

    /**
     * Null until setViewPager; while it is null the page count is 0, so nothing is drawn and the
     * long side measures padding plus one pixel.
     */
    private ViewPager viewPager;
    /**
     * The page at the left or top of the scroll, as onPageScrolled reports it; with pageOffset it
     * places the sliding fill.
     */
    private int currentPage;
    /**
     * The last selected page, used instead of currentPage when snap is set.
     */
    private int snapPage;
    private float pageOffset;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.vpiCirclePageIndicatorStyle);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.CirclePageIndicator,
                R.attr.vpiCirclePageIndicatorStyle, 0);
        centered = a.getBoolean(AttrIds.CirclePageIndicator_centered, true);
        snap = a.getBoolean(AttrIds.CirclePageIndicator_snap, false);
        orientation = a.getInt(AttrIds.CirclePageIndicator_android_orientation, LinearLayout.HORIZONTAL);
        // The radius defaults to 3 dp when the attribute is absent, e.g. 9 px at density 3.
        radius = a.getDimension(AttrIds.CirclePageIndicator_radius, 3 * density);
        pagePaint.setStyle(Paint.Style.FILL);
        // The unfilled circles default to a fully transparent colour, so onDraw skips filling them
        // unless a colour is styled.
        pagePaint.setColor(a.getColor(AttrIds.CirclePageIndicator_pageColor, 0x00000000));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(a.getColor(AttrIds.CirclePageIndicator_strokeColor, 0xFFDDDDDD));
        strokePaint.setStrokeWidth(a.getDimension(AttrIds.CirclePageIndicator_strokeWidth, density));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(a.getColor(AttrIds.CirclePageIndicator_fillColor, 0xFFFFFFFF));
        Drawable background = a.getDrawable(AttrIds.CirclePageIndicator_android_background);
        if (background != null) {
            setBackground(background);
        }
        a.recycle();
    }

    public void setViewPager(ViewPager pager) {
        // Re-setting the same pager returns early, so the view is never registered twice as its
        // listener.
        if (viewPager == pager) {
            return;
        }
        // Detaching from the old pager keeps its scroll events from moving this indicator.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        viewPager.addOnPageChangeListener(this);
        // Both pages start at the pager's current item, so the fill is right before any scroll
        // event arrives.
        currentPage = pager.getCurrentItem();
        snapPage = currentPage;
        // The page count decides the measured size, so a new pager needs a new layout as well as a
        // redraw.
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        boolean horizontal = orientation == LinearLayout.HORIZONTAL;
        int longSize = horizontal ? getWidth() : getHeight();
        int longPaddingBefore = horizontal ? getPaddingLeft() : getPaddingTop();
        int longPaddingAfter = horizontal ? getPaddingRight() : getPaddingBottom();
        int shortPaddingBefore = horizontal ? getPaddingTop() : getPaddingLeft();

        // Centres are three radii apart: a circle plus a gap of one radius.
        float step = radius * 3;
        // The short-axis centre sits one radius inside the leading padding, so circles touch the
        // padding edge.
        float shortOffset = shortPaddingBefore + radius;
        float longOffset = longPaddingBefore + radius;
        if (centered) {
            // Example: width 100, no padding, radius 3, 4 pages gives step 9 and longOffset 3 + 50
            // - 18 = 35, so the centres fall at 35, 44, 53 and 62.
            longOffset += (longSize - longPaddingBefore - longPaddingAfter) / 2.0f - (count * step) / 2.0f;
        }

        // Shrinking by half the stroke keeps the fill inside the stroke ring: radius 3 with stroke
        // 1 gives 2.5.
        float pageRadius = strokePaint.getStrokeWidth() > 0 ? radius - strokePaint.getStrokeWidth() / 2.0f : radius;
        for (int i = 0; i < count; i++) {
            float along = longOffset + i * step;
            float x = horizontal ? along : shortOffset;
            float y = horizontal ? shortOffset : along;
            if (pagePaint.getAlpha() > 0) {
                canvas.drawCircle(x, y, pageRadius, pagePaint);
            }
            // The ring is drawn only when the stroke width is positive, the one case where
            // pageRadius differs from radius.
            if (pageRadius != radius) {
                canvas.drawCircle(x, y, radius, strokePaint);
            }
        }

        // Example with step 9: currentPage 1 and pageOffset 0.5 place the fill 13.5 past the first
        // centre, halfway to the third circle. With snap set it stays on snapPage at 9.
        float filled = (snap ? snapPage : currentPage) * step;
        if (!snap) {
            filled += pageOffset * step;
        }
        float along = longOffset + filled;
        canvas.drawCircle(horizontal ? along : shortOffset, horizontal ? shortOffset : along, radius, fillPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (orientation == LinearLayout.HORIZONTAL) {
            setMeasuredDimension(measureLong(widthMeasureSpec, getPaddingLeft() + getPaddingRight()),
                    measureShort(heightMeasureSpec, getPaddingTop() + getPaddingBottom()));
        } else {
            setMeasuredDimension(measureShort(widthMeasureSpec, getPaddingLeft() + getPaddingRight()),
                    measureLong(heightMeasureSpec, getPaddingTop() + getPaddingBottom()));
        }
    }

    /** Along the row: every circle's diameter, a radius between neighbours, the padding. */
    private int measureLong(int measureSpec, int padding) {
        int count = getPageCount();
        // Example: 4 pages, radius 3, no padding gives 0 + 24 + 9 + 1 = 34 px. This matches
        // onDraw's spacing of three radii between centres.
        int wanted = (int) (padding + count * 2 * radius + Math.max(count - 1, 0) * radius + 1);
        return resolveSize(wanted, measureSpec);
    }

    /** Across the row: one diameter and the padding. */
    private int measureShort(int measureSpec, int padding) {
        // The extra pixel, as in measureLong, makes up for the truncation to int.
        return resolveSize((int) (padding + 2 * radius + 1), measureSpec);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Called on every scroll frame, so the fill follows the finger smoothly when snap is off.
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // While scrolling, onPageScrolled keeps currentPage; a snapping indicator jumps here.
        snapPage = position;
        // Without snap, currentPage moves here only when no scroll is in progress, e.g. after
        // setCurrentItem without a smooth scroll; otherwise a jump would fight the scroll frames.
        if (snap || pageOffset == 0) {
            currentPage = position;
        }
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
