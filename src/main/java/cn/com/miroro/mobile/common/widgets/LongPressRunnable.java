/*
 * Keeps only the pager, and when run calls its performLongClick; the pager does the posting and
 * removing.
 */
package cn.com.miroro.mobile.common.widgets;

/**
 * Posted on ACTION_DOWN and removed on up, cancel, a second finger or a move of more than 10 px;
 * when it runs, the pager reports a long click to its listener.
 */
class LongPressRunnable implements Runnable {

	final ZoomImageViewPager pager;

	LongPressRunnable(ZoomImageViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void run() {
		pager.performLongClick();
	}
}
