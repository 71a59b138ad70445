/*
 * ListView that measures itself at full content height so that it can sit inside a scrolling
 * parent.
 */
package cn.com.miroro.mobile.cart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class CartListView extends ListView {

    public CartListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CartListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CartListView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only delegates to ListView; the override changes nothing.
        return super.dispatchTouchEvent(event);
    }

    // 展开全部条目，便于嵌套在可滚动的父布局中
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is 536870911, which fits the size bits of a MeasureSpec; AT_MOST
        // with that size lets every row count toward the height.
        super.onMeasure(widthMeasureSpec,
                View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
