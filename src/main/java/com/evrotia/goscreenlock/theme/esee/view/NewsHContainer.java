/*
 * Lays its children out side by side, one screen width each, and lets PagedScroller move between
 * them. As the ScrollHost, the scroller calls back with positions, page changes and finishes.
 * Special pages are created up front and are never added or removed; itemCount decides how many
 * are laid out and reachable. Specials requests go through ArticleRequestManager with
 * SpecialHandler as the reply target. applyItems, onItemsApplied and onItemsFailed are the
 * package-level hooks around a new list. The refreshing flag is only ever set in this class, never
 * cleared here, so it blocks new requests until something else clears it. Lifecycle calls (show,
 * hide, release, state) are passed to every child that implements ViewLifecycle.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.evrotia.goscreenlock.theme.scroll.PagedScroller;
import com.evrotia.goscreenlock.theme.scroll.ScrollHost;
import com.evrotia.weixun.bean.special.SpecialInfo;
import com.evrotia.weixun.http.request2.ArticleRequestManager;
import com.evrotia.weixun.http.request2.StatisticsManager;
import com.evrotia.weixun.main.NewsClientLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal pager, one page per screen width, paged by PagedScroller. In the news client
 * (activity mode) its pages are the specials (ContainerItem). On the lock screen page 0 is the
 * news list, page 1 the lock home screen and pages 2 on the specials; it opens on page 1.
 * SpecialHandler puts the specials list into the pages.
 */
public final class NewsHContainer extends ViewGroup implements ViewLifecycle, ScrollHost {

	/** Special pages kept; the specials list asks the server for as many. */
	int visibleCount = 5;
	/** Number of specials shown, at least 1 once a list has come. */
	int itemCount = 0;
	/** The special pages (ContainerItem), in page order. */
	List itemViews = new ArrayList();
	/** The specials bound to itemViews, null until the first list comes. */
	List specialList;
	/** A specials request is running. */
	boolean refreshing = false;
	/** The running request was asked for by the user. */
	boolean userRefresh = false;
	/**
	 * Pager size from the last layout, and the page width in all position math. While it is 0,
	 * onScrollPositionChanged does nothing.
	 */
	int layoutWidth;
	int layoutHeight;
	/** Title bar; its refresh icon spins while the specials load. */
	TitleBar callback;

	/**
	 * Fixed at construction. It decides whether the news list and lock home pages exist, and which
	 * page opens.
	 */
	private final boolean activityMode;
	/** Index of the first special page. */
	private final int firstItemPage;
	/**
	 * Null in activity mode.
	 */
	private NewsWaterfallView waterfallView;
	/**
	 * Null in activity mode.
	 */
	private NewsLockerMainScreen mainScreen;
	private final PagedScroller scroller;
	/**
	 * Target of the specials requests and owner of the queued messages that reset() drops.
	 */
	private final Handler handler = new SpecialHandler(this);
	private final int touchSlop;
	private int currentIndex;
	/**
	 * Last page whose finish was acted on, so repeated finishes on the same page do not reload the
	 * news list.
	 */
	private int finishedPage;
	/**
	 * Last size and count handed to the scroller, compared in onLayout to skip needless resets.
	 */
	private int pagerWidth, pagerHeight, pagerCount;
	/**
	 * True while this view owns the gesture. It is set from the scroller state on down, or by a
	 * horizontal move past the slop.
	 */
	private boolean dragging;
	private float downX, downY;

	public NewsHContainer(Context context, AttributeSet attrs, boolean activityMode) {
		super(context, attrs);
		this.activityMode = activityMode;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		scroller = new PagedScroller(context, this);
		if (!activityMode) {
			waterfallView = new NewsWaterfallView(context);
			addView(waterfallView);
			mainScreen = new NewsLockerMainScreen(context);
			addView(mainScreen);
		}
		// Counts the pages before the specials: 0 in activity mode, 2 on the lock screen.
		firstItemPage = getChildCount();
		// Always builds visibleCount pages, 5 here. Pages beyond the received specials get a
		// zero-size layout.
		for (int i = 0; i < visibleCount; i++) {
			ContainerItem item = new ContainerItem(context);
			itemViews.add(item);
			addView(item);
		}
		// The lock screen opens on the home page, 1; the news client opens on its first special,
		// 0.
		currentIndex = activityMode ? 0 : 1;
		finishedPage = currentIndex;
	}

	public final boolean isActivityMode() {
		return activityMode;
	}

	public final int getCurrentIndex() {
		return currentIndex;
	}

	/**
	 * Kind of the page shown: 0 the news list, 1 the lock home screen, 2 a special.
	 */
	public final int getDateType() {
		// Example on the lock screen: page 4 gives 2 and page 0 gives 0. In activity mode
		// firstItemPage is 0, so it always gives 2.
		return currentIndex < firstItemPage ? currentIndex : 2;
	}

	public final void setTitleBar(TitleBar titleBar) {
		callback = titleBar;
		if (waterfallView != null) {
			waterfallView.setCallback(titleBar);
		}
	}

	public final void setLockViewCallback(LockViewCallback lockViewCallback) {
		if (mainScreen != null) {
			mainScreen.setUpdateListener(lockViewCallback);
		}
	}

	/**
	 * The specials tab was chosen: the first time the specials are loaded, from the cache when
	 * there is one.
	 */
	public final void onSelected() {
		// Runs only before any list has come and while no request is running, so later tab
		// selections do nothing.
		if (specialList == null && !refreshing) {
			refreshing = true;
			userRefresh = false;
			ArticleRequestManager.getInstance().loadSpecialList(handler);
		}
	}

	/**
	 * Asks the server for the specials again, as the user's refresh, and loads the page images.
	 */
	public final void refreshPages() {
		if (!refreshing) {
			refreshing = true;
			userRefresh = true;
			if (callback != null) {
				callback.startRefreshAnimation();
			}
			ArticleRequestManager.getInstance().fetchSpecialList(handler);
		}
		// Page images start loading even when a request was already running and no new one was
		// sent.
		new ItemStartThread(this).start();
	}

	/**
	 * Number of indicator dots for the specials (the indicator has three).
	 */
	public final int getCurrentOffset() {
		// Clamped to 1..3. Example: 0 specials give 1 and 5 specials give 3.
		return Math.min(Math.max(itemCount, 1), 3);
	}

	/**
	 * Back to the first page.
	 */
	public final void resetScroll() {
		// Page 0 is the news list on the lock screen and the first special in activity mode.
		scroller.setTargetPage(0);
	}

	/**
	 * Frees the pages: call once, when the owner goes away.
	 */
	public final void reset() {
		handler.removeMessages(3001);
		handler.removeMessages(7000);
		for (int i = 0; i < itemViews.size(); i++) {
			((ContainerItem) itemViews.get(i)).release();
		}
		if (mainScreen != null) {
			mainScreen.onDestroy();
		}
		if (waterfallView != null) {
			waterfallView.release();
		}
	}

	/**
	 * Takes a new specials list unless it holds the same specials as the pages already show.
	 */
	final boolean applyItems(List list) {
		// Returns false only for a list that matches the shown one entry by entry. Example: the
		// same size with the same ids in the same order is rejected; any other size is accepted.
		if (specialList != null && specialList.size() == list.size()) {
			boolean same = true;
			for (int i = 0; i < list.size() && same; i++) {
				SpecialInfo shown = (SpecialInfo) specialList.get(i);
				SpecialInfo info = (SpecialInfo) list.get(i);
				// A null entry matches only a null entry; other entries match by id.
				same = shown == null ? info == null : info != null && shown.id.equals(info.id);
			}
			if (same) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The pages hold new specials: their images load and the client's indicator follows.
	 */
	final void onItemsApplied() {
		new ItemStartThread(this).start();
		// Only the news client parent has an indicator updated here.
		if (getParent() instanceof NewsClientLayout) {
			((NewsClientLayout) getParent()).updateIndicator(indicatorIndex(currentIndex), getCurrentOffset());
		}
	}

	/**
	 * The pages keep their specials; images that are missing load again.
	 */
	final void onItemsFailed() {
		new ItemStartThread(this).start();
	}

	/**
	 * Ends a running page slide at once, on its target page.
	 */
	final void stopAutoSlide() {
		scroller.abort();
	}

	/**
	 * Reports the special shown on the page, with the position its click reports.
	 */
	final void sendStatistics(int index) {
		// Converts a page to its special slot. Example: lock screen page 3 is slot 1, and home or
		// list pages give a negative slot and return.
		int i = index - firstItemPage;
		if (i < 0 || i >= itemViews.size()) {
			return;
		}
		String id = ((ContainerItem) itemViews.get(i)).getSpecialId();
		if (id == null || id.length() == 0) {
			return;
		}
		// Both modes give a 1-based special number. Example: lock page 2 gives "1_1", and activity
		// page 0 also gives "1_1".
		int position = activityMode ? index + 1 : index - 1;
		StatisticsManager.getInstance(getContext()).reportH000(getContext(), id, "1", "2", "1_" + position, "", "2");
	}

	private int getPageCount() {
		// Example: the lock screen with 7 specials gives 2 + 5 = 7 pages; with none it gives 2,
		// only the list and home.
		return firstItemPage + Math.min(itemCount, visibleCount);
	}

	/**
	 * Maps a page to one of up to three dots: first, middle or last. Example: with 5 specials,
	 * page 0 is 0, page 4 is 2 and page 2 is 1. With 1 special, page 0 hits the first check and
	 * gives 0.
	 */
	private int indicatorIndex(int page) {
		if (page <= 0) {
			return 0;
		}
		if (page >= itemCount - 1) {
			return getCurrentOffset() - 1;
		}
		return 1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize with 0 takes the spec size for EXACTLY and AT_MOST, and gives 0 when
		// unspecified.
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		// Every page, reachable or not, is measured to exactly the pager size.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
	}

	/**
	 * Page i lies at i screen widths; pages past the specials count get no room.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutWidth = r - l;
		layoutHeight = b - t;
		int pageCount = getPageCount();
		for (int i = 0; i < getChildCount(); i++) {
			if (i < pageCount) {
				// Example: a width of 1080 puts page 2 at 2160 to 3240.
				getChildAt(i).layout(i * layoutWidth, 0, (i + 1) * layoutWidth, layoutHeight);
			} else {
				// Unreachable pages get an empty rectangle, so they neither draw in range nor take
				// touches.
				getChildAt(i).layout(0, 0, 0, 0);
			}
		}
		// The scroller is told only of changes, since each call ends a running slide.
		if (layoutWidth > 0 && layoutHeight > 0
				&& (layoutWidth != pagerWidth || layoutHeight != pagerHeight || pageCount != pagerCount)) {
			pagerWidth = layoutWidth;
			pagerHeight = layoutHeight;
			pagerCount = pageCount;
			scroller.setViewSize(layoutWidth, layoutHeight);
			// The scroller always gets at least one page, even before any list exists.
			scroller.setPageCount(Math.max(pageCount, 1));
			// Keeps the current page when it still exists. Otherwise it clamps, e.g. to the last
			// page after the list shrinks.
			scroller.setTargetPage(Math.max(0, Math.min(currentIndex, pageCount - 1)));
		}
	}

	/**
	 * Takes a horizontal drag from the pages. On the lock home page a drag that starts on a push or
	 * shake item is left to it.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			// A touch on a sliding pager catches the slide.
			dragging = !scroller.isFinished();
			// The scroller sees every down, even without interception, so it has the start point
			// if a drag follows.
			scroller.handleTouch(ev, MotionEvent.ACTION_DOWN);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				float dx = Math.abs(ev.getX() - downX);
				float dy = Math.abs(ev.getY() - downY);
				// On the home page, a drag that starts where mainScreen reports an item is left to
				// that item.
				boolean onNews = currentIndex == 1 && mainScreen != null && mainScreen.isTouchingNews(downY);
				// Example with a slop of 16: dx 20 and dy 10 take the gesture; dx 20 and dy 25
				// stay with the child.
				if (dx > touchSlop && dx > dy && !onNews) {
					dragging = true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		default:
			break;
		}
		// Returning true takes the rest of the gesture; the child gets a cancel and onTouchEvent
		// gets the following events.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			dragging = false;
		}
		// The scroller's answer decides whether this view keeps receiving the gesture.
		return scroller.handleTouch(ev, action);
	}

	@Override
	public void computeScroll() {
		// Called while drawing; the scroller uses it to advance a running slide.
		scroller.computeScroll();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Lets the scroller take its next step in the next frame.
		scroller.resetFrame();
	}

	/**
	 * On the lock screen, leaving the home page darkens the backdrop, folds the clock and slides
	 * the title bar in, in step with the distance from the home page.
	 */
	@Override
	public void onScrollPositionChanged(int position) {
		if (getParent() instanceof NewsLayout && layoutWidth > 0) {
			NewsLayout layout = (NewsLayout) getParent();
			// Example with a width of 1080: position 500 is near home, but 0 and 2160 are a full
			// page away and are not.
			boolean nearHome = Math.abs(position - layoutWidth) < layoutWidth;
			layout.updateBackgroundAlpha(position, layoutWidth, layoutWidth);
			layout.getClockView().updateAnimationFrame(position, layoutWidth, layoutWidth, nearHome);
			if (callback != null) {
				callback.updateOffsetByScroll(position, layoutWidth, layoutWidth, nearHome);
			}
		}
	}

	@Override
	public void onPageChanged(int newPage, int oldPage) {
		// Set first, so getDateType and the parent see the new page during the callbacks below.
		currentIndex = newPage;
		ViewParent parent = getParent();
		if (parent instanceof NewsLayout) {
			NewsLayout layout = (NewsLayout) parent;
			layout.onPageSelected(newPage);
			// Pages 0, 1 and 2 or later map to dots 0, 1 and 2 of three.
			layout.setIndicator(Math.min(newPage, 2), 3);
			if (oldPage == 1) {
				mainScreen.hideTopView();
			}
		} else if (parent instanceof NewsClientLayout) {
			((NewsClientLayout) parent).updateIndicator(indicatorIndex(newPage), getCurrentOffset());
		}
		// Runs on every page change; non-special pages return early inside sendStatistics.
		sendStatistics(newPage);
	}

	/**
	 * On the lock screen, settling on the news list takes it to its top and refreshes it.
	 */
	@Override
	public void onScrollFinished(int page) {
		if (page != finishedPage) {
			finishedPage = page;
			if (waterfallView != null && page == 0) {
				waterfallView.onShow();
			}
		}
	}

	@Override
	public final void show() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof ViewLifecycle) {
				((ViewLifecycle) getChildAt(i)).show();
			}
		}
		// Reloading runs only on the lock screen, where waterfallView exists.
		if (!activityMode) {
			waterfallView.refresh();
			onSelected();
			new ItemStartThread(this).start();
		}
	}

	@Override
	public final void hide() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof ViewLifecycle) {
				((ViewLifecycle) getChildAt(i)).hide();
			}
		}
		// Only the lock screen stops its page work on hide.
		if (!activityMode) {
			new ItemStopThread(this).start();
		}
	}

	@Override
	public final void release() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof ViewLifecycle) {
				((ViewLifecycle) getChildAt(i)).release();
			}
		}
	}

	@Override
	public final void restoreState(Bundle bundle) {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof ViewLifecycle) {
				((ViewLifecycle) getChildAt(i)).restoreState(bundle);
			}
		}
	}

	@Override
	public final void saveState2(Bundle bundle) {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof ViewLifecycle) {
				((ViewLifecycle) getChildAt(i)).saveState2(bundle);
			}
		}
	}
}
