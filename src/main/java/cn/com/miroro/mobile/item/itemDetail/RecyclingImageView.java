package cn.com.miroro.mobile.item.itemDetail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that tells a CountingBitmapDrawable when it starts and stops being displayed, so
 * its count stays balanced across image swaps and detaches.
 */
public class RecyclingImageView extends ImageView {

	public RecyclingImageView(Context context) {
		super(context);
	}

	public RecyclingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDetachedFromWindow() {
		// This has been detached from Window, so clear the drawable
		setImageDrawable(null);

		super.onDetachedFromWindow();
	}

	/**
	 * The new drawable is marked displayed before the old one is released. Setting the same
	 * drawable again therefore counts up before it counts down.
	 */
	@Override
	public void setImageDrawable(Drawable drawable) {
		// Keep hold of previous Drawable
		final Drawable previousDrawable = getDrawable();

		// Call super to set new Drawable
		super.setImageDrawable(drawable);

		// Notify new Drawable that it is being displayed
		notifyDrawable(drawable, true);

		// and notify Drawable that is is no longer displayed
		notifyDrawable(previousDrawable, false);
	}

	/**
	 * Notifies the drawable that it's displayed state has changed.
	 */
	private static void notifyDrawable(Drawable drawable, final boolean isDisplayed) {
		// The recursion reaches layered drawables, such as a TransitionDrawable between two
		// bitmaps. Other drawable types are left alone.
		if (drawable instanceof CountingBitmapDrawable) {
			// The drawable is a CountingBitmapDrawable, so notify it
			((CountingBitmapDrawable) drawable).setDisplayed(isDisplayed);
		} else if (drawable instanceof LayerDrawable) {
			// The drawable is a LayerDrawable, so recurse on each layer
			LayerDrawable layerDrawable = (LayerDrawable) drawable;
			for (int i = 0, z = layerDrawable.getNumberOfLayers(); i < z; i++) {
				notifyDrawable(layerDrawable.getDrawable(i), isDisplayed);
			}
		}
	}
	
}
