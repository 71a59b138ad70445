/*
 * Pages through ZoomImageView pages kept in zoomViews, which a ZoomPagerAdapter built over this
 * pager serves. Each setter rebuilds zoomViews from views, bitmaps, URLs, drawables or resource
 * ids and then notifies the adapter. dispatchTouchEvent sees every touch before ViewPager handles
 * it and uses two Handlers to turn short taps into delayed single-tap runnables or double taps
 * that toggle zoom, and held presses into a long-press runnable. dispatchDraw draws one dot per
 * page, filled for the current item, and loadBigImage loads a separate high-resolution URL into a
 * page.
 */
package cn.com.miroro.mobile.common.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以点击放大的图片ViewPager
 *
 */
public class ZoomImageViewPager extends ViewPager {

    /**
     * SD卡的路径
     */
    private static final String SD_CARD_PATH = Environment.getExternalStorageState().equalsIgnoreCase(
            Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard";
    /**
     * The x position and time of the last ACTION_DOWN tell a tap (under 10 px and 600 ms) apart
     * from a drag or a hold.
     */
    private float downX;
    /**
     * 缩放控件集合
     */
    ArrayList<ZoomImageView> zoomViews = new ArrayList<ZoomImageView>();

    /**
     * 当前所处的索引
     */
    int currentIndex = 0;

    /**
     * 点半径
     */
    private float pointRadius;

    /**
     * 是否显示点
     */
    private boolean showPoints = true;

    /**
     * 选中的颜色
     */
    private int selectedPointColor = 0x88FDA041;

    /**
     * 未选中的颜色
     */
    private int unselectedPointColor = 0x88CFCFCF;
    
    /**
     * 点间距
     */
    private float pointSpacing;
    
    /**
     * Event time of the last lone tap's ACTION_UP; it is set to 0 after a double tap so that a
     * third tap cannot pair with the second.
     */
    private long lastClickTime = 0;
    
    private final long doubleClickInterval = 300;

    private OnDoubleClickListener doubleClickListener;

    private long downTime;

    /**
     * Both Handlers are bound to the thread that creates the view, so the tap and long-press
     * runnables run on it.
     */
    private Handler singleTapHandler = new Handler();

    private boolean autoScaleOnDoubleClick = true;

	private Handler longPressHandler = new Handler();
	
	private final int longPressDelay = 600;
	
	/**
	 * High-resolution URLs indexed like zoomViews; pages without a matching entry skip loading.
	 */
	private List<String> bigImageUrls;

	private String TAG = "ZoomImageViewPager";

	public void setOnDoubleClickListener(OnDoubleClickListener listener) {
        doubleClickListener = listener;
    }

    public void setIsShowPoint(boolean showPoints) {
        this.showPoints = showPoints;
    }

    public void setPointRadius(float r) {
        this.pointRadius = r;
        // The gap is kept at three radii, e.g. a 4 px radius gives 12 px gaps.
        pointSpacing = pointRadius+2*pointRadius;
    }
    
    public void setIsDoubleClickAutoScale(boolean autoScale) {
        autoScaleOnDoubleClick = autoScale;
    }

    public ZoomImageViewPager(Context context) {
        super(context);
        initView();
    }

    public ZoomImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * On attach the page at currentIndex is reset to its fitted view and the current item's large
     * image is requested.
     */
    @Override
    protected void onAttachedToWindow() {
        if (currentIndex >= 0 && currentIndex < zoomViews.size()) {
            ZoomImageView v = zoomViews.get(currentIndex);
            if (v != null) {
                v.resetMode();
            }
        }
        loadBigImage(getCurrentItem());
        super.onAttachedToWindow();
    }

    /**
     * Field initializers, including pagerAdapter and both paints declared further down, run before
     * any constructor body, so they already exist here.
     */
    @SuppressWarnings("deprecation")
    private void initView() {
    	pointRadius = DensityUtil.dipToPx(getContext(), 4);
    	pointSpacing = pointRadius+2*pointRadius;
        setAdapter(pagerAdapter);
        setOnPageChangeListener(new PageChangeListener(this));
        unselectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setStyle(Paint.Style.FILL);
    }

	/**
	 * Out-of-range positions and pages without a large URL are skipped; the callback is given the
	 * view and position it was requested for.
	 */
	final void loadBigImage(int position) {
		if (position < 0 || position >= zoomViews.size()) {
			return;
		}
		ZoomImageView imageView = zoomViews.get(position);
		if (imageView != null && bigImageUrls != null && bigImageUrls.size()>position) {

			CommonUtils.displayPlainImage(bigImageUrls.get(position), imageView, new ImageLoadCallback(this, imageView, position));
        }

	}
    /**
     * 设置图片控件
     */
    public void setZoomImageViewList(List<ZoomImageView> mZoomImageViews) {
    	// Only the given views are kept, and a null list leaves the pager empty.
    	isUrlMode = false;
    	urlList.clear();
        zoomViews.clear();
        if (mZoomImageViews != null)
            zoomViews.addAll(mZoomImageViews);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * 直接放图片即可 设置图片
     */
    public void setImageBitmapList(List<Bitmap> images) {
    	isUrlMode = false;
    	urlList.clear();
        zoomViews.clear();
        if (images != null) {
            for (Bitmap bitmap : images) {
                ZoomImageView zoomImageView = new ZoomImageView(getContext());
                zoomImageView.setImageBitmap(bitmap);
                zoomViews.add(zoomImageView);
            }
        }
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * 直接放路径
     */
    public void setImageUrlList(List<String> pathList) {
    	// Each page starts loading its path at once, and the paths are kept in urlList in the same
    	// order.
    	isUrlMode = true;
        zoomViews.clear();
        urlList.clear();
        if (pathList != null) {
        	urlList.addAll(pathList);
            for (String path : pathList) {
                ZoomImageView zoomImageView = new ZoomImageView(getContext());
                CommonUtils.displayImageClearing(path, zoomImageView);
                zoomViews.add(zoomImageView);

            }
        }
        pagerAdapter.notifyDataSetChanged();
    }
    
    public void setBigImageUrlList(List<String> pathList) {
        // The list is stored as given and must index the same pages as zoomViews.
        bigImageUrls = pathList;
        
    }
    

    /**
     * 直接放图片即可 设置图片Drawable
     */
    public void setImageDrawableList(List<Drawable> images) {
    	isUrlMode = false;
    	zoomViews.clear();
        if (images != null) {
            for (Drawable img : images) {
                ZoomImageView zoomImageView = new ZoomImageView(getContext());
                zoomImageView.setImageDrawable(img);
                zoomViews.add(zoomImageView);
            }
        }
        pagerAdapter.notifyDataSetChanged();
    }
    
    /**
	 * 清除ImageView
	 */
	public void clearZoomViews(){
		zoomViews.clear();
	}

	/**
	 * Drops pending taps and long presses and lets go of every page, for the host's onDestroy.
	 */
	public void release() {
		// Removing both callbacks first keeps a queued tap or long press from firing after the
		// pages are cleared.
		singleTapHandler.removeCallbacks(singleTapRunnable);
		longPressHandler.removeCallbacks(longPressRunnable);
		zoomViews.clear();
		urlList.clear();
		bigImageUrls = null;
		pagerAdapter.notifyDataSetChanged();
	}

    /**
     * 直接放图片即可 设置图片资源
     */
    public void setImageResourceList(List<Integer> images) {
    	isUrlMode = false;
    	zoomViews.clear();
        if (images != null) {
            for (Integer img : images) {
                ZoomImageView zoomImageView = new ZoomImageView(getContext());
                zoomImageView.setImageResource(img);
                zoomViews.add(zoomImageView);
            }
        }
        pagerAdapter.notifyDataSetChanged();
    }

    PagerAdapter pagerAdapter = new ZoomPagerAdapter(this);

    /**
     * 绘制时小点
     */
    private final Paint unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 绘制时选中的小点
     */
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 绘制小点
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (showPoints) {
            drawPageIndicators(canvas);
        }
    }

    private void drawPageIndicators(Canvas canvas) {
        // Row width is n diameters plus n - 1 gaps, e.g. 5 dots of radius 4 with 12 px gaps give
        // 40 + 48 = 88 px, centered horizontally. getScrollX is added because the canvas scrolls
        // with the pages, and this keeps the dots fixed on screen.
        if (!zoomViews.isEmpty()) {
            // 计算小点占的宽度
            int indicatorW = (int) (pointRadius * 2 * zoomViews.size() + (pointSpacing)
                    * (zoomViews.size() - 1));
            int start = (getWidth() - indicatorW) / 2;
            int y = (int) (getHeight() - (pointRadius * 2) - DensityUtil.dipToPx(getContext(), 10));

            selectedPaint.setColor(selectedPointColor);
            unselectedPaint.setColor(unselectedPointColor);
            for (int i = 0; i < zoomViews.size(); i++) {
                if (i == getCurrentItem()) {
                    canvas.drawCircle(
                            getScrollX() + start + i * (pointRadius * 2 + pointSpacing) + pointRadius, y,
                            pointRadius, selectedPaint);
                } else {
                    canvas.drawCircle(
                            getScrollX() + start + i * (pointRadius * 2 + pointSpacing) + pointRadius, y,
                            pointRadius, unselectedPaint);
                }
            }
        }
    }
    
    
    @Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
    	// A second finger means a pinch, so any pending long press is cancelled.
    	if (ev.getPointerCount() > 1) {
			longPressHandler.removeCallbacks(longPressRunnable);
		}
    	boolean doNormal = false;
    	try {
    		// Every new event cancels a pending single tap, so it fires only if nothing follows
    		// the tap's ACTION_UP for 300 ms.
    		singleTapHandler.removeCallbacks(singleTapRunnable);
    		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
    			downX = ev.getX();
    			downTime = ev.getEventTime();
    			longPressHandler.postDelayed(longPressRunnable, longPressDelay);
    		}
    		else if(ev.getAction() == MotionEvent.ACTION_UP){
    			longPressHandler.removeCallbacks(longPressRunnable);
    			// A tap moved under 10 px horizontally and lasted under 600 ms. For example, DOWN
    			// at 1000 and UP at 1120 post a single tap for 1420; then DOWN at 1250 cancels it,
    			// and UP at 1350 comes 230 ms after 1120, so it counts as a double tap.
    			if(Math.abs(downX - ev.getX())<10 && ev.getEventTime() - downTime < longPressDelay){
    				if (ev.getEventTime() - lastClickTime < doubleClickInterval) {
    					//cancel flag
    					lastClickTime = 0;
    					if (doubleClickListener != null) {
    						doubleClickListener.onDoubleClick(this);
    					}
    					//scale
    					if(autoScaleOnDoubleClick){
    						int index = getCurrentItem();
    						if(index < zoomViews.size()){
    							ZoomImageView zoom = zoomViews.get(index);
    							zoom.toggleZoom();
    						}
    					}
    				}else {
    					singleTapHandler.postDelayed(singleTapRunnable, doubleClickInterval);
    					lastClickTime = ev.getEventTime();
    				}
    			}
    		}else if(ev.getAction() == MotionEvent.ACTION_CANCEL){
    			longPressHandler.removeCallbacks(longPressRunnable);
    		}else if(ev.getAction() == MotionEvent.ACTION_MOVE){
    			// Only horizontal movement beyond 10 px cancels the long press.
    			if(Math.abs(downX - ev.getX())>10){
    				longPressHandler.removeCallbacks(longPressRunnable);
    			}
    		}
    		// Exceptions from ViewPager's own dispatch are logged, and the event is reported as
    		// unhandled.
    		doNormal = super.dispatchTouchEvent(ev);
		} catch (Exception e) {
			Logger.logException(e);
		}
		return doNormal;
	}
    
    private Runnable longPressRunnable = new LongPressRunnable(this);
    
    private Runnable singleTapRunnable = new SingleTapRunnable(this);
    
    /**
     * Paths from the last setImageUrlList call.
     */
    List<String> urlList = new ArrayList<String>();
    
    /**
     * True only after setImageUrlList; each of the other list setters sets it back to false.
     */
    private boolean isUrlMode = false;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
