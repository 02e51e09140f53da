/*
 * Pages the children horizontally: it lays them out side by side and measures each with the
 * layout's own specs, and the scroll position chooses which page shows. onInterceptTouchEvent
 * takes the gesture from the children once a horizontal drag passes 25 px. onTouchEvent then
 * follows the finger with scrollBy and stops at either end. On release it picks a screen by fling
 * speed or by the nearest page. snapToScreen starts the Scroller, and computeScroll applies each
 * animation step. currentScreen is shared by onMeasure, which scrolls to it on every measure, and
 * by snapToScreen, which sets it.
 */
package com.evrotia.goscreenlock.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class SwitchLayout extends ViewGroup {
	private Scroller scroller;
	/**
	 * Index of the target page; the snap arithmetic assumes each page is exactly getWidth() wide.
	 */
	private int currentScreen;
	/**
	 * TOUCH_STATE_REST or TOUCH_STATE_SCROLLING; any value other than rest makes
	 * onInterceptTouchEvent take the gesture.
	 */
	private int touchState = 0;

	/**
	 * X of the last applied drag step; both touch handlers reset it on each down.
	 */
	private float lastMotionX;
	private OnScreenChangeListener screenChangeListener;
	private VelocityTracker velocityTracker;
	/**
	 * While true, the next intercepted move drops the gesture back to rest and stops checking it;
	 * it is cleared on every intercepted down.
	 */
	public boolean moveDisabled = false;
	/**
	 * Static, so shared by every instance; set once a drag passes the threshold and cleared on
	 * down, up, cancel and construction.
	 */
	public static boolean isScrolling = false;
	private Context context;

	public SwitchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initScroller(context);

	}

	public SwitchLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initScroller(context);
	}

	private void initScroller(Context context) {
		// Starts on the second child, so onMeasure first scrolls to one full width.
		currentScreen = 1;
		scroller = new Scroller(context);
		isScrolling = false;

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r,
			int b) {
		Log.d("SW", "onLayout");
		final int childCount = getChildCount();
		int left = 0;
		// Children sit edge to edge, e.g. three of width 480 span 0-480, 480-960 and 960-1440.
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			// Gone children take no horizontal space, so later children shift left.
			if (child.getVisibility() != View.GONE) {
				final int width = child.getMeasuredWidth();
				child.layout(left, 0, left + width, child.getMeasuredHeight());
				left += width;

			}
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Read from the spec, so it is known during measuring; e.g. screen 1 at width 480 puts
		// scrollX at 480.
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			// Each child gets the parent's own specs, which lets it be as wide as the layout, as
			// the page arithmetic needs.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		// 手动的将WorkSpace滚屏到默认屏上去
		scrollTo(currentScreen * width, 0);

	}

	private void snapToScreen(int whichScreen) {
		System.out.println("当前的位置：" + whichScreen);
		if (getScrollX() != (whichScreen * getWidth())) {
			// Signed distance, e.g. scrollX 700 to screen 2 at width 480 gives 960 - 700 = 260.
			final int delta = whichScreen * getWidth() - getScrollX();
			scroller.startScroll(getScrollX(), 0, delta, 0);
			// Set when the animation starts, so a measure pass during the snap jumps straight to
			// the target.
			currentScreen = whichScreen;
			invalidate();
			System.out.println("ImageView改变监听" + screenChangeListener);
			if (screenChangeListener != null) {
				// 监听器接口没有定义回调方法
			}
		}
	}

	/*
	 * 当调用invalidate()时候 会重新绘制view computeScroll方法会被调用，所以重载computeScroll（），
	 * 然后在里面实现View内容的所有偏移
	 */
	@Override
	public void computeScroll() {
		// Returns false once the scroller finishes, which ends the postInvalidate chain of frames.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller
					.getCurrY());
			postInvalidate();
		}
	}

	/**
	 * 处理触屏事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		Log.d("MusicView", "SwitchLayout onTouch");

		final int action = event.getAction();
		final float x = event.getX();
		switch (action) {

		case MotionEvent.ACTION_DOWN:
			Log.d("MusicView", "SwitchLayout onTouch ACTION_DOWN");
			// The first event is added only when a new tracker is made.
			if (velocityTracker == null) {
				velocityTracker = VelocityTracker.obtain();
				velocityTracker.addMovement(event);
			}
			// Stops a running snap, so computeScroll stops moving the view and the drag continues
			// from where it is.
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastMotionX = x;

			System.out.println("mLastMotionX--" + lastMotionX);

			break;

		case MotionEvent.ACTION_MOVE:
			Log.d("MusicView", "SwitchLayout onTouch ACTION_MOVE");
			// Positive when the finger moves left, which scrolls toward higher pages.
			int deltaX = (int) (lastMotionX - x);
			// Moves past the first page to the left or the last page to the right are ignored, and
			// lastMotionX is not updated for them.
			boolean leftMargin = (getScrollX() <= 0 && deltaX < 0);
			boolean rightMargin = (getScrollX() >= (getChildCount() - 1)
					* getWidth() && deltaX > 0);
			if (!leftMargin && !rightMargin) {
				if (velocityTracker != null) {
					velocityTracker.addMovement(event);
				}
				lastMotionX = x;
				scrollBy(deltaX, 0);
			}

			break;

		case MotionEvent.ACTION_UP:
			Log.d("MusicView", "SwitchLayout onTouch ACTION_UP");
			// Pixels per second after computeCurrentVelocity(1000); positive means the finger
			// moved right, toward the previous screen.
			int velocityX = 0;
			if (velocityTracker != null) {
				velocityTracker.addMovement(event);
				velocityTracker.computeCurrentVelocity(1000);
				System.out.println("tracker -- " + velocityTracker);
				velocityX = (int) velocityTracker.getXVelocity();

				System.out.println("横向速率--" + velocityX);
				System.out.println("mCurScreen--" + currentScreen);
			}
			// A fling over 600 px/s moves one page only if a neighbour exists on that side;
			// otherwise the nearest page is used.
			if (velocityX > 600 && currentScreen > 0) {
				// 当前速度大于600，认为是向左方快速移动
				snapToScreen(currentScreen - 1);
			} else if (velocityX < -600 && currentScreen < getChildCount() - 1) {
				// 速度小于-600，向右方快速移动
				snapToScreen(currentScreen + 1);
			} else {
				// 否则滚动到最近的屏
				final int width = getWidth();
				// Rounds to the nearest page, e.g. (700 + 240) / 480 = 1.
				snapToScreen((getScrollX() + width / 2) / width);
			}
			// Recycled and nulled so that the next down gets a fresh tracker.
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		}
		Log.d("MusicView", "SwitchLayout onTouch return true");
		// Every event is consumed, including actions not handled above.
		return true;
	}

	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;

	/**
	 * While true, intercepted moves are tested against the threshold; it is reset on down, up and
	 * cancel.
	 */
	boolean checkingMove = true;
	/**
	 * The threshold is measured from the down point, not from the previous move.
	 */
	private int lastInterceptX = 0;

	/**
	 * 检测是否需要拦截子控件的TouchEvent
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		Log.d("MusicView", "SwitchLayout onIntercept");
		final int action = ev.getAction();
		final float x = ev.getX();
		ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			isScrolling = false;
			checkingMove = true;
			Log.d("MusicView", "intercept ACTION_DOWN");
			moveDisabled = false;
			lastInterceptX = (int) x;
			// Once interception starts, onTouchEvent's first drag step covers the whole distance
			// from the down point.
			lastMotionX = lastInterceptX;
			// A touch that lands during a snap is taken at once, so the children never see it.
			touchState = scroller.isFinished() ? TOUCH_STATE_REST
					: TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_MOVE: {
			Log.d("MusicView", "intercept ACTION_MOVE");
			if (checkingMove) {
				final int deltaX = (int) (lastInterceptX - x);
				if (!moveDisabled) {
					// 25 px in either horizontal direction; vertical movement is not checked.
					if (Math.abs(deltaX) > 25) {
						Log.d("MusicView",
								"SwitchLayout onIntercept TOUCH_STATE_SCROLLING");
						touchState = TOUCH_STATE_SCROLLING;
						isScrolling = true;
						Log.d("MusicView", "cancle long click");
					}
				} else {
					touchState = TOUCH_STATE_REST;
					checkingMove = false;
				}

			}

			break;
		}

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			Log.d("MusicView", "intercept ACTION_UP");
			isScrolling = false;
			checkingMove = true;
			touchState = TOUCH_STATE_REST;
			break;

		}
		Log.d("MusicView",
				"SwitchLayout onIntercept return "
						+ (touchState != TOUCH_STATE_REST));
		// Returning true sends the rest of the gesture to onTouchEvent.
		return touchState != TOUCH_STATE_REST;
	}

}
