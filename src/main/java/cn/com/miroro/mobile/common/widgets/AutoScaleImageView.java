/*
 * Sizes its layout params to the full screen width, with a height that keeps the bitmap's aspect
 * ratio, whenever a bitmap, or a drawable backed by one, is set. Both setters compute the same
 * size and then pass the image on to ImageView, so the image is still set even if sizing throws.
 */
package cn.com.miroro.mobile.common.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AutoScaleImageView extends ImageView {

  private Handler handler;

  public AutoScaleImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  public AutoScaleImageView(Context context) {
    super(context);
    init();
  }

  private void init() {
    handler = new Handler();
  }

  public AutoScaleImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  @Override
  public void setImageBitmap(final Bitmap bm) {
    if (bm != null) {
      try {
        int vw = getContext().getResources().getDisplayMetrics().widthPixels;
        // Example: a 1080-pixel-wide screen and a 400x300 bitmap give 1080*300/400 = 810; integer
        // division rounds down.
        int vh = vw * bm.getHeight() / bm.getWidth();
        ViewGroup.LayoutParams lp = getLayoutParams();
        // With no layout params yet, such as before the view is added to a parent, the size is
        // left alone.
        if (lp != null) {
          lp.width = vw;
          lp.height = vh;
          setLayoutParams(lp);
        }
      } catch (Exception e) {
      }
    }
    super.setImageBitmap(bm);
  }

  @Override
  public void setImageDrawable(final Drawable drawable) {
    try {
      // Only bitmap drawables cause resizing; any other drawable keeps the current layout params.
      if (drawable != null && drawable instanceof BitmapDrawable) {
        Bitmap bm = ((BitmapDrawable) drawable).getBitmap();
        if (bm != null) {
          int vw = getContext().getResources().getDisplayMetrics().widthPixels;
          int vh = vw * bm.getHeight() / bm.getWidth();
          ViewGroup.LayoutParams lp = getLayoutParams();
          if (lp != null) {
            lp.width = vw;
            lp.height = vh;
            setLayoutParams(lp);
          }
        }
      }
    } catch (Exception e) {
    }
    super.setImageDrawable(drawable);
  }
}
