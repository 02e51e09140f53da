/*
 * A full-screen lock-screen layer that stacks, in child order, a dimming top background, a top
 * gradient, a paged news container, a page indicator, a title bar, a bottom gradient, the unlock
 * clock strip and a reset-wallpaper button. onMeasure and onLayout size them from resource
 * dimensions, the status bar height and the bottom inset. When the parent RootView reports
 * isHideNewNavigationView, a touch that starts in the bottom band is taken over here. Dragging
 * right sets swipeOffset, which shifts clockView and drives the unlock ring drawn in dispatchDraw;
 * releasing past unlockThreshold launches an activity, and otherwise an animator runs the offset
 * back to zero.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.goscreenlock.util.ActivityLauncher;
import com.evrotia.goscreenlock.util.DeviceFlags;
import com.evrotia.goscreenlock.util.DeviceUtils;
import com.evrotia.goscreenlock.util.DisplayUtils;
import com.evrotia.weixun.http.request2.StatisticsManager;
import com.evrotia.weixun.settings.prefs.LockerSettings;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.io.File;

/**
 * The parent must be a RootView, because the touch and reset paths cast getParent() to it.
 */
public class NewsLayout extends ViewGroup implements View.OnClickListener, ViewLifecycle, SavedStateListener {
	/**
	 * 动画时长
	 */
	private final int ANIM_DUR = 500;
	/**
	 * 减速factor
	 */
	private final float FLING_FACTOR = 3f;

	/**
	 * 上次的touch x
	 */
	private int touchX;
	/**
	 * 上次的touch y
	 */
	private int touchY;

	/**
	 * 按下x
	 */
	private int touchDownX;
	/**
	 * 按下y
	 */
	private int touchDownY;
	/**
	 * unlock icon
	 */
	private Bitmap unlockIcon;
	/**
	 * 解锁亮屏滑动条
	 */
	private NewsUnlockClockView clockView;
	/**
	 * Index 1 of this container is treated as the main screen: the unlock ring and the reset
	 * button only appear there.
	 */
	NewsHContainer newsContainer;
	/**
	 * 滑动指示器
	 */
	private IndicatorView indicatorView;
	/**
	 * 滑动指示器宽度
	 */
	private int indicatorWidth;
	/**
	 * 滑动指示器高度
	 */
	private int indicatorHeight;
	private TitleBar titleBar;
	private View gradualView;
	private View topGradualView;
	private View topBackground;
	private ImageView resetButton;
	/**
	 * reset按钮的间距
	 */
	private int resetMargin;

	private int layoutWidth = 0;
	private int layoutHeight = 0;

	/**
	 * Copied once at construction from RootView's static values, so later changes to those statics
	 * are not seen here.
	 */
	private int screenWidth = RootView.screenWidth;
	private int screenHeight = RootView.screenHeight;

	/**
	 * 解锁距离
	 */
	private int unlockThreshold = screenWidth * 240 / 720;

	/**
	 * 移动距离
	 */
	private int moveDelta = 0;

	/**
	 * 滑动的偏移值
	 */
	int swipeOffset = 0;
	private Paint ringPaint = new Paint();
	private Paint iconPaint = new Paint();
	private RectF ringRect = new RectF();
	/**
	 * Pixels the ring has travelled right of its start; dispatchDraw turns it into an arc sweep of
	 * ringProgress / mx * 360 degrees.
	 */
	private int ringProgress = 0;
	private LockViewCallback lockViewCallback = null;
	/**
	 * 0 to 255, shared by the topBackground alpha and the paint used for the wallpaper bitmap, so
	 * both fade together.
	 */
	private int alphaValue = 0;
	private int titleHeight;
	private int bottomUnlockerHeight;
	boolean clickable = true;
	int delayMillis = 1000;
	private int bottomMainHeight;
	Paint bgPaint = new Paint();
	/**
	 * Owned by this view: setPaper recycles the previous bitmap before replacing it.
	 */
	private Bitmap paperBitmap;
	private static final String TAG = "NewsLayout";

	/**
	 * Every constructor runs initViews, so the children exist however the view is created.
	 */
	public NewsLayout(Context context) {
		super(context);
		initViews(context);
	}

	public NewsLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public NewsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	/**
	 * Only stored here; restoreState hands it to newsContainer, so it must be set before
	 * restoreState is called.
	 */
	public final void setLockViewCallback(LockViewCallback lockvcb) {
		lockViewCallback = lockvcb;
	}

	private int circleWidth;
	private int circleSize;
	private int marginLeft;
	
	private int bottomPadding;
	/**
	 * Set in initViews to unlockThreshold - marginLeft, e.g. 240 - 60 = 180. Because
	 * unlockThreshold - mx equals marginLeft, the ring appears once the drag passes marginLeft and
	 * is full when the drag reaches unlockThreshold.
	 */
	private int mx;

	/**
	 * The order of addView calls sets the drawing order: topBackground is drawn first and
	 * resetButton last, on top of everything.
	 */
	private void initViews(Context context) {
		/**
		 * top bar & left right scroll view
		 * */

		Resources resources = getResources();
		resetMargin = resources.getDimensionPixelSize(R.dimen.news_mainscreen_resetbutton_margin);
		
		circleWidth = resources.getDimensionPixelSize(R.dimen.news_mainscreen_circle_width);
		marginLeft = resources.getDimensionPixelSize(R.dimen.news_mainscreen_marginleft);
		circleSize = resources.getDimensionPixelSize(R.dimen.news_mainscreen_circle_w);
		bottomPadding = resources.getDimensionPixelSize(R.dimen.news_bottom_main_unlocker_padding_b);
		
		//最大的移动距离
		mx = unlockThreshold - marginLeft;
		
		topBgHeight = resources.getDimensionPixelSize(R.dimen.news_unlocker_top_bg_height);

		topBackground = new View(context);
		topBackground.setBackgroundColor(0x7f131313);
		addView(topBackground);
		// Starts fully transparent; only updateBackgroundAlpha raises it.
		ViewHelper.setAlpha(topBackground, 0.0f);

		titleHeight = resources.getDimensionPixelSize(R.dimen.news_title_height);
		bottomUnlockerHeight = resources.getDimensionPixelSize(R.dimen.news_bottom_unlocker_height);
		indicatorWidth = resources.getDimensionPixelSize(R.dimen.news_indicator_width);
		indicatorHeight = resources.getDimensionPixelSize(R.dimen.news_indicator_height);
		bottomMainHeight = resources.getDimensionPixelSize(R.dimen.news_bottom_main_unlocker_height);

		topGradualView = new View(context);
		topGradualView.setBackgroundResource(R.drawable.news_top_gradual_bg);
		addView(topGradualView);

		newsContainer = new NewsHContainer(context, null, false);
		addView(newsContainer);

		indicatorView = new IndicatorView(context);
		addView(indicatorView);
		// Starts hidden; setIndicator only updates its content, not its visibility.
		indicatorView.setVisibility(View.GONE);

		titleBar = new TitleBar(context);
		addView(titleBar);
		// Title bar clicks reach onClick through ClickDebounceListener, and onClick acts only when
		// the view is resetButton.
		titleBar.setOnClickListener(new ClickDebounceListener(this));
		newsContainer.setTitleBar(titleBar);

		gradualView = new View(context);
		gradualView.setBackgroundResource(R.drawable.news_gradual_bg);
		addView(gradualView);

		clockView = new NewsUnlockClockView(context);
		addView(clockView);

		// reset button
		resetButton = new ImageView(context);
		resetButton.setImageResource(R.drawable.locker_reset_icon);
		addView(resetButton);
		// Hidden until onPageSelected and setResetVisible decide to show it.
		resetButton.setVisibility(View.INVISIBLE);
		resetButton.setOnClickListener(this);

		// Decoded once and drawn inside the ring by dispatchDraw on every frame while the ring is
		// visible.
		unlockIcon = BitmapFactory.decodeResource(getResources(), R.drawable.unlock_icon);
	}

	/**
	 * 显示的回调接口
	 * */
	@Override
	public final void show() {
		// Forwards to every child that implements ViewLifecycle, in child order.
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			if (view instanceof ViewLifecycle) {
				ViewLifecycle lifecycle = (ViewLifecycle) view;
				lifecycle.show();
			}
		}

	}

	@Override
	public final void restoreState(Bundle data) {
		// The callback is passed down first so the container has it before the children restore
		// their state.
		newsContainer.setLockViewCallback(lockViewCallback);

		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			if (view instanceof ViewLifecycle) {
				ViewLifecycle lifecycle = (ViewLifecycle) view;
				lifecycle.restoreState(data);
			}
		}
	}

	@Override
	public final void hide() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			if (view instanceof ViewLifecycle) {
				ViewLifecycle lifecycle = (ViewLifecycle) view;
				lifecycle.hide();
			}
		}
	}

	@Override
	public final void release() {
		newsContainer.reset();
		clockView.release();
	}

	@Override
	public final void saveState2(Bundle data) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			if (view instanceof ViewLifecycle) {
				ViewLifecycle lifecycle = (ViewLifecycle) view;
				lifecycle.saveState2(data);
			}
		}
	}

	@Override
	public final void saveState(Bundle data) {
		// Unlike saveState2, no children are visited; the bundle only goes to
		// clockView.updateWeather.
		Log.i(TAG, "更新天气数据---------------------");
		clockView.updateWeather(data);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int statusbarHeight = DisplayUtils.statusBarHeight;
		int navigationBarHeight = DisplayUtils.getBottomInset();
		// The bottom inset is taken off so the bottom band sits above any navigation bar;
		// layoutHeight keeps this value for touch hit tests and the ring position.
		int remainHeight = b - t - navigationBarHeight;

		layoutWidth = r - l;
		layoutHeight = remainHeight;

		topBackground.layout(0, 0, r - l, b - t);

		// left right scroll view
		titleBar.layout(0, statusbarHeight, r - l, statusbarHeight + titleHeight);

		// Spans from below the status bar down to the top of the bottom unlocker band, the same
		// height onMeasure gives it.
		newsContainer.layout(
				0,
				statusbarHeight,
				r - l,
				remainHeight - bottomUnlockerHeight);

		// Centred with RootView.screenWidth rather than the layout width, and placed just above
		// the bottom unlocker band.
		int left = (RootView.screenWidth - indicatorWidth) / 2;
		indicatorView.layout(
				left,
				remainHeight - bottomUnlockerHeight - indicatorHeight,
				left + indicatorWidth,
				remainHeight - bottomUnlockerHeight);

		// bottom
		gradualView.layout(0, remainHeight - bottomMainHeight, r - l, b - t);

		// With an extra navigation bar the bottom gradient starts another bottomMainHeight higher,
		// doubling its height.
		if (DeviceFlags.hasExtraNavBar) {
			gradualView.layout(0, remainHeight - bottomMainHeight - bottomMainHeight, r - l, b - t);
		}

		topGradualView.layout(0, 0, r - l, statusbarHeight + topBgHeight);

		// Shifted right by the drag distance while keeping its width, so the strip follows the
		// finger; requestLayout in onTouchEvent triggers this.
		clockView.layout(0 + Math.abs(swipeOffset), remainHeight - bottomMainHeight, r - l
				+ Math.abs(swipeOffset), remainHeight);

		// Places the button at the top-right corner, below the status bar and inset by resetMargin
		// on both sides.
		int imgWidth = resetButton.getDrawable().getIntrinsicWidth();
		int imgHeight = resetButton.getDrawable().getIntrinsicHeight();
		if (resetButton != null) {
			resetButton.layout(
					r - l - resetMargin - imgWidth,
					statusbarHeight + resetMargin,
					r - l - resetMargin,
					statusbarHeight + resetMargin + imgHeight);
		}
	}

	public final void onPageSelected(int i) {

		// On page 1 the button is shown only when a pushed wallpaper is recorded in
		// LockerSettings; any other page hides it.
		if (i == 1) {
			if (resetButton.getVisibility() == View.INVISIBLE
					&& (LockerSettings.getInstance().getCurrentPushWallpaper().equals("") == false)) {
				this.setResetVisible(true);
			}
		} else {
			setResetVisible(false);
		}
	}

	public final void setResetVisible(boolean b) {
		// Showing also requires the container's current child to be a NewsLockerMainScreen;
		// otherwise the button is always hidden.
		if (b && newsContainer.getChildAt(newsContainer.getCurrentIndex()) instanceof NewsLockerMainScreen) {
			resetButton.setVisibility(View.VISIBLE);
		} else {
			resetButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 设置壁纸
	 * */
	public final void setPaper(Bitmap bmp) {
		if (paperBitmap != null && !paperBitmap.isRecycled()) {
			paperBitmap.recycle();
			paperBitmap = null;
		}
		paperBitmap = bmp;
	}

	/**
	 * 根据background alpha的变化更新自定义的background
	 * 
	 * @param y
	 *            当前y值
	 * @param start
	 *            开始值
	 * @param end
	 *            最终值
	 */
	public final void updateBackgroundAlpha(int y, int start, int end) {
		// The alpha grows with the distance from start, measured against end and capped at 255.
		// For example, y = 300, start = 100, end = 400 gives 255 * 200 / 400 = 127, about 0.5
		// opacity.
		alphaValue = (int) ((float) Math.abs(255 * (y - start)) / end);
		alphaValue = alphaValue <= 255 ? alphaValue : 255;
		ViewHelper.setAlpha(topBackground, (float) (alphaValue) / 255);
		
		//如果透明度不是0，并且paperbitmap是null，从文件读取一次。
		if (alphaValue != 0
				&& paperBitmap == null) {
			// The wallpaper is loaded lazily from the current wallpaper path the first time the
			// overlay becomes visible; if the file is missing, nothing is drawn behind the
			// children.
			String path = LockerSettings.getInstance().getCurrentWallpaperPath();
			if (new File(path).exists()) {
				paperBitmap = DeviceUtils.decodeBitmap(path);
			} else {
				Log.e(TAG, "高斯模糊 没有生成--------------------");
			}
		}

	}

	/**
	 * 获得解锁滑条
	 */
	public final NewsUnlockClockView getClockView() {
		return clockView;
	}

	/**
	 * 获得title bar
	 */
	public final TitleBar getTitleBar() {
		return titleBar;
	}

	/**
	 * 设置指示器
	 */
	public final void setIndicator(int index, int count) {
		indicatorView.setIndicator(index, count);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		try {
			if (paperBitmap == null || paperBitmap.isRecycled()) {
				Log.e(TAG, "dispatchDraw paper null--------");
			} else {
				// The larger of the two ratios makes the bitmap cover the screen. For a 720x1280
				// screen and a 360x800 bitmap, max(2.0, 1.6) = 2.0.
				float scale = Math.max((float) RootView.screenWidth / paperBitmap.getWidth(), (float) RootView.screenHeight
						/ paperBitmap.getHeight());

				canvas.save();
				canvas.scale(scale, scale, 0.5f, 0.5f);
				bgPaint.setAlpha(alphaValue);
				canvas.drawBitmap(paperBitmap, 0, 0, bgPaint);
				canvas.restore();
			}

			// super method
			super.dispatchDraw(canvas);

			// the unlock layout
			if (ringVisible) {

				canvas.save();

				// Moving the whole canvas by ringProgress slides the icon and the ring right
				// together with the drag.
				canvas.translate(ringProgress, 0f);
				ringRect.left = marginLeft - circleSize;
				// Centres the ring vertically in the bottom band, minus bottomPadding. For
				// layoutHeight 1200, bottomMainHeight 200, bottomPadding 40 and circleSize 80, the
				// top is 1000 + (200 - 40 - 80) / 2 = 1040 and the bottom is 1120.
				ringRect.top = layoutHeight - bottomMainHeight + (bottomMainHeight - bottomPadding - circleSize) / 2;
				ringRect.right = marginLeft ;
				ringRect.bottom = layoutHeight - bottomMainHeight + (bottomMainHeight - bottomPadding - circleSize) / 2 + circleSize;

				// The icon stays dim until the ring has travelled the full mx, then turns fully
				// opaque.
				iconPaint.setAlpha(77);
				if (ringProgress >= mx) {
					iconPaint.setAlpha(255);
				}
				canvas.drawBitmap(unlockIcon, ringRect.left, ringRect.top, iconPaint);

				ringPaint.setAntiAlias(true);
				ringPaint.setStrokeWidth(circleWidth);
				ringPaint.setStyle(Paint.Style.STROKE);
				ringPaint.setColor(0x4cffffff);
				// A faint full circle is drawn as the track, then a white arc from twelve o'clock;
				// at ringProgress = mx / 2 it sweeps 180 degrees.
				canvas.drawArc(ringRect, -90, 360f, false, ringPaint);
				ringPaint.setColor(0xffffffff);
				canvas.drawArc(ringRect, -90 , (float)ringProgress/mx*360, false, // 设置进度是实心还是空心
						ringPaint); // 画圆弧

				canvas.restore();

			}

		} catch (Exception e) {
			// Any drawing exception is logged and swallowed, so a frame never throws out of
			// dispatchDraw.
			Log.e(TAG, "NewsLayout:" + e.getMessage());
		}
	}

	private boolean ringVisible = false;
	private int pendingState = 0;
	/**
	 * Allows one vibration per gesture; set at DOWN and cleared after the first vibration.
	 */
	private boolean gestureActive;
	/**
	 * True only after ACTION_UP, so ACTION_CANCEL on its own never unlocks.
	 */
	private boolean released;
	private boolean handled = false;

	/**
	 * 更新指示器进度
	 */
	public final void updateRingProgress(int x) {
		// The ring is hidden by default and only shown on page 1 once x passes marginLeft
		// (unlockThreshold - mx).
		ringVisible = false;
		if (newsContainer.getCurrentIndex() == 1) {

			if (x > unlockThreshold - mx) {
				ringVisible = true;
				ringProgress = x - (unlockThreshold - mx);
			} else {
				ringVisible = false;
			}

		}
		
		invalidate(0, 0, screenWidth, bottomMainHeight);
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean more = super.drawChild(canvas, child, drawingTime);

		return more;
	}

	private int topBgHeight;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each child then gets a spec sized from its own dimension; getChildMeasureSpec turns a
		// fixed child size into an exact spec.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int widthSize = getDefaultSize(0, widthMeasureSpec);// 窗口的屏幕宽
		int heightSize = getDefaultSize(0, heightMeasureSpec);

		setMeasuredDimension(widthSize, heightSize);

		int pageHeightSize = titleHeight;
		int pageHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0, pageHeightSize);
		int pageWidthSize = widthSize;
		int pageWidthSpec = getChildMeasureSpec(widthMeasureSpec, 0, pageWidthSize);
		if (titleBar != null) {
			titleBar.measure(pageWidthSpec, pageHeightSpec);
		}

		// Matches onLayout's span for newsContainer: the full height minus the status bar, the
		// bottom inset and the bottom unlocker band.
		pageHeightSize = heightSize - DisplayUtils.statusBarHeight
				- DisplayUtils.getBottomInset() - bottomUnlockerHeight;
		pageHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0, pageHeightSize);
		pageWidthSize = widthSize;
		pageWidthSpec = getChildMeasureSpec(widthMeasureSpec, 0, pageWidthSize);
		if (newsContainer != null) {
			newsContainer.measure(pageWidthSpec, pageHeightSpec);
		}

		pageHeightSize = indicatorHeight;
		pageHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0, pageHeightSize);
		pageWidthSize = indicatorWidth;
		pageWidthSpec = getChildMeasureSpec(widthMeasureSpec, 0, pageWidthSize);
		if (indicatorView != null) {
			indicatorView.measure(pageWidthSpec, pageHeightSpec);
		}

		pageHeightSize = bottomMainHeight;
		//clockview
		pageHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0, pageHeightSize);
		pageWidthSize = widthSize;
		pageWidthSpec = getChildMeasureSpec(widthMeasureSpec, 0, pageWidthSize);
		if (clockView != null) {
			clockView.measure(pageWidthSpec, pageHeightSpec);
		}

		pageHeightSize = bottomMainHeight;
		pageHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0, pageHeightSize);
		pageWidthSize = widthSize;
		pageWidthSpec = getChildMeasureSpec(widthMeasureSpec, 0, pageWidthSize);
		if (gradualView != null) {
			gradualView.measure(pageWidthSpec, pageHeightSpec);
		}

		pageHeightSize = topBgHeight;
		pageHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0, pageHeightSize);
		pageWidthSize = widthSize;
		pageWidthSpec = getChildMeasureSpec(widthMeasureSpec, 0, pageWidthSize);
		if (topGradualView != null) {
			topGradualView.measure(pageWidthSpec, pageHeightSpec);
		}

		pageHeightSize = heightSize;
		pageHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0, pageHeightSize);
		pageWidthSize = widthSize;
		pageWidthSpec = getChildMeasureSpec(widthMeasureSpec, 0, pageWidthSize);
		if (topBackground != null) {
			topBackground.measure(pageWidthSpec, pageHeightSpec);
		}

		if (resetButton != null) {
			// The button is measured at its drawable's intrinsic size, the same size onLayout
			// uses.
			pageHeightSize = resetButton.getDrawable().getIntrinsicHeight();
			pageHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0, pageHeightSize);
			pageWidthSize = resetButton.getDrawable().getIntrinsicWidth();
			pageWidthSpec = getChildMeasureSpec(widthMeasureSpec, 0, pageWidthSize);
			resetButton.measure(pageWidthSpec, pageHeightSpec);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == resetButton) {//壁纸恢复
			Log.e(TAG, "----------onClick-----------reset");
			((RootView) getParent()).updateBg(null);
			((RootView) getParent()).updateBgGauss();
			LockerSettings.getInstance().setCurrentPushWallpaper("");
			LockerSettings.getInstance().setCurrentPushPaperTime(-1L);
			v.setVisibility(View.INVISIBLE);
			//发送壁纸恢复统计
			StatisticsManager manager = StatisticsManager.getInstance(getContext());
			String status = "1";
			manager.reportRecover(getContext(), status);
		}
	}

	/**
	 * Same reset as the reset button's click, but without the statistics report.
	 */
	public final void resetWallpaper() {
		((RootView) getParent()).updateBg(null);
		((RootView) getParent()).updateBgGauss();
		LockerSettings.getInstance().setCurrentPushWallpaper("");
		LockerSettings.getInstance().setCurrentPushPaperTime(-1L);
		resetButton.setVisibility(View.INVISIBLE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		// Intercepting is the default. When the navigation view is not hidden, every event comes
		// here and onTouchEvent hands it to the superclass.
		boolean intercept = true;
		if (((RootView) getParent()).isHideNewNavigationView()) {
			intercept = false;
			
			int h = (int) ev.getY();

			switch (ev.getAction()) {

			case MotionEvent.ACTION_DOWN:
				 
					// Only a DOWN in the bottom band is taken over. Page 1 uses the taller
					// bottomMainHeight band: with layoutHeight 1200 and bottomMainHeight 200, a
					// press at y = 1050 is intercepted. Once a DOWN is intercepted, the rest of
					// that gesture comes to onTouchEvent.
					if(newsContainer.getCurrentIndex() != 1){
						if (h > layoutHeight - bottomUnlockerHeight) {
							intercept = true;
						} 
					}else {
						if(h> layoutHeight-bottomMainHeight){
							intercept = true;
						}
					}
				
					
				break;
			}
		}
		
		return intercept;
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean eventHandled = false;

		Log.e(TAG, "newslayout ----  onTouchEvent---action=="+ev.getAction());
		if (((RootView) getParent()).isHideNewNavigationView()) {

			touchX = (int) ev.getX();
			touchY = (int) ev.getY();

			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				touchDownX = (int) ev.getX();
				touchDownY = (int) ev.getY();

				// Always 0 at DOWN, since touchX was just set to the same x.
				moveDelta = touchX - touchDownX;

				released = false;//up事件
				gestureActive = true;// 本次手势可触发一次提醒

			}
				break;
			// UP deliberately falls through into the CANCEL handling with released set.
			case MotionEvent.ACTION_UP:
				released =true;
				gestureActive = true;
			case MotionEvent.ACTION_CANCEL: {
				// swipeOffset is never negative, so the unlock happens only when the release lands
				// more than unlockThreshold to the right.
				if ((released)&&Math.abs(swipeOffset) > unlockThreshold) {
					if (swipeOffset > unlockThreshold){
						ActivityLauncher.launchActivity(getContext(), null);
					}
				} else {
					// Any other end of the gesture animates the offset back to 0 over 300 ms
					// through UnlockOffsetListener.
					ValueAnimator animation = ValueAnimator.ofInt(swipeOffset, 0);
					animation.setDuration(300L);
					animation.addUpdateListener(new UnlockOffsetListener(this));
					animation.start();
				}

			}
				break;
			case MotionEvent.ACTION_MOVE: {
				
				// Checks the offset from the previous move before it is updated, and vibrates at
				// most once per gesture when the setting is on.
				if (LockerSettings.getInstance().isVibrateRemind()  && gestureActive && Math.abs(swipeOffset)> unlockThreshold) {
					ActivityLauncher.vibrate(getContext());
					gestureActive = false;
				}
				

				
				moveDelta = touchX - touchDownX;
				// Moving left of the press point counts as no movement, so the strip never shifts
				// left.
				if (moveDelta < 0) {
					moveDelta = 0; // 向左的移动无效
				}
				swipeOffset = moveDelta;

				updateRingProgress(swipeOffset);
				// Needed because onLayout is what moves clockView by swipeOffset.
				requestLayout();
			}

				break;
			}
			// While the navigation view is hidden, every event that reaches here is consumed.
			eventHandled = true;
		} else {
			eventHandled = super.onTouchEvent(ev);
		}

		return eventHandled;
	}
}
