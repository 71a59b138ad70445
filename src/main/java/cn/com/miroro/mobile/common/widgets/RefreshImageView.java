/*
 * Stores a URL and a listener. Its only behaviour is in onWindowVisibilityChanged, which passes
 * this view to the listener's onRefreshClick whenever the window turns visible again.
 */
package cn.com.miroro.mobile.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that remembers the URL of its picture and, each time it becomes visible again, hands
 * itself to its listener so the picture can be loaded anew.
 */
public class RefreshImageView extends ImageView {

	/**
	 * Never loaded here; it is only a record that the listener reads back through getImageUrl.
	 */
	private String imageUrl;
	private OnRefreshClickListener visibleListener;

	public RefreshImageView(Context context) {
		super(context);
	}

	public RefreshImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RefreshImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setOnVisibleListener(OnRefreshClickListener listener) {
		this.visibleListener = listener;
	}

	/**
	 * Only a change back to VISIBLE counts; without a listener or a URL nothing is reloaded.
	 */
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Fires on every return to VISIBLE, for example each time the host window comes back to
		// the front, so the listener may run many times for one URL.
		if (visibility == VISIBLE && visibleListener != null && imageUrl != null) {
			visibleListener.onRefreshClick(this);
		}
	}
}
