package cn.com.miroro.mobile.item.itemDetail.ftz;

/**
 * listener for slide events
 * 
 */
public interface SlideListener {
	/**
	 * SlidingScrollView calls these just before smooth-scrolling to the target page.
	 */
	void onSlideToTop();

	void onSlideToBottom();
}
