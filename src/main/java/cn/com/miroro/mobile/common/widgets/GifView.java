/*
 * Reads the gifView attributes into the MovieImageView state it inherits: src goes to
 * setMovieResource, delay to frameDelay, and stop decides whether play runs at once. Taps go
 * through this view's own onClick to the listener set with setIGifPlay.
 */
package cn.com.miroro.mobile.common.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import cn.com.miroro.mobile.AttrIds;

/**
 * GIF player for the pull-to-refresh header: src names the raw GIF, delay the milliseconds
 * between frames and stop whether it waits for play(). A tap is passed to the OnGifClickListener.
 */
public class GifView extends MovieImageView implements View.OnClickListener {

	private OnGifClickListener gifClickListener;

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs, AttrIds.gifView);
		int src = array.getResourceId(AttrIds.gifView_src, 0);
		// frameDelay is passed as its own default, so a missing delay attribute keeps the
		// inherited value.
		frameDelay = array.getInt(AttrIds.gifView_delay, frameDelay);
		// Defaults to true, so without the attribute the GIF waits for play.
		boolean stopped = array.getBoolean(AttrIds.gifView_stop, true);
		array.recycle();
		if (src != 0) {
			setMovieResource(src);
		}
		if (!stopped) {
			play();
		}
	}

	/**
	 * 0 plays round and round; n plays n rounds and stops on the last frame.
	 */
	public void setLoopCount(int count) {
		playTimes = count;
	}

	public void setIGifPlay(OnGifClickListener listener) {
		gifClickListener = listener;
		// A null listener also clears this view's click listener, so onClick is no longer called.
		setOnClickListener(listener == null ? null : this);
	}

	@Override
	public void onClick(View v) {
		if (gifClickListener != null) {
			gifClickListener.onGifClick(this);
		}
	}
}
