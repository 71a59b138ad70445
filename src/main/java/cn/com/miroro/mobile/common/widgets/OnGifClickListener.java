/*
 * Callback reporting a click, passing the clicked GifView itself.
 */
package cn.com.miroro.mobile.common.widgets;

public interface OnGifClickListener {

	void onGifClick(GifView gifView);
}
