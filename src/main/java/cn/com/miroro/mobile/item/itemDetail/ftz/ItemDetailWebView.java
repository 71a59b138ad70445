/*
 * Web view for item content that shares vertical drags with a scrolling ancestor two levels up. At
 * down and up it asks that ancestor not to intercept. During a move it releases the ancestor only
 * for a downward drag while the page is at its top, so pulling down from the top moves the outer
 * container instead of the page.
 */
package cn.com.miroro.mobile.item.itemDetail.ftz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class ItemDetailWebView extends WebView {

	private int scrollYOffset;

	public float touchStartY;

	private boolean webInitialized = false;

	public ItemDetailWebView(Context context) {
		super(context);
	}

	public ItemDetailWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ItemDetailWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The flag means JavaScript and the link client are set up only once, however often this is
	 * called.
	 */
	public void initWebView() {
		if (!webInitialized) {
			WebSettings webSettings = getSettings();
			webSettings.setJavaScriptEnabled(true);
			setWebViewClient(new WebViewUrlClient(this));
			webInitialized = true;
		}
	}

	@Override
	@SuppressLint("NewApi")
	public boolean onTouchEvent(MotionEvent ev) {
		float diff = 0f;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.getParent().getParent().requestDisallowInterceptTouchEvent(true);
			touchStartY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			this.getParent().getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			diff = ev.getY()-touchStartY;
			// A scroll of 0 or 1 pixel counts as being at the top.
			if (diff > 0 && this.getScrollY()<= 1) {
				this.getParent().getParent().requestDisallowInterceptTouchEvent(false);
			} else {
				this.getParent().getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		this.scrollYOffset = t;
		super.onScrollChanged(l, t, oldl, oldt);
	}

}
