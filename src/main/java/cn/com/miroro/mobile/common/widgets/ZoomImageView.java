/*
 * Draws a bitmap through its own Matrix and lets the user drag it with one finger and pinch-zoom
 * it with two. A BitmapDrawable's bitmap is kept here instead of being passed to ImageView, while
 * other drawables use plain ImageView drawing. The mode field chooses the draw routine: NONE
 * refits the image and recomputes baseScale, ZOOM and ZOOM_MIN scale around the pinch midpoint,
 * and DRAG applies the pending finger delta. The draw routines write back translateX and
 * translateY, which onTouchEvent reads to clamp the next drag and to decide whether the parent may
 * intercept.
 */
package cn.com.miroro.mobile.common.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 支持双指缩放和拖动的ImageView
 */
public class ZoomImageView extends ImageView {
	private Bitmap bitmap;

	// View边界
	private int viewWidth, viewHeight;

	// 缩放中心
	private float focusY;
	private float focusX;
	private float scaledWidth, scaledHeight;

	// 拖动
	private float lastTouchY = -1, lastTouchX = -1;
	private float deltaY;
	private float deltaX;
	// 图片的位移值
	private float translateY, translateX;

	// current scale 和基准scale
	private float currentScale, scaleFactor;
	/**
	 * The scale that fits the bitmap to the view; currentScale / baseScale is the zoom ratio,
	 * which maxScale and minScale bound.
	 */
	private float baseScale;
	// 最大和最小缩放倍数
	private float maxScale = 3f;
	private float minScale = 1f;
	// touch Mode.
	private int mode;

	private double lastDistance;
	private Matrix matrix = new Matrix();
	private String TAG = ZoomImageView.class.getSimpleName();

	public ZoomImageView(Context context) {
		super(context);
		this.mode = NONE;
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mode = NONE;
	}

	public ZoomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mode = NONE;
	}

	// Public methods
	@Override
	public void setImageBitmap(Bitmap bm) {
	    setImageDrawable(new BitmapDrawable(getContext().getResources(), bm));
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		// Null or zero-sized drawables are ignored, so the previous image and zoom stay.
		if(drawable == null || drawable.getIntrinsicHeight() == 0 || drawable.getIntrinsicWidth()==0) {
			return;
		}
	    if (drawable instanceof BitmapDrawable) {
	        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
	        // The ratio is read before computeBaseScale overwrites both scales; above 1 the same
	        // multiple is kept on the new fit, e.g. ratio 2 with a new baseScale of 0.5 gives
	        // currentScale 1.0, drawn in DRAG mode.
	        if (bitmap != null && this.bitmap != bitmap) {
	        	//To obtain currentRatio before bitmap is change
	        	float ratio = getCurrentRatio();
	        	this.bitmap =bitmap;
	        	computeBaseScale();
	        	// 保持之前的放大比例
	        	if(ratio>1){
	        		currentScale = ratio*baseScale;
	        		mode = DRAG;
	        	} else {
	        		mode = NONE;
	        	}
	        }
	        invalidate();
	    }else {
	    	bitmap = null;
	    	super.setImageDrawable(drawable);
	    }
	}
	
	/**
	 * A bitmap that fits is enlarged until its tighter side fills the view, but only up to
	 * maxScale, e.g. 100x50 in 400x400 gives min(8, 4) = 4, capped to 3. Otherwise the side that
	 * overflows by more pixels decides, e.g. 800x600 in 400x400 overflows the width by 400 against
	 * 200, giving 0.5.
	 */
	private void computeBaseScale(){
		if(bitmap!=null){
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			if(width<=viewWidth&&height<=viewHeight){
				baseScale = Math.min(Math.min((float) viewHeight / (float) height, (float) viewWidth / (float) width), maxScale);
			}else {
				if (width - viewWidth > height - viewHeight) {
					baseScale = (float) viewWidth / (float) width;
				} else {
					baseScale = (float) viewHeight / (float) height;
				}
			}
			currentScale = baseScale;
		}
	}
	
	/**
	 * Above ratio 1 this returns to the fitted view; otherwise it zooms to twice the fit and
	 * centers. Because invalidate only schedules a draw, centerImage's DRAG mode replaces zoomTo's
	 * ZOOM before anything is drawn.
	 */
	public void toggleZoom(){
		float ratio = getCurrentRatio();
		if (ratio > 1) {
			resetMode();
		} else {
			zoomTo(2);
			centerImage();
		}
	}
	
	public void setMaxZoomOutTimes(int times){
		maxScale = times<1? 1 : times;
	}
	
	public void setMinZoomInTimes(float times){
		minScale = times>1? 1 : times;
	}
	/**
	 * 设置当前缩放的倍数
	 * 
	 * @param times
	 *            值会被限制在minScale和maxScale之间
	 * */
	public void zoomTo(float times) {
		// With maxScale 3, zoomTo(5) uses 3; a bitmap must already be set because its size is read
		// below.
		times = Math.max(Math.min((float) times, maxScale), minScale);
		currentScale = baseScale * times;
		if(times>1)
			mode = ZOOM;
		else
			mode = ZOOM_MIN;
		scaledWidth = bitmap.getWidth() * currentScale;
		scaledHeight = bitmap.getHeight() * currentScale;
		
		invalidate();
	}
	
	/**
	 * 居中显示
	 */
	public void centerImage(){
		// 水平居中的方法
		translateX =(getWidth() - bitmap.getWidth() * currentScale) / 2;
		translateY = (getHeight() - bitmap.getHeight() * currentScale) / 2;
		// The translation centers the scaled bitmap, e.g. 300 px wide at scale 2 in a 400 px view
		// gives translateX -100. Zero deltas and DRAG mode make drawDragged draw exactly there.
		deltaX = 0;
		deltaY = 0;
		mode = DRAG;
		lastTouchX = -1;
		lastTouchY = -1;
		invalidate();
	}
	
	public float getCurrentRatio() {
		return baseScale != 0 ? currentScale / baseScale : 0;
	}

	@Override
	public void setImageResource(int resId) {
		setImageDrawable(getResources().getDrawable(resId));
	}

	
	@Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            viewWidth = getWidth();
            viewHeight = getHeight();
        }
    }
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// The parent is kept from intercepting only while the image is wider than the view and
		// more than 1 px from both side edges, e.g. with view 400 and image 800 while translateX
		// lies between -399 and -1; at an edge a parent pager can take the swipe.
		if (scaledWidth > viewWidth && translateX < -1 && translateX > viewWidth - scaledWidth + 1) {
			// 图片未拖到左右边缘时，不让父控件拦截事件
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		else {
			getParent().requestDisallowInterceptTouchEvent(false);
		}
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchX = e.getX();
			lastTouchY = e.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if(e.getPointerCount() == 2){
				lastDistance = pointerSpacing(e); 
			}
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_CANCEL:
			// 单指拖动
			if (e.getPointerCount() == 1) {
				float x = e.getX();
				float y = e.getY();
				// Both set to -1 means there is no previous point, so the first move after a reset
				// gives a zero delta instead of a jump.
				if(lastTouchX == -1 && lastTouchY == -1){
					lastTouchX = x;
					lastTouchY = y;
				}
				mode = DRAG;
				deltaX = x - lastTouchX;
				deltaY = y - lastTouchY;
				// 判断x偏移是否过大
				if (translateX + deltaX > 0) {
					// Moving right past the left edge: a wide image stops with its left edge at 0,
					// and a narrow one does not move.
					if (scaledWidth > viewWidth) {
						deltaX = 0 - translateX;
					} else {
						deltaX = 0;
					}

				} else {
					// Moving left past the right edge, e.g. view 400, image 800, translateX -350
					// and deltaX -100, gives deltaX -50 and lines up the right edges at translateX
					// -400.
					if (viewWidth - (translateX + deltaX) > scaledWidth) {
						if (scaledWidth > viewWidth) {
							deltaX = viewWidth - scaledWidth - translateX;
						} else {
							deltaX = 0;
						}

					}

				}
				// 判断y偏移是否过大
				if (translateY + deltaY > 0) {
					deltaY = 0;
				} else {
					if (viewHeight - (translateY + deltaY) > scaledHeight) {
						deltaY = 0;
					}

				}

				invalidate();
				lastTouchX = x;
				lastTouchY = y;
			}
			// 两指缩放处理
			else if (e.getPointerCount() == 2) {
				computeMidpoint(e);

				double distance = pointerSpacing(e);
				if (distance > lastDistance)
					mode = ZOOM;
				else {
					mode = ZOOM_MIN;
				}
				// Scaling runs only when not already at the limit in the pinch direction, and
				// lastDistance moves only here, so the baseline holds while pinned. E.g.
				// lastDistance 200 and distance 220 give factor 1.1, taking currentScale 1.0 to
				// 1.1 before clamping.
				if (mode == ZOOM && currentScale < baseScale * maxScale  || mode == ZOOM_MIN &&  currentScale>baseScale * minScale) {

					scaleFactor = (float) (distance / lastDistance);

					currentScale *= scaleFactor;

					if (currentScale > maxScale * baseScale)
						currentScale = maxScale * baseScale;
					else if (currentScale < baseScale * minScale) {
						currentScale = baseScale * minScale;
					}

					invalidate();

					lastDistance = distance;

				}
			}
			break;
		case MotionEvent.ACTION_UP:
			lastTouchX = -1;
			lastTouchY = -1;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			if(e.getPointerCount() == 2){
				lastTouchX = -1;
				lastTouchY = -1;
			}
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
	    if (bitmap != null) {
	        super.onDraw(canvas);
	        switch (mode) {
			case NONE:
				drawFitted(canvas);
				break;
			case ZOOM:
			case ZOOM_MIN:
				drawZoomed(canvas);
				break;
			case DRAG:
				drawDragged(canvas);
				break;
			default:
				if(bitmap!=null){
					canvas.drawBitmap(bitmap, matrix, null);
				}
				break;
			}
	    } else {
	        super.onDraw(canvas);
	    }
	}

	/**
	 * 按当前缩放比例绘制图片
	 * 
	 * @param canvas
	 */
	private void drawZoomed(Canvas canvas) {
		// The offset keeps the content under the pinch midpoint in place: translateX -100, focusX
		// 200 and factor 1.5 give -150 - 100 = -250, so the point 300 px into the image moves to
		// 450 px and stays under x 200. The offset is then clamped so no gap shows at a side, and
		// a side narrower than the view, judged by the previous scaledWidth or scaledHeight, is
		// centered instead.
		matrix.reset();
		float dx=0;
		float dy=0;
		//scaler
		matrix.postScale(currentScale, currentScale);
		float newW = bitmap.getWidth()*currentScale;
		float newH = bitmap.getHeight()*currentScale;
		//移动
		if(scaledWidth < viewWidth){
			dx = (viewWidth - newW) / 2;
		}else 
		{
			dx = translateX*scaleFactor+focusX*(1-scaleFactor);
			if(dx>0){
				dx = 0;
			}else if(viewWidth-dx>newW){
				dx = viewWidth-newW;
			}
		}
		if(scaledHeight < viewHeight){
			dy=(viewHeight - newH) / 2; 
		}else {
			float offset = translateY*scaleFactor+focusY*(1-scaleFactor);
			if(offset>0){
				dy = 0;
			}else if(viewHeight - offset>newH){
				dy = viewHeight-newH;
			}else {
				dy = offset;
			}
		}
		matrix.postTranslate( dx,dy);
		translateX = dx;
		translateY = dy;
		scaledWidth = newW;
		scaledHeight = newH;
		canvas.drawBitmap(bitmap, matrix, null);
	}
	
	public void resetMode() {
		mode = NONE;
		invalidate();
	}

	private void drawDragged(Canvas canvas) {
		matrix.reset();

		float dx = translateX + deltaX;
		float dy = translateY + deltaY;
		matrix.postScale(currentScale, currentScale);
		matrix.postTranslate(dx, dy);
		translateX = dx;
		translateY = dy;
		canvas.drawBitmap(bitmap, matrix, null);
	}
	
	/**
	 * 图片在ImageView中适配缩放
	 * 
	 * @param canvas
	 */
	private void drawFitted(Canvas canvas) {
		if(bitmap == null){
			return;
		}
		matrix.reset();

		float x; // x coord for translation
		float y; // y coord for translation
		float scale;

		// hheight holds the bitmap width and hwidth its height. The fit follows computeBaseScale
		// but also centers the short axis, e.g. 800x600 in 400x400 gives scale 0.5 at x 0, y 50;
		// resetting baseScale and currentScale here is why NONE drops any zoom.
		int hheight = bitmap.getWidth();
		int hwidth = bitmap.getHeight();

		// if the dimensions of the incoming bitmap are smaller than
		// the view's dimensions
		if (hheight <= viewWidth && hwidth <= viewHeight) {
			scale = Math.min(Math.min((float) viewHeight / (float) hwidth, (float) viewWidth / (float) hheight), maxScale);
			
			matrix.postScale(scale, scale);
			// how to get the appropriate transform
			x = (viewWidth - bitmap.getWidth() * scale) / 2;
			y = (viewHeight - bitmap.getHeight() * scale) / 2;
			matrix.postTranslate( x, y);
			translateX = x;
			translateY = y;
			baseScale = scale;
			currentScale = scale;
			scaledWidth = hheight*currentScale;
			scaledHeight = hwidth*currentScale;
		} else {
			// see which scale we should use
			if (hheight - viewWidth > hwidth - viewHeight) {
				scale = (float) viewWidth / (float) hheight;
				matrix.postScale(scale, scale);

				// how to get the appropriate transform
				x = 0;
				y = (viewHeight - (hwidth * scale)) / 2;
				matrix.postTranslate(x, y);
				translateX = x;
				translateY = y;

				baseScale = scale;
				currentScale = scale;

			} else {
				scale = (float) viewHeight / (float) hwidth;
				matrix.postScale(scale, scale);
				// how to get the appropriate transform
				x = (viewWidth - hheight * scale) / 2;
				y = 0;
				matrix.postTranslate(x,y);
				translateX = x;
				translateY = y;

				baseScale = scale;
				currentScale = scale;
			}
			scaledWidth = hheight*baseScale;
			scaledHeight = hwidth*baseScale;
		}
		canvas.drawBitmap(bitmap, matrix, null);
	}

	/**
	 * 两指之间的距离
	 */
	private double pointerSpacing(MotionEvent e) {

		float x = Math.abs(e.getX(0) - e.getX(1));
		float y = Math.abs(e.getY(0) - e.getY(1));
		return Math.sqrt(x * x + y * y);

	}

	private void computeMidpoint(MotionEvent e) {
		float x0 = e.getX(0);
		float y0 = e.getY(0);

		float x1 = e.getX(1);
		float y1 = e.getY(1);

		focusX = (x0 + x1) / 2;
		focusY = (y0 + y1) / 2;

	}

	private static final int NONE = 1;
	private static final int DRAG = 4;
	private static final int ZOOM = 2;
	private static final int ZOOM_MIN = 3;
}
