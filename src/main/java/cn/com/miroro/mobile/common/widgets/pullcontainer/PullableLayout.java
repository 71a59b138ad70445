/*
 * A RelativeLayout whose three children are a header, a scrollable middle view and a footer. Every
 * touch passes through dispatchTouchEvent. When the middle child is a Pullable that allows it, a
 * vertical drag becomes a positive headerOffset or a negative footerOffset, and onLayout shifts
 * all three children by their sum. Dragging past the header or footer height makes the state
 * release-ready. Releasing then calls the PullListener, and the caller reports back through
 * finishRefresh or finishLoad. Those show the result and post delayed messages that close the
 * header or footer. In click mode, setAdapter adds a tap-to-load footer row to a nested ListView.
 */
package cn.com.miroro.mobile.common.widgets.pullcontainer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.miroro.mobile.AttrIds;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.widgets.GifView;
import cn.com.miroro.mobile.common.widgets.OnGifClickListener;

/**
 * 支持下拉刷新、上拉加载更多以及点击加载更多的布局。
 * 子视图依次为：头部视图、可拉动视图、尾部视图。
 */
public class PullableLayout extends RelativeLayout implements OnGifClickListener {

	public static final String TAG = PullableLayout.class.getName();

	// 头部布局
	private View headerView;
	
	/**
	 * A GIF that plays once when the header passes the refresh height. It is package-private.
	 */
	GifView pullIcon;
	private GifView refreshingIcon;
	
	// 头部显示刷新结果的图标
	private View refreshStateIcon;
	// 头部显示部分的文本信息。(下拉刷新,正在刷新时显示文本,刷新成功...失败)
	private TextView refreshStateText;
	
	// 头部的偏移量
	public float headerOffset = 0;
	
	// 尾部布局
	private View footerView;
	View pullUpIcon;
	private View loadingIcon;
	private View loadStateIcon;
	private TextView bottomStateText;
	
	// 尾部的偏移量
	float footerOffset = 0;
	
	// 布局状态
	int state = 0;
	private View pullableView;
	
	// 触发刷新的高度，即头部布局的高度
	float headerRefreshHeight = 200;   
	// 触发加载的高度，即尾部布局的高度
	float footerLoadHeight = 200;   
	
	private float touchDownY;
	
	private float lastTouchY;
	public float interceptThreshold = 8;
		
	// 缩放因子
	private float dragFactor = 2;
	
	// 状态集合
	private static final int STATE_TAGILE = 0; // 下拉刷新 / 上拉加载
	private static final int STATE_TAGILELE = 1; // 松开即可刷新
	private static final int REFRESHING = 2;  // 正在刷新
	private static final int STATE_LOAD_READY = 3; // 松开即可加载
	private static final int STATE_LOAD_ING = 4; // 正在加载
	/**
	 * setState has no branch for this value, so setting it only records the state and leaves the
	 * views as they were.
	 */
	private static final int CLICK_REFRESHING = 5;
	private static final int CLICK_LOADING = 6; // 点击加载更多，正在加载
	private static final int REFRESH_RESULT_FAILED = 7; // 恢复点击加载更多的视图

	// 刷新、加载的结果
	private static final int STATE_SUCCEED = 0;
	private static final int STATE_FAILED = 1;
	private static final int STATE_NEW_DATA = 2;

	private boolean initialized = false;
	
	/**
	 * Set when the user keeps dragging during an active refresh or load. Cleared on release once
	 * either offset is past its threshold.
	 */
	boolean pendingAction = false;
		
	// 两个动画
	private RotateAnimation pullUpAnim;
	private RotateAnimation rotatingAnim;
	
	PullTimer ticker;
	
	PullListener refreshListener;
	
	// 是否允许拉动头部和尾部
	private boolean headerPullable = true;
	private boolean footerPullable = true;
	
	// 多点触控时置为-1，忽略下一次移动
	private int pointerState;

	@SuppressLint("HandlerLeak")
	Handler handler = new BounceHandler(this);
	
	// 是否为点击加载更多模式，默认为false
	private boolean clickToLoadMode = false;
	// 点击加载更多的区域
	private View clickLoadMoreView;
	private View clickLoadingIcon;
	private View clickLoadStateIcon;
	private TextView clickLoadStateText;

	public PullableLayout(Context context) {
		super(context);
		initAnimations(context);
	}

	public PullableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAnimations(context);
		readAttributes(context, attrs);
	}

	public PullableLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAnimations(context);
		readAttributes(context, attrs);
	}

	/**
	 * read pull control attributes
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds.PullControl);

		// whether the layout is click to load more style
		clickToLoadMode = typedArray.getBoolean(AttrIds.PullControl_clickLoadMore, false);
		typedArray.recycle();
	}

	/**
	 * Stops both header GIFs, shows the pull icon again, and stops and hides the footer spinner.
	 */
	final void hideRefreshingState() {
		refreshingIcon.stop();
		refreshingIcon.setVisibility(GONE);
		pullIcon.setVisibility(VISIBLE);
		pullIcon.stop();
		loadingIcon.clearAnimation();
		loadingIcon.setVisibility(GONE);
	}

	// 外在注册事件监听器
	public void setOnRefreshListener(PullListener listener) {
		this.refreshListener = listener;
	}

	private void initAnimations(Context context) {
		ticker = new PullTimer(this, handler);
		// instantiate animations from XML resources
		pullUpAnim = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.reverse_anim);
		//  rotatingAnim动画就是一直旋转。
		rotatingAnim = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotating);
		
		LinearInterpolator lir = new LinearInterpolator();
		pullUpAnim.setInterpolator(lir);
		rotatingAnim.setInterpolator(lir);
	}

	final void startTicker() {
		// Each release starts the ticker with 10.
		ticker.schedule(10);
	}

	/**
	 * 显示刷新结果，稍后收起头部
	 */
	@SuppressLint("HandlerLeak")
	public void finishRefresh(int status) {
	
		// In click mode the header's result views are skipped, but the delayed completion message
		// is still posted. Status 0 shows success. Any other code, including STATE_NEW_DATA, shows
		// the failure text.
		if (!clickToLoadMode) {
			refreshingIcon.stop();
			refreshingIcon.setVisibility(GONE);
			// Show loading result for refresh
			switch (status) {
			case PullableLayout.STATE_SUCCEED:
				refreshStateIcon.setVisibility(VISIBLE);
				refreshStateText.setText(R.string.refresh_succeed);
				refreshStateIcon.setBackgroundResource(R.drawable.refresh_succeed);
				break;
			case PullableLayout.STATE_FAILED:
			default:
				refreshStateIcon.setVisibility(VISIBLE);
				refreshStateText.setText(R.string.refresh_fail);
				refreshStateIcon.setBackgroundResource(R.drawable.refresh_failed);
				break;

			}
		}
		// Should give user time to see the loading result
		new RefreshCompleteHandler(this).sendEmptyMessageDelayed(0, 500);
	}

	/**
	 * 显示加载结果，稍后收起尾部
	 */
	@SuppressLint("HandlerLeak")
	public void finishLoad(int status) {
		
		// The tap-to-load row is tried first. When it handles the result, the pull-up footer is
		// left untouched.
		if (finishClickLoad(status))
			return;
		
		loadingIcon.clearAnimation();
		loadingIcon.setVisibility(GONE);
		// loading result for loading
		switch (status) {
		case PullableLayout.STATE_SUCCEED:
			loadStateIcon.setVisibility(VISIBLE);
			bottomStateText.setVisibility(VISIBLE);
			bottomStateText.setText(R.string.load_succeed);
			loadStateIcon.setBackgroundResource(R.drawable.load_succeed);
			break;
		case PullableLayout.STATE_NEW_DATA:
			loadStateIcon.setVisibility(VISIBLE);
			bottomStateText.setVisibility(VISIBLE);
			bottomStateText.setText(R.string.load_new_data);
			loadStateIcon.setBackgroundResource(R.drawable.load_succeed);
			break;
		default:
			loadStateIcon.setVisibility(VISIBLE);
			bottomStateText.setVisibility(VISIBLE);
			bottomStateText.setText(R.string.load_fail);
			loadStateIcon.setBackgroundResource(R.drawable.load_failed);
			break;
		}

		// Should give user time to see the loading result
		new LoadCompleteHandler(this).sendEmptyMessageDelayed(0, 800);
	}

	/**
	 * 点击加载更多模式下显示加载结果
	 */
	@SuppressLint("HandlerLeak")
	public boolean finishClickLoad(int status) {
		// This depends only on the middle child being a ListView Pullable inside this layout, not
		// on clickToLoadMode. The return value tells finishLoad whether the result was shown here.
		boolean isClickLayoutShow = pullableView instanceof ListView
				&& (pullableView instanceof Pullable && ((Pullable) pullableView).isInPullableLayout());
		if (isClickLayoutShow) {
			clickLoadingIcon.clearAnimation();
			clickLoadingIcon.setVisibility(GONE);
			// loading result for loading
			switch (status) {
			case PullableLayout.STATE_SUCCEED:
				clickLoadStateText.setText(R.string.load_succeed);
				clickLoadStateIcon.setBackgroundResource(R.drawable.load_succeed);
				clickLoadStateIcon.setVisibility(VISIBLE);
				break;
			case PullableLayout.STATE_NEW_DATA:
				clickLoadStateText.setText(R.string.load_new_data);
				clickLoadStateIcon.setBackgroundResource(R.drawable.load_succeed);
				clickLoadStateIcon.setVisibility(VISIBLE);
				break;
			default:
				clickLoadStateText.setText(R.string.load_fail);
				clickLoadStateIcon.setBackgroundResource(R.drawable.load_failed);
				clickLoadStateIcon.setVisibility(VISIBLE);
				break;
			}
			// Should give user time to see the loading result
			new RefreshFailedHandler(this).sendEmptyMessageDelayed(0, 300);
			return true;
		}
		return false;
	}
	
	/**
	 * The field is stored before the early return below, so the state machine still advances when
	 * the view updates are skipped.
	 */
	final void setState(int state) {
		this.state = state;
		
		// In click mode, views change only when the middle child is a Pullable that reports it is
		// inside this layout.
		if (clickToLoadMode
				&& (!(pullableView instanceof Pullable) || !((Pullable) pullableView)
						.isInPullableLayout()))
			return;
		
		switch (this.state) {
		case STATE_TAGILE:
			// 刷新区域
			refreshStateIcon.setVisibility(GONE);
			refreshStateText.setText(R.string.pull_to_refresh);
			pullIcon.stop();
			pullIcon.setVisibility(VISIBLE);
			
			// 尾部区域
			loadStateIcon.setVisibility(GONE);
			
			// 加载更多
			bottomStateText.setVisibility(VISIBLE);
			bottomStateText.setText(R.string.pullup_to_load);
			pullUpIcon.clearAnimation();
			pullUpIcon.setVisibility(VISIBLE);
			
			break;
		case STATE_TAGILELE:
			refreshStateText.setText(R.string.release_to_refresh);
			pullIcon.play();
			break;
		case REFRESHING:
			pullIcon.stop();
			refreshingIcon.setVisibility(VISIBLE);
			// INVISIBLE, unlike GONE, keeps the icon's space, so the header text does not shift
			// when the spinner replaces it.
			pullIcon.setVisibility(INVISIBLE);
			refreshingIcon.play();
			refreshStateText.setText(R.string.refreshing);
			break;
		case STATE_LOAD_READY:
			bottomStateText.setVisibility(VISIBLE);
			bottomStateText.setText(R.string.release_to_load);
			pullUpIcon.startAnimation(pullUpAnim);
			break;
		case STATE_LOAD_ING:
			pullUpIcon.clearAnimation();
			loadingIcon.setVisibility(VISIBLE);
			pullUpIcon.setVisibility(INVISIBLE);
			loadingIcon.startAnimation(rotatingAnim);
			bottomStateText.setVisibility(VISIBLE);
			bottomStateText.setText(R.string.loading);
			break;
		case CLICK_LOADING:
			clickLoadingIcon.setVisibility(VISIBLE);
			clickLoadingIcon.startAnimation(rotatingAnim);
			clickLoadingIcon.setClickable(false);
			clickLoadStateText.setText(R.string.loading);
			break;
		case REFRESH_RESULT_FAILED:
			clickLoadStateText.setText(R.string.view_more);
			clickLoadStateIcon.setVisibility(GONE);
			clickLoadingIcon.setClickable(true);
			break;
		default:
			break;
		}
	}

	private void resetFlags() {
		headerPullable = true;
		footerPullable = true;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// getActionMasked is used so that a second finger going down or up is seen as a pointer
		// event rather than a move.
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				touchDownY = ev.getY();
				lastTouchY = touchDownY;
				// if finger triggered the event again should disable the auto
				// slide
				ticker.cancel();
				// A new gesture clears the skip-next-move flag and allows both pull directions
				// again.
				pointerState = 0;
				resetFlags();
				break;
			case MotionEvent.ACTION_UP:
				// Releasing past either threshold clears pendingAction before the state is
				// handled.
				if ((headerOffset > headerRefreshHeight) || (-footerOffset > footerLoadHeight))
					pendingAction = false;
				
				// A release-ready header goes to REFRESHING first. Then click mode switches to
				// CLICK_REFRESHING and starts the ticker, a registered listener gets onRefresh, or
				// with no listener the state becomes CLICK_REFRESHING.
				if (state == STATE_TAGILELE) {
					// refreshing
					setState(REFRESHING);
					
					if (clickToLoadMode) {
						setState(CLICK_REFRESHING);
						startTicker();
					} else if (refreshListener != null) {
						refreshListener.onRefresh(PullableLayout.this);
					} else {
						// just show some visual effects and don't do anything
						// actually.
						setState(CLICK_REFRESHING);
					}
				} else if (state == STATE_LOAD_READY) {
					// loadMoreing
					setState(STATE_LOAD_ING);
					
					if (clickToLoadMode) {
						setState(CLICK_REFRESHING);
						startTicker();
					} else if (refreshListener != null) {
						refreshListener.onLoadMore(PullableLayout.this);
					}
				}
				// 弹动处理
				startTicker();
				break;

			case MotionEvent.ACTION_MOVE:
				// When a second finger went down or up, this one move is skipped. lastTouchY is
				// still updated below, so the jump between fingers is never added to an offset.
				if (pointerState == 0) {
					// The header is checked first, so when the middle view can pull both ways, the
					// drag goes to the header. Header pulls are blocked while a load is running.
					if (pullableView instanceof Pullable
							&& ((Pullable) pullableView).canPullDown() && headerPullable 
							&& state != STATE_LOAD_ING && state != CLICK_LOADING) {
						// For example, a 30 px finger movement with dragFactor 2 adds 15 px to the
						// offset.
						headerOffset += (ev.getY() - lastTouchY) / dragFactor;
						// Pushing the header back past zero clamps it and hands the gesture to the
						// footer direction for the following moves.
						if (headerOffset < 0) {
							headerOffset = 0;
							headerPullable = false;
							footerPullable = true;
						}
						if (headerOffset > this.getMeasuredHeight()) {
							headerOffset = this.getMeasuredHeight();
						}
						if (state == REFRESHING) {
							pendingAction = true;
						}
					} else if (pullableView instanceof Pullable
							&& ((Pullable) pullableView).canPullUp() && footerPullable 
							&& state != REFRESHING && state != CLICK_LOADING) {
						// Moving the finger up gives a negative delta, which pulls the footer
						// further.
						footerOffset += (ev.getY() - lastTouchY) / dragFactor;

						if (footerOffset > 0) {
							footerOffset = 0;
							headerPullable = true;
							footerPullable = false;
						}
						if (footerOffset < (-this.getMeasuredHeight())) {
							footerOffset = -this.getMeasuredHeight();
						}
						if (state == STATE_LOAD_ING) {
							pendingAction = true;
						}
					} else {
						// With neither direction possible, both flags are reset so the next move
						// can start either pull.
						resetFlags();
					}
				} else {
					pointerState = 0;
				}
				lastTouchY = ev.getY();
				// 拉得越远，阻尼越大
				dragFactor = (float) (2 + 2 * Math.tan(Math.PI / 2 / this.getMeasuredHeight()
						* (headerOffset + Math.abs(footerOffset))));
				// onLayout reads the new offsets to move the children.
				requestLayout();

				// Falling back below a threshold returns a release-ready state to STATE_TAGILE.
				// Crossing a threshold makes it release-ready.
				if (headerOffset <= headerRefreshHeight && state == STATE_TAGILELE) {
					setState(STATE_TAGILE);
				}
				
				// 松开即可进行刷新状态
				if (headerOffset >= headerRefreshHeight && state == STATE_TAGILE) {
					setState(STATE_TAGILELE);
					
				}
				
				if (-footerOffset <= footerLoadHeight && state == STATE_LOAD_READY) {
					setState(STATE_TAGILE);
				}
				
				// 松开即可进行加载状态
				if (-footerOffset >= footerLoadHeight && state == STATE_TAGILE) {
					setState(STATE_LOAD_READY);
				}
				
				// Once the total pull exceeds 8 px, the event is turned into a cancel before it
				// reaches the children, so a row press or click does not fire during a pull.
				if (headerOffset + Math.abs(footerOffset) > 8) {
					// 已拉动时取消子视图的触摸事件
					ev.setAction(MotionEvent.ACTION_CANCEL);
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_UP:
				// Marks the next move to be skipped.
				pointerState = -1;
				break;
		}
		// Children always receive the event, possibly cancelled. Returning true keeps this layout
		// receiving the rest of the gesture even when no child takes it.
		super.dispatchTouchEvent(ev);
		return true;
	}

	/**
	 * Requires headerView and footerView, so it runs only from the first onLayout. Every ID it
	 * looks up must exist in those children.
	 */
	private void bindViews() {
		pullIcon = (GifView)headerView.findViewById(R.id.pull_icon);
		pullIcon.setLoopCount(1);
		
		// Taps on the pull icon arrive in onGifClick.
		pullIcon.setIGifPlay(this);
		refreshStateText = (TextView) headerView.findViewById(R.id.state_tv);
		
		refreshingIcon  = (GifView)headerView.findViewById(R.id.refreshing_icon);
		refreshingIcon.setLoopCount(0);
		
		refreshStateIcon = headerView.findViewById(R.id.state_iv);
		
		// 初始化尾部视图
		pullUpIcon = footerView.findViewById(R.id.pullup_icon);
		bottomStateText = (TextView) footerView.findViewById(R.id.loadstate_tv);
		bottomStateText.setVisibility(VISIBLE);
		bottomStateText.setText(R.string.pullup_to_load);
		loadingIcon = footerView.findViewById(R.id.loading_icon);
		loadStateIcon = footerView.findViewById(R.id.loadstate_iv);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Until the first layout pass, the header, footer and bound child views are null.
		// setState, finishRefresh and finishLoad depend on a completed layout.
		if (!initialized) {
			headerView = getChildAt(0);
			pullableView = getChildAt(1);
			footerView = getChildAt(2);
			initialized = true;
			bindViews();
			// INVISIBLE keeps the measured height, so the thresholds read below stay the same in
			// click mode.
			if (clickToLoadMode) {
				((ViewGroup) headerView).getChildAt(0).setVisibility(View.INVISIBLE);
				((ViewGroup) footerView).getChildAt(0).setVisibility(View.INVISIBLE);
			}

			// Measuring runs before layout, so these heights are already known here.
			headerRefreshHeight = ((ViewGroup) headerView).getChildAt(0).getMeasuredHeight();
			footerLoadHeight = ((ViewGroup) footerView).getChildAt(0).getMeasuredHeight();			
		}
		
		// All three children move by headerOffset + footerOffset. For example, with a header 200
		// px tall and headerOffset 120, the header spans -80 to 120 and the middle view starts at
		// 120. With footerOffset -150, everything moves up 150 px, which shows the footer.
		headerView.layout(0, (int) (headerOffset + footerOffset) - headerView.getMeasuredHeight(),
				headerView.getMeasuredWidth(), (int) (headerOffset + footerOffset));
		
		pullableView.layout(0, (int) (headerOffset + footerOffset),
				pullableView.getMeasuredWidth(), (int) (headerOffset + footerOffset)
						+ pullableView.getMeasuredHeight());
		
		footerView.layout(0, (int) (headerOffset + footerOffset) + pullableView.getMeasuredHeight(),
				footerView.getMeasuredWidth(), (int) (headerOffset + footerOffset)
						+ pullableView.getMeasuredHeight() + footerView.getMeasuredHeight());
	}

	/**
	 * @Name setEnabledRefresh
	 * @Function support refreshing
	 * @param enabled
	 */
	public void setEnabledRefresh(boolean enabled) {
		// Nothing happens when the middle child is not a Pullable.
		if (getPullableView() instanceof Pullable) {
			((Pullable) pullableView).setEnabledRefresh(enabled);
		}
	}
	
	/**
	 * @Name setEnabledLoadMore
	 * @Function support loading more
	 * @param enabled
	 */
	public void setEnabledLoadMore(boolean enabled) {
		if (getPullableView() instanceof Pullable) {
			((Pullable) pullableView).setEnabledLoadMore(enabled);
			
			// The tap-to-load row is shown or hidden only once setAdapter has created it.
			if (clickLoadMoreView != null && pullableView instanceof ListView
					&& ((Pullable) pullableView).isInPullableLayout()) {
				if (enabled) {
					clickLoadMoreView.setVisibility(VISIBLE);
				} else {
					clickLoadMoreView.setVisibility(GONE);
				}
			}
		}
	}

	/**
	 * @Name setAdapter
	 * @Function set adapter if listview is nested 
	 */
	public void setAdapter(ListAdapter adapter) {
		// The tap-to-load row is built once, because of the null check, and added as a footer
		// before the adapter is set. This does not depend on clickToLoadMode. The tap listener on
		// its text is created with this layout.
		if (getPullableView() instanceof ListView && pullableView instanceof Pullable
				&& ((Pullable) pullableView).isInPullableLayout() && clickLoadMoreView == null) {
			clickLoadMoreView = View.inflate(getContext(), R.layout.click_load_more, null);
			((ListView) pullableView).addFooterView(clickLoadMoreView);
			clickLoadingIcon = clickLoadMoreView.findViewById(R.id.loading_icon);
			clickLoadStateText = (TextView) clickLoadMoreView.findViewById(R.id.loadstate_tv);
			clickLoadStateIcon = clickLoadMoreView.findViewById(R.id.loadstate_iv);
			clickLoadStateText.setOnClickListener(new LoadMoreClickListener(this));
		}

		// Middle children other than ListView or GridView get no adapter.
		if (pullableView instanceof ListView) {
			((ListView) pullableView).setAdapter(adapter);
		} else if (pullableView instanceof GridView) {
			((GridView) pullableView).setAdapter(adapter);
		}
	}

	/**
	 * @Name setOnItemClickListener
	 * @Function set listener for listview if listview is nested
	 * @param listener the listener will be called  when item clicked
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		if (getPullableView() instanceof AbsListView) {
			((AbsListView) pullableView).setOnItemClickListener(listener);
		}
	}

	/**
	 * @Name getPullableView
	 * @Function return the pullableView
	 * @return the pullableView
	 */
	public View getPullableView() {
		// The child is fetched lazily so these helpers work before the first layout assigns it.
		if (null == pullableView) {
			pullableView = getChildAt(1);
		}
		return pullableView;
	}

	/**
	 * @Name addHeaderView2
	 * @Function add header for listview
	 */
	public void addHeaderView2(View heView) {
		if (getPullableView() instanceof ListView) {
			((ListView) pullableView).addHeaderView(heView);
		}
	}
	
	/**
	 * @Name setSelection
	 * @Function setSelection for listview
	 * @param    position position
	 */
	public void setSelection(int position) {
		if (getPullableView() instanceof AbsListView) {
			((AbsListView) pullableView).setSelection(position);
		}
	}

	/**
	 * @Name isClickLoadMode
	 * @Function return click load mode
	 */
	public boolean isClickLoadMode() {
		return clickToLoadMode;
	}

	@Override
	public void onGifClick(GifView gifView) {
		// Tapping the pull icon swaps it for the looping refreshing animation. The state and the
		// listener are not touched.
		pullIcon.stop();
		refreshingIcon.setVisibility(VISIBLE);
		
		refreshingIcon.play();
		pullIcon.setVisibility(INVISIBLE);
	}
}
