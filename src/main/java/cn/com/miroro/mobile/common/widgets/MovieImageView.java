/*
 * Draws a Movie decoded from a raw resource instead of the ImageView content. It picks the frame
 * from the uptime clock counted from play() and scales the frame to fill the area inside the
 * padding. While playing, each onDraw posts invalidateRunnable again after frameDelay ms; stop()
 * and detaching remove that post.
 */
package cn.com.miroro.mobile.common.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.com.miroro.mobile.AttrIds;

import java.io.InputStream;

/**
 * Plays an animated GIF from a raw resource (the movie attribute), scaled to the view. playTimes
 * 0 loops for ever, n stops on the last frame after n rounds; isAutoPlay starts it at once.
 * Without a movie it is a plain ImageView.
 */
public class MovieImageView extends ImageView {

	private Movie movie;
	private boolean playing;
	private long playStart;
	int playTimes;
	/**
	 * Milliseconds between two redraws while playing.
	 */
	int frameDelay = 20;
	private final Runnable invalidateRunnable = new InvalidateRunnable(this);

	public MovieImageView(Context context) {
		super(context);
	}

	public MovieImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs, AttrIds.MovieImageView);
		int movieId = array.getResourceId(AttrIds.MovieImageView_movie, 0);
		boolean autoPlay = array.getBoolean(AttrIds.MovieImageView_isAutoPlay, false);
		playTimes = array.getInt(AttrIds.MovieImageView_playTimes, 0);
		array.recycle();
		if (movieId != 0) {
			setMovieResource(movieId);
		}
		if (autoPlay) {
			play();
		}
	}

	public void setMovieResource(int resId) {
		InputStream in = getResources().openRawResource(resId);
		movie = Movie.decodeStream(in);
		try {
			in.close();
		} catch (Exception e) {
		}
		requestLayout();
		invalidate();
	}

	/**
	 * Starts from the first frame.
	 */
	public void play() {
		playing = true;
		// Zero means "not yet started". The next onDraw takes its own uptime as the start, so the
		// clock begins at the first frame drawn.
		playStart = 0;
		invalidate();
	}

	/**
	 * Stops and shows the first frame again.
	 */
	public void stop() {
		playing = false;
		removeCallbacks(invalidateRunnable);
		invalidate();
	}

	public boolean isPlaying() {
		return playing;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		// Asks for the movie's own size plus padding; resolveSize then narrows that to the
		// parent's spec.
		setMeasuredDimension(resolveSize(movie.width() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(movie.height() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
			super.onDraw(canvas);
			return;
		}
		// A movie that reports no duration counts as one second long, which also keeps the modulo
		// below from dividing by zero.
		int duration = movie.duration() > 0 ? movie.duration() : 1000;
		int time = 0;
		if (playing) {
			long now = SystemClock.uptimeMillis();
			if (playStart == 0) {
				playStart = now;
			}
			long elapsed = now - playStart;
			// Example: duration 1000 and playTimes 2; at elapsed 2000 playing turns off and time
			// 999 draws the last frame. The long multiply keeps large counts from overflowing int.
			if (playTimes > 0 && elapsed >= (long) duration * playTimes) {
				playing = false;
				time = duration - 1;
			} else {
				// This is the offset inside the current round; for example, elapsed 2500 with
				// duration 1000 gives 500.
				time = (int) (elapsed % duration);
			}
		}
		movie.setTime(time);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop());
		// Each axis is scaled on its own, so the aspect ratio is lost when the view's shape
		// differs from the movie's.
		canvas.scale((float) width / movie.width(), (float) height / movie.height());
		movie.draw(canvas, 0, 0);
		canvas.restore();
		if (playing) {
			// No post is made once playing is false, so a stopped or finished movie draws once and
			// then rests.
			postDelayed(invalidateRunnable, frameDelay);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops a pending redraw so no frame work stays queued for a detached view.
		removeCallbacks(invalidateRunnable);
		super.onDetachedFromWindow();
	}
}
