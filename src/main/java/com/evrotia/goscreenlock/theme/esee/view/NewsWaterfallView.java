/*
 * Hosts the news list for the lock screen and the news client: a vertical layout of a one-pixel
 * spacer, a hidden "no network" header and a NewsWaterfallListView bound to a NewsWaterfallAdapter
 * over the shared articles list. Pull-to-refresh goes through prepareRefresh and refresh,
 * scrolling to the bottom goes through onScroll and loadMore, and both hand the Handler to
 * ArticleRequestManager so replies arrive on NewsWaterfallHandler. The refreshing and loadingMore
 * flags carry request state between these calls and that handler. Item taps open
 * NewsDetailActivity, with different extras depending on which parent holds this view.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.goscreenlock.theme.esee.view.news.NewsWaterfallAdapter;
import com.evrotia.goscreenlock.util.ActivityLauncher;
import com.evrotia.weixun.bean.ArticlesInfo;
import com.evrotia.weixun.http.request2.ArticleRequestManager;
import com.evrotia.weixun.http.request2.StatisticsManager;
import com.evrotia.weixun.main.NewsClientLayout;
import com.evrotia.weixun.main.NewsDetailActivity;
import com.evrotia.weixun.settings.prefs.LockerSettings;

import java.util.ArrayList;
import java.util.List;

public class NewsWaterfallView extends LinearLayout implements View.OnClickListener, AbsListView.OnScrollListener {
	/**
	 * Created in init and never replaced, so other methods use it without a null check.
	 */
	NewsWaterfallListView listView; // 新闻界面列表
	View noNetTopView;
	View noNetContent;
	View refreshTipContent;
	/**
	 * Built over the same articles list object, so items added to articles show up after the
	 * adapter is notified.
	 */
	NewsWaterfallAdapter adapter; // 新闻界面列表数据适配器
	List articles; // 新闻数据
	/**
	 * Created empty in init; nothing in this file reads or fills it.
	 */
	List cachedArticles;
	TitleBar callback;
	// ----------------------展示的相关布局参数--------------------------
	private int titleHeight;
	private int bottomUnlockerHeight;
	private int marginLeftRight;
	private int refreshIconMarginTop;
	private int contentMarginTitle;
	private View headerSpacer;
	
	int listTopTipHeight;

	/**
	 * stopped is only read by onShow, where true skips the automatic refresh; detached is only
	 * initialised here.
	 */
	boolean detached = false;
	boolean stopped = false;

	public NewsWaterfallView(Context context) {
		super(context);
		init(context);
	}

	public NewsWaterfallView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	
	/**
	 * 主handler
	 */
	Handler handler = new NewsWaterfallHandler(this);

	/**
	 * 初始化布局
	 * 
	 * @param context
	 */
	private void init(Context context) {
		Resources res = getResources();
		// 计算marign值
		titleHeight = res.getDimensionPixelSize(R.dimen.news_title_height);
		marginLeftRight = res.getDimensionPixelSize(R.dimen.news_margin_left_right);
		refreshIconMarginTop = res.getDimensionPixelSize(R.dimen.news_refreshicon_margintop);
		bottomUnlockerHeight = res.getDimensionPixelSize(R.dimen.news_bottom_unlocker_height);
		contentMarginTitle = res.getDimensionPixelSize(R.dimen.news_content_margintitle);
		
		listTopTipHeight = res.getDimensionPixelSize(R.dimen.list_top_tip_view_height);
		
		// A 1-pixel-high spacer whose top margin (titleHeight + contentMarginTitle) pushes the
		// no-network header and the list below the title bar, so children must be added in this
		// order: spacer, header, list.
		headerSpacer = new View(getContext());
		addView(headerSpacer);
		// Inflated with no parent, so the layout XML's root params are dropped and noNetLP below
		// supplies the width and margins.
		noNetTopView = LayoutInflater.from(getContext()).inflate(R.layout.no_net_list_top_view, null);
		noNetTopView.setVisibility(GONE);
		noNetContent = noNetTopView.findViewById(R.id.no_net_content);
		refreshTipContent = noNetTopView.findViewById(R.id.refresh_tip_content);
		addView(noNetTopView);
		listView = new NewsWaterfallListView(context);
		// A BitmapDrawable with no bitmap serves as an empty selector, so tapped rows get no
		// highlight.
		listView.setSelector(new BitmapDrawable());
		articles = new ArrayList();
		cachedArticles = new ArrayList();
		adapter = new NewsWaterfallAdapter(getContext(), articles, this);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setDividerHeight(0);
		listView.setCacheColorHint(0x0);
		listView.setVerticalFadingEdgeEnabled(false);
		// 设置加载刷新更多监听接口
		listView.setOnRefreshListener(new NewsItemClickListener(this));
		listView.setOnLoadMoreListener(new NewsItemLongClickListener(this));
		listView.setVerticalScrollBarEnabled(false);
		addView(listView);
		setOrientation(VERTICAL);
		
		// 设置布局参数
		android.widget.LinearLayout.LayoutParams titleLp = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		titleLp.leftMargin = marginLeftRight;
		titleLp.rightMargin = marginLeftRight;
		titleLp.topMargin = titleHeight + contentMarginTitle;
		headerSpacer.setLayoutParams(titleLp);
		
		android.widget.LinearLayout.LayoutParams noNetLP = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		noNetLP.leftMargin = marginLeftRight;
		noNetLP.rightMargin = marginLeftRight;
		noNetTopView.setLayoutParams(noNetLP);
		android.widget.LinearLayout.LayoutParams listLP = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		listView.setLayoutParams(listLP);
	}
	
	/**
	 * 主页面回调接口
	 * 
	 * @param callback
	 */
	public final void setCallback(final TitleBar callback) {
		this.callback = callback;
	}
	
	/**
	 * 释放资源
	 */
	public final void release() {
		handler.removeMessages(1000); 
		handler.removeMessages(1001);
		handler.removeMessages(7000);
		articles.clear();
		articles = null;
		handler = null;
		removeAllViews();
	}
	
	
	/**
	 * 刷新新闻界面
	 */
	public final void refresh() {
		// Marks this request as a plain refresh rather than a pull-to-refresh; prepareRefresh and
		// onShow clear the same flag.
		refreshing = true;
		ArticleRequestManager.getInstance().fetchTopArticles(handler);
	}
	
	/**
	 * 下拉刷新前调用: clears refreshing so the reply completes the pull header, and sets the title
	 * bar spinning until the reply comes.
	 */
	final void prepareRefresh() {
		refreshing = false;
		if (callback != null) {
			callback.startRefreshAnimation();
		}
	}

	/**
	 * 回顶置顶
	 */
	public final void scrollToTop() {
		listView.setSelection(0);
	}
	
	/**
	 * 回到列表顶部并开始刷新
	 */
	public final void onShow() {
		// Resets the flag and header, jumps to row 0 and starts the list's own refresh, which
		// reaches prepareRefresh and refresh through the listener set in init; the click report is
		// sent on each shown refresh.
		if (!stopped) {
			refreshing = false;
			listView.restoreHeader();
			listView.setSelection(0);
			listView.startRefresh(); // 程序进入刷新界面
			//------------上报刷新动作---------
			StatisticsManager.getInstance(getContext()).reportClickFresh(getContext(), "1", "1");
		}
	}
	/**
	 * 是否正在加载更多
	 */
	boolean loadingMore;
	/**
	 * 上拉加载更多操作
	 */
	public final void loadMore() {
		// The last article's id is the paging cursor, so new items follow the oldest one loaded;
		// with an empty list the request starts from "0" with different flags.
		if (articles.size() != 0) {
			ArticleRequestManager.getInstance().fetchArticleList(((ArticlesInfo) articles.get(articles.size() - 1)).id, 1, 0, handler);
		} else {
			ArticleRequestManager.getInstance().fetchArticleList("0", 0, 0, handler);
		}
	}
	
    /**
     * 重新绘制条目
     */
    public final void refreshItems() {
        if (null != adapter) {
            listView.invalidateViews();
        }
        if (null != listView) {
            listView.updateTextSize();
        }
    }
	
    @Override
	public void onClick(View view) {
    	Log.e("NewsWaterfallView", "onClick------------wallterfall---");
    	// Only taps on NewsWaterfallItemView rows open details; the article comes from the row's
    	// tag, and the position extra is "1_" plus its 1-based index, for example the third
    	// article gives "1_3".
    	if (view instanceof NewsWaterfallItemView) {
    		Log.e("NewsWaterfallView", "onClick------------items---onitemclick---");
    		if (getParent() instanceof NewsHContainer) {
    			Log.e("NewsWaterfallView", "----------onItemClick-----锁屏列表---");
    			ArticlesInfo info = (ArticlesInfo) ((NewsWaterfallItemView) view).getTag();
    	        Intent intent = new Intent(getContext(), NewsDetailActivity.class);
    	        // NEW_TASK is required to start an activity from a non-Activity context, which the
    	        // lock screen case may have; only the article id is sent, with a locker flag.
    	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	        intent.putExtra("locker", true);
    	        intent.putExtra("detailinfo", info.id);
    	        intent.putExtra("detailwallpaper", "");
    	        intent.putExtra("soureceType", "1");
    	        String posStr = Integer.toString(articles.indexOf(info) + 1);
                intent.putExtra("position", "1_" + posStr);
                String articleId = info != null ? info.id : "";
                StatisticsManager.getInstance(getContext()).reportC000(getContext(), articleId, "1", "1", "1_" + posStr, "1");
                ActivityLauncher.startActivity(getContext(), intent);
    		} else if (getParent() instanceof NewsClientLayout) {
    			Log.e("NewsWaterfallView", "---------------客户端，列表界面---");
    			ArticlesInfo info = (ArticlesInfo) ((NewsWaterfallItemView) view).getTag();
    			Intent intent = new Intent(getContext(), NewsDetailActivity.class);
    			// In the client case the whole ArticlesInfo is passed, and getContext() must be an
    			// Activity because of the cast, so the result comes back with request code 111.
    			intent.putExtra("detailinfo", info);
    			intent.putExtra("detailwallpaper", "");
    			intent.putExtra("soureceType", "1");
    			String posStr = Integer.toString(articles.indexOf(info) + 1);
                intent.putExtra("position", "1_" + posStr);
                String articleId = info != null ? info.id : "";
                StatisticsManager.getInstance(getContext()).reportC000(getContext(), articleId, "1", "1", "1_" + posStr, "1");
    			((Activity) getContext()).startActivityForResult(intent, 111);
    			((Activity) getContext()).overridePendingTransition(R.anim.activity_fade_in, android.R.anim.fade_out);
    		}
    	}
	}

    private boolean scrolling;

    /**
     * 当前列表是否处于滑动状态
     */
    public final boolean isScrolling() {
        return scrolling;
    }
    
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 加载更多
		if (firstVisibleItem + visibleItemCount == totalItemCount && firstVisibleItem != 0) {
			if (LockerSettings.getInstance().isUpdateForPull() && !loadingMore) {
				loadingMore = true;
				StatisticsManager.getInstance(getContext()).reportBottomLoad(getContext(), "1", "1");
				listView.startLoadMore();
				Log.i("DBG", "加载底部----------------------");
			}
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The scrolling flag is published through isScrolling; returning to idle calls
        // notifyDataSetChanged so rows redraw once the motion stops.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {// 非滑动状态
            scrolling = false;
            adapter.notifyDataSetChanged();
        } else { // 视图处于滑动状态
            scrolling = true;
        }
	}
	
    @Override
    protected void dispatchDraw(Canvas canvas) {
    	super.dispatchDraw(canvas);
    }
    
    /**
     * Set true by refresh, false by prepareRefresh and onShow; it tells the reply handling whether
     * a pull header needs completing.
     */
    boolean refreshing = false;
    
}
