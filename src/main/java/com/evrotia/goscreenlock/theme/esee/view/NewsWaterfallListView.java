/*
 * A ListView with a pull-to-refresh header and a tap-to-load footer. dispatchTouchEvent grows or
 * shrinks the header through setHeaderHeight while the top of the list is showing, and
 * setHeaderHeight flips readyToRefresh once the header passes refreshHeight. On release
 * onTouchEvent either calls startRefresh or posts message 0 or 1 to a ListHandler carrying a
 * header height. startRefresh notifies the RefreshListener and startLoadMore notifies the
 * LoadMoreListener. Callers must later call onRefreshComplete or onLoadMoreComplete to clear the
 * refreshing and loadingMore flags and stop the spinners.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.weixun.http.request2.StatisticsManager;
import com.evrotia.weixun.settings.prefs.LockerSettings;

/**
 * 瀑布流的列表控制. 支持下拉刷新
 *
 */
public class NewsWaterfallListView extends ListView implements View.OnClickListener {
	View headerView = null;
	private View footerView = null;
	View headerContent = null;
	private ImageView headerProgress = null;
	private TextView headerText = null;
	private TextView footerText = null;
	private ImageView footerProgress = null;
	private float downY = 0; // 触摸ACTION_DOWN时的Y坐标
	private float lastY = 0; // 上次滑动事件的getY坐标
	private int headerTop = 0; // 第一个子视图的top
	private int headerHeightBase = 0; // ACTION_DOWN时头部视图的高度
	private boolean actionSent = false;// 是否已补发ACTION_DOWN事件
	private boolean readyToRefresh = false;// 是否可以释放更新
	private boolean refreshing = false; // 是否正在刷新
	/**
	 * 62dp converted to pixels at construction; e.g. density 2 gives 124. A header taller than
	 * this arms a refresh.
	 */
	int refreshHeight = 0;
	private RefreshListener refreshListener = null;// 刷新回调接口
	private LoadMoreListener loadMoreListener = null;
	/**
	 * Index among the visible children, so at the top of the list this is the header view.
	 */
	private static final int CHILD_INDEX = 0;
	Drawable loadingDrawable = null;
	boolean loadingMore = false;
	/**
	 * Receives messages 0 and 1 with a header height in arg1; touch-down removes both so a new
	 * drag starts from the current height.
	 */
	final Handler handler = new ListHandler(this);
	
	public NewsWaterfallListView(Context context) {
		super(context);
		initViews();
	}
	public NewsWaterfallListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	public NewsWaterfallListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	/**
	 * 初始化
	 */
	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent; its layout params are created later by setHeaderHeight.
		headerView = inflater.inflate(R.layout.messagelist_head, null);
		headerContent = headerView.findViewById(R.id.refreshable_list_header);
		headerProgress = (ImageView) headerView.findViewById(R.id.refreshable_list_progress);
		loadingDrawable = getResources().getDrawable(R.drawable.image_small_loading);
		headerText = (TextView) headerView.findViewById(R.id.refreshable_list_text);
		addHeaderView(headerView);
		// Only inflated here; it is shown only after addFooter.
		footerView = inflater.inflate(R.layout.news_falls_listview_more, null);
		footerText = (TextView) footerView.findViewById(R.id.news_more);
		footerProgress = (ImageView) footerView.findViewById(R.id.more_loading);
		footerView.setOnClickListener(this);
		refreshHeight = (int)(62.0f * getContext().getResources().getDisplayMetrics().density);
		// Starts collapsed, and with height 0 the header content is hidden.
		setHeaderHeight(0);
		setVerticalScrollBarEnabled(false);
		updateTextSize();
	}
	
	public final void updateTextSize() {
		// Both sizes come from LockerSettings in pixels.
		headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, LockerSettings.getInstance().getNewsItemInfoSize());
		footerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, LockerSettings.getInstance().getNewsItemInfoSize());
	}
	
	/**
	 * 注册刷新
	 * 
	 * @param listener
	 */
	public final void setOnRefreshListener(RefreshListener listener) {
		refreshListener = listener;
	}
	
	public final void setOnLoadMoreListener(LoadMoreListener listener) {
		loadMoreListener = listener;
	}
	
	public final void addFooter() {
		// Adds only when the list has no footer at all, so repeated calls never add it twice.
		if(getFooterViewsCount() == 0) {
			addFooterView(footerView);
		}
	}
	
	public final void removeFooter() {
		removeFooterView(footerView);
	}
	
	/**
	 * 刷新完毕
	 */
	public final void onRefreshComplete() {
		headerProgress.setVisibility(View.GONE);
		headerText.setText("刷新完成");
		// Posts message 1 with refreshHeight while refreshing is still true, then clears the flag.
		handler.sendMessage(handler.obtainMessage(1, refreshHeight, 0));
		refreshing = false;
		headerProgress.clearAnimation();
		invalidateViews();
	}
	
	public final void onLoadMoreComplete() {
		footerText.setText("更多");
		footerProgress.setVisibility(View.GONE);
		footerProgress.clearAnimation();
		// Posts message 1 with height 0.
		handler.sendMessage(handler.obtainMessage(1, 0, 0));
		loadingMore = false;
		invalidateViews();
		footerView.setClickable(true);
	}
	
	public final boolean isLoadingMore() {
		return loadingMore;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Records where the drag starts and the header's height then; dispatchTouchEvent and
			// onTouchEvent compute the new height from these two values.
			handler.removeMessages(0);
			handler.removeMessages(1);
			downY = lastY = ev.getY();
			if (headerView.getLayoutParams() != null)
				headerHeightBase = headerView.getLayoutParams().height;
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			headerTop = getChildAt(CHILD_INDEX).getTop();
			break;
		case MotionEvent.ACTION_UP:
			if (!refreshing) {
				// The height sent is half the drag plus the starting height; e.g. base 0 and a
				// 300px drag give 150, which is past a 124px refreshHeight.
				if (readyToRefresh) {
						StatisticsManager.getInstance(getContext()).reportPdFresh(getContext(), "1", "1");
						startRefresh();
						handler.sendMessage(handler.obtainMessage(0,(int) (ev.getY() - downY) / 2 + headerHeightBase, 0));
				} else if (getChildAt(CHILD_INDEX).getTop() == 0) {
					handler.sendMessage(handler.obtainMessage(1,
							(int) (ev.getY() - downY) / 2 + headerHeightBase, 0));
				}
			} else {
				// Already refreshing: message 0 is posted with the current height instead of
				// starting another refresh.
				handler.sendMessage(handler.obtainMessage(0,
						(int) (ev.getY() - downY) / 2 + headerHeightBase, 0));
			}
			// Clears the one-shot flag so the next drag may send a synthetic ACTION_DOWN again.
			actionSent = false;
			break;
		}
		return super.onTouchEvent(ev);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Header resizing applies only while adapter position 0 is the first visible row.
		if (ev.getAction() == MotionEvent.ACTION_MOVE && getFirstVisiblePosition() == 0) {
			float distince = ev.getY() - lastY;// 位移：本次move - 上次move
			// Halving the drag makes the header grow at half the finger speed; e.g. a 200px drag
			// from base 0 gives 100. The result is floored at 0.
			int paddingTop = (int) (ev.getY() - downY) / 2 + headerHeightBase;
			if (paddingTop < 0)
				paddingTop = 0;
			// Moves within the touch slop of the down point change nothing.
			if (Math.abs(downY - ev.getY()) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				if (distince > 0) {
					if (getChildAt(CHILD_INDEX).getTop() == 0) {
						setHeaderHeight(paddingTop);
						// Turning the move into a cancel stops the list from scrolling or pressing
						// a row while the header grows.
						ev.setAction(MotionEvent.ACTION_CANCEL);
						actionSent = false;
					}
				} else if (distince < 0) {
					if (getChildAt(CHILD_INDEX).getTop() == 0) {
						// Pushing up shrinks the header; once the second child reaches the top,
						// one ACTION_DOWN is sent so the list starts a fresh scroll from here.
						setHeaderHeight(paddingTop);
						// mListView 第二项
						if (getChildAt(CHILD_INDEX + 1) != null
								&& getChildAt(CHILD_INDEX + 1).getTop() <= 1 && !actionSent) {
							ev.setAction(MotionEvent.ACTION_DOWN);
							actionSent = true;
						}
					}
				}
			}
			lastY = ev.getY();
		}
		boolean result = false;
		try {
			// Any Exception thrown during dispatch is swallowed and false is returned.
			result = super.dispatchTouchEvent(ev);
		} catch (Exception e) {
			// 忽略分发过程中的异常
		}
		return result;
	}
	
	@Override
	public boolean performItemClick(View view,int position, long id)
	{
		// Position 0 is the header and is consumed; other positions are shifted down by one before
		// normal handling.
		if(position == 0)
		{
			return true;
		}
		return super.performItemClick(view, position-1, id);
	}
	
	public final void restoreHeader() {
		setHeaderHeight(refreshHeight);
	}
	
	/**
	 * Set HeaderView height
	 */
	void setHeaderHeight(int height) {
		// Any height of 1 or less hides the header content.
		if (height <= 1) {
			headerContent.setVisibility(View.GONE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}
		LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
		if (lp == null)
			lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.height = height;
		headerView.setLayoutParams(lp);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
		if (layoutParams == null)
			layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The content's top margin is height minus refreshHeight, so it slides down from above and
		// sits at margin 0 when the height equals refreshHeight.
		layoutParams.topMargin = -refreshHeight + height;
		headerContent.setLayoutParams(layoutParams);
		// Prompt text and readyToRefresh change only when not refreshing and only when a threshold
		// is crossed; a height exactly equal to refreshHeight leaves both unchanged.
		if (!refreshing) {
			if (height > refreshHeight && !readyToRefresh) {
				headerText.setText("释放更新");
				readyToRefresh = true;
			} else if (height < refreshHeight && readyToRefresh) {
				headerText.setText("下拉刷新");
				readyToRefresh = false;
			}
		}
	}
	
	/**
	 * 只调整头部高度，不更新提示文字
	 */
	static void resizeHeader(NewsWaterfallListView view, int height) {
		// Same layout change as setHeaderHeight but without touching readyToRefresh or the prompt
		// text.
		if (height <= 1) {
			view.headerContent.setVisibility(View.GONE);
		} else {
			view.headerContent.setVisibility(View.VISIBLE);
		}
		LayoutParams lp = (LayoutParams) view.headerView.getLayoutParams();
		if (lp == null)
			lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.height = height;
		view.headerView.setLayoutParams(lp);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.headerContent.getLayoutParams();
		if (layoutParams == null)
			layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = -view.refreshHeight + height;
		view.headerContent.setLayoutParams(layoutParams);
	}
	
	/*
	 * 释放更新中，点击更新是需要“转圈摇动的”
	 */
	public final void startRefresh() {
		headerProgress.setVisibility(View.VISIBLE);
		headerProgress.setImageDrawable(loadingDrawable);
		RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		LinearInterpolator lir = new LinearInterpolator();
		rotateAnimation.setInterpolator(lir);
		rotateAnimation.setDuration(500);
		// A repeat count of -1 repeats forever at 500 ms per turn; only clearAnimation in
		// onRefreshComplete stops it.
		rotateAnimation.setRepeatCount(-1);
		headerProgress.startAnimation(rotateAnimation);
		headerText.setText("加载中...");
		refreshing = true;
		if (refreshListener != null) {
			Log.e("NewsWaterfallListView", "startRefreshing  mListener.onRefresh-------------");
			// The refresh listener is notified through its loadMore method.
			refreshListener.loadMore();
		}
	}
	
	public final void startLoadMore() {
		// Disabling clicks keeps the footer from starting a second load until onLoadMoreComplete
		// makes it clickable again.
		footerView.setClickable(false);
		footerText.setText("加载中...");
		footerProgress.setVisibility(View.VISIBLE);
		footerProgress.setImageDrawable(loadingDrawable);
		RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		LinearInterpolator lir = new LinearInterpolator();
		rotateAnimation.setInterpolator(lir);
		rotateAnimation.setDuration(500);
		rotateAnimation.setRepeatCount(-1);
		footerProgress.startAnimation(rotateAnimation);
		loadingMore = true;
		if (loadMoreListener != null) {
			loadMoreListener.onNearEnd();
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// As in the item view, each child is measured again with this list's own specs after the
		// normal pass.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v == footerView) {
			// A footer tap is counted in statistics before loading starts.
			StatisticsManager.getInstance(getContext()).reportBottomLoad(getContext(), "1", "1");
			startLoadMore();
		}
	}
}
