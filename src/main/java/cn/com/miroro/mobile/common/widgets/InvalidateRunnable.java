/*
 * Runnable whose only job is to ask the given MovieImageView to redraw.
 */
package cn.com.miroro.mobile.common.widgets;

class InvalidateRunnable implements Runnable {

	final MovieImageView movieView;

	InvalidateRunnable(MovieImageView movieImageView) {
		this.movieView = movieImageView;
	}

	@Override
	public void run() {
		movieView.invalidate();
	}
}
