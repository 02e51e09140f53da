/*
 * Builds a scrolling topic page: a header with titles and share buttons sits above a scroll area.
 * The scroll area holds a content list, filled in batches of up to seven SpecialInfo components,
 * and a comment list below it. bindSpecialInfo must run first, because appendComponents and
 * onScrollChanged read specialInfo.components; it sets the titles and posts a deferred runnable.
 * Touches below the header drag the header's top margin between 0 and -headerHeight, while
 * scrollParent.clipBottom follows in proportion and scrollCallback gets the same scaled movement.
 * Scrolling loads the next batch near the end, swaps in a floating comment title past the
 * comments' top, and loads or recycles article images by distance.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.goscreenlock.util.DisplayUtils;
import com.evrotia.share.wechat.api.WeChatShareManager;
import com.evrotia.sina.weibo.sdk.utils.SocialBindHelper;
import com.evrotia.weixun.bean.special.SpecialContentComponent;
import com.evrotia.weixun.bean.special.SpecialInfo;
import com.evrotia.weixun.bean.special.component.SpecialArticlesComponent;
import com.evrotia.weixun.bean.special.component.SpecialEventComponent;
import com.evrotia.weixun.bean.special.component.SpecialReviewComponent;
import com.evrotia.weixun.bean.special.component.SpecialTimelineComponent;
import com.evrotia.weixun.bean.special.component.SpecialTitleBarComponent;
import com.evrotia.weixun.settings.prefs.LockerSettings;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * <br>类描述:
 * 专题瀑布流列表
 * <br>功能详细描述:
 * 
 */
public class SpecialsWaterfallView extends LinearLayout implements View.OnClickListener, ScrollListener
{
	/** 布局时是否自动滚动到评论列表 */
	boolean scrollToCommentPending;
	/** 评论消息正在加载 */
	private boolean isLoading = false;
	private boolean readyForLayout = true;

	private LayoutInflater layoutInflater;
	private InputMethodManager inputMethodManager;

	/**
	 * Its LinearLayout topMargin is the header's scroll offset, kept between -headerHeight and 0;
	 * setHeaderTopMargin also writes it.
	 */
	RelativeLayout headerLayout;
	private TextView titleView1;
	private TextView titleView2;
	private TextView titleEnglishView;
	private ImageView shareButton;//分享主显示按钮
	private ImageView shareSinaView;//分享至新浪微博按钮
	private ImageView shareWechatView;//分享至微信聊天界面
	private ImageView shareFriendsView;//分享至朋友圈按钮
	LinearLayout shareTypeLayout;
	/**
	 * Its clipTop and clipBottom fields are written by this view to trim what scrollParent draws.
	 */
	SpecialScrollParent scrollParent;
	ContentScrollView contentScrollView;
	private LinearLayout contentLayout;
	NewsCommentView commentView;

	/**
	 * Floating copy of the comment title, positioned by hand in onLayout at scrollParent's top and
	 * shown once the comments reach the top.
	 */
	View commentCoverTitle;
	/**
	 * 题图到上方指示条的间距
	 */
	private int titlePaddingTop;
	/**
	 * Refreshed from the header's height on every dispatched touch; the clamping and snapping use
	 * it.
	 */
	private int headerHeight;
	
	private int componentPadding;
	private int timelineTopPadding;
	private int commentMarginHorizontal;
	private int scrollMarginHorizontal;
	/**
	 * Upper bound of scrollParent.clipBottom, the value it holds while the header is fully shown.
	 */
	int infoBottomHeight;

	SpecialInfo specialInfo;

	/** 文章view的列表 */
	private List articleViews;

	/**
	 * Guard that makes a nested appendComponents call return at once while a batch is being added.
	 */
	private boolean isAppending = false;

	/**
	 * Y of the last ACTION_DOWN, used on release to measure the total drag.
	 */
	private float touchDownY;
	/**
	 * Y where the last header move was applied, so movements under the 5px threshold add up across
	 * events.
	 */
	private float lastTouchY=0;

	/** 滚动上下区域的触控比例*/
	float scaleRatio = 1;
	/**
	 * Gets cancel and scaled-movement events from dispatchTouchEvent.
	 */
	ScrollCallback scrollCallback = null;

	public SpecialsWaterfallView(Context context)
	{
		super(context);
		init(context);
	}

	public SpecialsWaterfallView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public SpecialsWaterfallView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 
	 * <br>功能简述:初始化
	 * <br>功能详细描述:
	 * <br>注意:
	 */
	private void init(Context context)
	{
		// Raw list; only article item views are added, in appendComponents.
		articleViews = new ArrayList();
		DisplayUtils.initDensity(context);

		inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		Resources res = getResources();

		componentPadding = res.getDimensionPixelSize(R.dimen.special_component_padding);
		timelineTopPadding = res.getDimensionPixelSize(R.dimen.special_timeline_top_padding);
		scrollMarginHorizontal = res.getDimensionPixelSize(R.dimen.detail_scroll_margin_leftright);
		infoBottomHeight = res.getDimensionPixelSize(R.dimen.detail_info_bottom_height);
		titlePaddingTop = res.getDimensionPixelSize(R.dimen.detail_special_title1_padding_top);
		commentMarginHorizontal = res.getDimensionPixelSize(R.dimen.detail_comment_info_margin_leftright);

		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflating into this view must come before every findViewById below, which look up
		// children of the inflated layout.
		layoutInflater.inflate(R.layout.news_speciallist_layout, this);

		headerLayout = (RelativeLayout) findViewById(R.id.news_special_top);

		titleView1 = (TextView) headerLayout.findViewById(R.id.detail_title_1);
		titleView2 = (TextView) headerLayout.findViewById(R.id.detail_title_2);
		titleEnglishView = (TextView) headerLayout.findViewById(R.id.detail_title_english);

		shareTypeLayout = (LinearLayout) headerLayout.findViewById(R.id.news_share_type);
		shareButton = (ImageView)headerLayout.findViewById(R.id.news_item_sharebutton);
		shareButton.setOnClickListener(this);
		shareSinaView = (ImageView)headerLayout.findViewById(R.id.news_item_share_sina);
		shareWechatView = (ImageView)headerLayout.findViewById(R.id.news_item_share_wechat);
		shareFriendsView = (ImageView)headerLayout.findViewById(R.id.news_item_share_friends);
		

		// Title sizes come from LockerSettings as pixel values, hence COMPLEX_UNIT_PX rather than
		// sp.
		int detailTitle = LockerSettings.getInstance().getDetailInfoTitleSize();
		int detailEnglishTitle = LockerSettings.getInstance().getDetailEnglishTitleSize();
		titleView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, detailTitle);
		titleView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, detailTitle);
		titleEnglishView.setTextSize(TypedValue.COMPLEX_UNIT_PX, detailEnglishTitle);

		// 添加点击事件
		shareSinaView.setOnClickListener(this);
		shareWechatView.setOnClickListener(this);
		shareFriendsView.setOnClickListener(this);

		contentScrollView = (ContentScrollView) findViewById(R.id.news_special_scrollView);
		contentScrollView.setScrollListener(this);

		scrollParent = (SpecialScrollParent) findViewById(R.id.special_scroll_parent);
		contentLayout = (LinearLayout)findViewById(R.id.speical_content);

		commentView = (NewsCommentView) findViewById(R.id.special_comment_view);

		commentCoverTitle = findViewById(R.id.special_comment_cover_title);
		commentCoverTitle.setOnClickListener(this);
		// The floating comment title starts hidden; onScrollChanged shows it once the scroll
		// reaches the comments.
		commentCoverTitle.setVisibility(INVISIBLE);
		// Hands the floating title's count TextView to commentView.
		commentView.setTitleCountView((TextView) commentCoverTitle.findViewById(R.id.comment_count));
		commentView.setSpecialMode();

		this.setOrientation(LinearLayout.VERTICAL);
		
		// 设置顶部的topmargin
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = 0;
		headerLayout.setLayoutParams(params);

		// Starts at infoBottomHeight, matching the header's starting topMargin of 0.
		scrollParent.clipBottom = infoBottomHeight;

	}

	public final void setScrollToCommentPending(boolean value)
	{
		this.scrollToCommentPending = value;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{

		super.onLayout(changed, l, t, r, b);

		// Makes the comment view at least as tall as the space from scrollParent's top down to
		// this view's bottom, so a short comment list can still be scrolled up to scrollParent's
		// top.
		if (commentView.getMeasuredHeight() < b - scrollParent.getTop())
		{
			commentView.setMinimumHeight(b - scrollParent.getTop());
		}

		// 自动滚动到评论列表
		if (commentView != null && contentScrollView != null && scrollToCommentPending)
		{
			// The flag is not cleared here, so every layout pass jumps back to the comments until
			// setScrollToCommentPending(false) is called.
			contentScrollView.scrollTo(0, commentView.getTop());
		}

		// 未滚动到评论列表时隐藏评论悬浮标题
		if (contentScrollView.getScrollY() < commentView.getTop())
		{
			commentCoverTitle.setVisibility(View.INVISIBLE);
		}

		// Laid out by hand across the width minus commentMarginHorizontal on each side, pinned to
		// scrollParent's top edge.
		commentCoverTitle.layout(commentMarginHorizontal, scrollParent.getTop(), r
				- l - commentMarginHorizontal, scrollParent.getTop() + commentCoverTitle.getMeasuredHeight());

	}

	public final void bindSpecialInfo(SpecialInfo info)
	{
		// A null info is ignored, and any earlier specialInfo and titles stay in place.
		if (info == null)
		{
			return;
		}

		specialInfo = info;
		titleView1.setText(specialInfo.title);
		titleView2.setText(specialInfo.subTitle);
		// English title and subtitle are joined with CR LF so they show on two lines.
		titleEnglishView.setText(specialInfo.englishTitle + '\r' + '\n' + specialInfo.englishSubtitle);

		Runnable layoutRunnable = new DeferredLayoutRunnable(this);
		// The layout runnable runs 200 ms later on the UI thread rather than inside this call.
		postDelayed(layoutRunnable, 200);
	}

	public final void appendComponents(int startIndex)
	{
		if (isAppending)
		{
			return;
		}

		isAppending = true;

		List components = specialInfo.components;
		// Adds at most seven components per call; with startIndex 7 and 10 components, indices 7,
		// 8 and 9 are added.
		int limit = startIndex + 7;
		for (int i = startIndex; (i < limit) && (i < components.size()); i++)
		{
			SpecialContentComponent component = (SpecialContentComponent) components.get(i);
			if (component instanceof SpecialTitleBarComponent)
			{
				SpecialTitleBarView v = new SpecialTitleBarView(getContext());
				v.setComponent((SpecialTitleBarComponent) component);
				contentLayout.addView(v);
				int itemIndex = contentLayout.indexOfChild(v);
				// A title bar gets componentPadding above it unless it is the first child.
				if (itemIndex != 0)
				{
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
					params.topMargin = componentPadding;
				}
			}
			else if (component instanceof SpecialArticlesComponent)
			{
				SpecialArticlesComponent articlesComponent = (SpecialArticlesComponent) component;
				SpecialArticlesItemView v = new SpecialArticlesItemView(getContext());
				v.showPanels();
				v.setComponent(articlesComponent);
				contentLayout.addView(v);
				int itemIndex = contentLayout.indexOfChild(v);
				// 设置上下间距
				if (itemIndex > 0)
				{
					//上一条不是articles也不是title
					View view = contentLayout.getChildAt(itemIndex - 1);
					// Article blocks that follow another article block or a title bar sit flush
					// with it; any other predecessor gets componentPadding.
					if (!(view instanceof SpecialArticlesItemView)
							&& !(view instanceof SpecialTitleBarView))
					{
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v
								.getLayoutParams();
						params.topMargin = componentPadding;
					}

					// 处理分割线
					if (view instanceof SpecialReviewView)
					{
						v.setTopLineVisibility(LinearLayout.VISIBLE);
					}
					else if ((view instanceof SpecialArticlesItemView)
							|| (view instanceof SpecialTitleBarView))
					{
						v.setTopLineVisibility(LinearLayout.INVISIBLE);
					}
					else
					{
						v.setTopLineVisibility(LinearLayout.GONE);
					}

				}

				// 加载图片
				if (itemIndex < 5)
				{
					v.loadImages();
				}

				if (articleViews != null)
				{
					articleViews.add(v);
				}

			}
			else if (component instanceof SpecialEventComponent)
			{
				SpecialEventComponent e = (SpecialEventComponent) component;
				SpecialEventView v = new SpecialEventView(getContext());
				v.setEvent(e);
				contentLayout.addView(v);
				int itemIndex = contentLayout.indexOfChild(v);
				if (itemIndex > 0)
				{
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v
							.getLayoutParams();
					params.topMargin = componentPadding;
				}
			}
			else if (component instanceof SpecialReviewComponent)
			{
				SpecialReviewComponent reviewComponent = (SpecialReviewComponent) component;
				SpecialReviewView v = new SpecialReviewView(getContext());
				v.setReview(reviewComponent);
				contentLayout.addView(v);
				int itemIndex = contentLayout.indexOfChild(v);
				if (itemIndex > 0)
				{
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v
							.getLayoutParams();
					params.topMargin = componentPadding;
				}

			}
			else if (component instanceof SpecialTimelineComponent)
			{
				SpecialTimelineComponent timelineComponent = (SpecialTimelineComponent) component;
				SpecialTimelineView v = new SpecialTimelineView(getContext());
				v.setTimeline(timelineComponent);
				contentLayout.addView(v);
				int itemIndex = contentLayout.indexOfChild(v);
				// Timelines use timelineTopPadding instead of componentPadding; the first child
				// gets timelineTopPadding minus componentPadding.
				if (itemIndex > 0)
				{
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v
							.getLayoutParams();
					params.topMargin = timelineTopPadding;
				}
				else if (itemIndex == 0)
				{
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v
							.getLayoutParams();
					params.topMargin = timelineTopPadding - componentPadding;

				}
			}

		}
		// Once the child count equals the component count, every batch has been added, so only the
		// last child gets bottom padding.
		if (components.size() == contentLayout.getChildCount()
				&& contentLayout.getChildCount() != 0)
		{
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getChildAt(
					contentLayout.getChildCount() - 1).getLayoutParams();
			params.bottomMargin = componentPadding;
		}
		isAppending = false;
	}

	@Override
	public void onClick(View v)
	{
		if(v==commentCoverTitle)
		{
			// Animates the scroll from its current position to the comment view's top over 300 ms;
			// frame updates and the end go to the two listener classes.
			ValueAnimator objectAnimator = ValueAnimator.ofInt(contentScrollView.getScrollY(), commentView.getTop());
			objectAnimator.setDuration(300L);
			objectAnimator.addUpdateListener(new CommentScrollStartListener(this));
			objectAnimator.addListener(new CommentScrollEndListener(this));
			objectAnimator.start();
		}
		//点击分享主按钮，启动/中止对应动画
		if (v==shareButton&&shareTypeLayout.getAnimation()==null) {
			if (shareTypeLayout.getVisibility()==View.VISIBLE) {
				animateShareLayout(false);
			}
			else {
				animateShareLayout(true);
			}
		}
		//分享至微博
		if (v==shareSinaView&&specialInfo!=null) {
			String imgUrl = null;
			// The first image URL is shared if there is one; otherwise imgUrl stays null.
			if(specialInfo.imageUrls != null && specialInfo.imageUrls.length != 0){
				imgUrl = specialInfo.imageUrls[0];
			}
			// Title is the title and subtitle in 【】; the summary is appended only when it is
			// non-empty and is not the literal text "null" or "<br>".
			String title = "【"+specialInfo.title+specialInfo.subTitle+"】";
			if(specialInfo.summary !=null  && specialInfo.summary.length() != 0 && !specialInfo.summary.equals("null") && !specialInfo.summary.equals("<br>")){
				title = title + specialInfo.summary;
			}
			SocialBindHelper.shareToWeibo(getContext(), title, specialInfo.title+specialInfo.subTitle, "", "", 
					imgUrl, specialInfo.url, specialInfo.id, "4", "", 2, false, imgUrl);
		}
		//点击微信分享
		if (v==shareWechatView && specialInfo != null) {
			String title=specialInfo.title+specialInfo.subTitle;
			// Same summary test as above, but here a usable summary replaces the title instead of
			// being appended.
			if(specialInfo.summary !=null  && specialInfo.summary.length() != 0 && !specialInfo.summary.equals("null") && !specialInfo.summary.equals("<br>")){
				title = specialInfo.summary;
			}
			WeChatShareManager tool=WeChatShareManager.getInstance();
			tool.shareToSession(title, specialInfo.title+specialInfo.subTitle, specialInfo.url, specialInfo.id, "4", "");
		}
		//点击微信朋友圈分享
		if (v==shareFriendsView && specialInfo != null) {
			String title=specialInfo.title+specialInfo.subTitle;
			if(specialInfo.summary !=null  && specialInfo.summary.length() != 0 && !specialInfo.summary.equals("null") && !specialInfo.summary.equals("<br>")){
				title = specialInfo.summary;
			}
			WeChatShareManager tool=WeChatShareManager.getInstance();
			tool.shareToTimeline(title, specialInfo.title+specialInfo.subTitle, specialInfo.url, specialInfo.id, "4", "");
		}
	}
	
	private void animateShareLayout(boolean expand) {
		AnimationSet animationSet=new AnimationSet(true);
		ShareAnimationListener shareAnimationListener=new ShareAnimationListener(shareTypeLayout, expand);
		animationSet.setAnimationListener(shareAnimationListener);
			// Expanding makes the row visible before the animation starts so the grow-in is drawn;
			// collapsing leaves visibility to ShareAnimationListener, which gets the direction.
			if(expand){
				animationSet.addAnimation(new AlphaAnimation(0, 1));
				// Scales from the row's right edge and vertical center, so the buttons grow out of
				// the share button side.
				animationSet.addAnimation(new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.5f));
				shareTypeLayout.setVisibility(View.VISIBLE);
			}
			else {
				animationSet.addAnimation(new AlphaAnimation(1, 0));
				animationSet.addAnimation(new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.5f));
			}
			
			animationSet.setInterpolator(new DecelerateInterpolator(2));
			animationSet.setDuration(500);
			// fillAfter keeps the last frame after the 500 ms run, so a collapsed row stays scaled
			// to zero.
			animationSet.setFillAfter(true);
			shareTypeLayout.startAnimation(animationSet);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		//滚动部分包含headerLayout
		headerHeight=headerLayout.getHeight();
		// Only touches below the header's height are handled here; touches on the header go
		// straight to the normal dispatch.
		if (ev.getY()>headerHeight) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				//初始化当前headerLayout、scrollParent的偏移量，隐藏分享按钮内容等
				touchDownY=ev.getY();
				lastTouchY = ev.getY();
				float infoBottom = (float) infoBottomHeight;
				scaleRatio=infoBottom/headerHeight;	//初始化ScrollLayout和headerLayout的滚动比例
				// A new touch cancels pending callback work and collapses an open share row.
				scrollCallback.onCancel();
				if (shareTypeLayout.getVisibility()==View.VISIBLE) {
					animateShareLayout(false);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:		//滚动部分被移除才会接收到这个Event，直接按处理UP事件的方式执行
				{
					Log.e("SpecialsWaterfallView", "ACTION_UP --------");
					
					float deltaY = Math.abs(ev.getY() - touchDownY);
					boolean stared = false;
					
					// No snapping when the finger did not move at all or moved at least a full
					// header height since ACTION_DOWN.
					if(deltaY >= headerHeight || deltaY == 0){
						stared = true;
					}else{
						//没有移动,不吸附
					}
					
					if(!stared){
						
						//计算达到改变的距离
						int sourceY = ((LinearLayout.LayoutParams) headerLayout.getLayoutParams()).topMargin;
						int destY;
						// Snaps to the nearer end: with headerHeight 200, a topMargin of -80
						// (above -100) returns to 0, while -120 goes to -200.
						if (sourceY>-headerHeight/2) {
							//回到起始位置
							destY=0;
						}
						else {
							//滚至标题条隐藏
							destY=-headerHeight;
						}
						ValueAnimator objectAnimator = ValueAnimator.ofInt(sourceY, destY);
						objectAnimator.setDuration(300L);
						objectAnimator.addUpdateListener(new TouchReleaseListener(this));
						objectAnimator.start();
						// The snapping release is consumed, so children do not get this UP or
						// CANCEL.
						return true;
					}
					break;
				}
			case MotionEvent.ACTION_MOVE:
				{
					float deltaY = ev.getY() - lastTouchY;
					// 覆盖scrollParent的滚动，覆盖headerlayout的滚动
					if (Math.abs(deltaY) > 5.0) {
						if (deltaY < 0) {
							// 向上滚，偏移量同为负
							scrollHeader((int) deltaY, true);
							// The callback gets the move scaled by scaleRatio, the same factor
							// used for clipBottom.
							scrollCallback.onStateChanged(true, (int) (deltaY * scaleRatio));
						} else if (deltaY > 0) {
							scrollHeader((int) deltaY, false);
							scrollCallback.onStateChanged(false, (int) (deltaY * scaleRatio));
						}

						lastTouchY = ev.getY();
					}

					// 若headerLayout不在临界点，自己消费touch事件，直到滚完（移至界外）再交给scrollParent
					int selfMove = ((LinearLayout.LayoutParams) headerLayout.getLayoutParams()).topMargin;
					// While the header is partly hidden, this view keeps the move events, so the
					// content does not scroll until the header reaches 0 or -headerHeight.
					if (selfMove > -headerHeight && selfMove < 0) {
						return true;
					}
					break;
				}
			default:
				break;
			}
		}
		
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 专板区滚动方法，受滚动区域的反馈而自主滚动。
	 * <b>向上滚动时偏移量为负数，反之为正数。</b>
	 *@param offset 滚动的偏移量
	 *@param scrollUp 是否向上滚动，true向上滚动
	 */
	private void scrollHeader(int offset, boolean scrollUp){
		int topMargin = ((LinearLayout.LayoutParams) headerLayout.getLayoutParams()).topMargin;

		LinearLayout.LayoutParams headerLayoutParms = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
		// The new margin is clamped only at the end it is moving toward: -headerHeight when going
		// up, 0 when going down.
		headerLayoutParms.topMargin = topMargin + offset;
		if (scrollUp) {
			// 滚动headerLayout
			if (headerLayoutParms.topMargin < -headerHeight) {
				headerLayoutParms.topMargin = -headerHeight;
			}
		} else {
			if (headerLayoutParms.topMargin > 0) {
				headerLayoutParms.topMargin = 0;
			} 
		}
		
		headerLayout.setLayoutParams(headerLayoutParms);
		
		//scrollParent的底部随之上滚，与headerLayout保持一个比例
		scrollParent.clipBottom += (int)(offset * scaleRatio);
		if (scrollUp) {
			if(scrollParent.clipBottom < 0){
				scrollParent.clipBottom = 0;
			}
		} else {
			if(scrollParent.clipBottom > infoBottomHeight){
				scrollParent.clipBottom = infoBottomHeight;
			}
		}
		
		scrollParent.postInvalidate();
	}

	/**
	 * 直接设置headerLayout的topMargin，并按比例同步scrollParent的底部裁剪
	 */
	static void setHeaderTopMargin(SpecialsWaterfallView view, int topMargin)
	{
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.headerLayout.getLayoutParams();
		layoutParams.topMargin = topMargin;
		view.headerLayout.setLayoutParams(layoutParams);
		// clipBottom is set outright, not stepped; with ratio 0.5, infoBottomHeight 150 and
		// topMargin -300 it becomes 150 - 150 = 0.
		view.scrollParent.clipBottom = view.infoBottomHeight + (int) (topMargin * view.scaleRatio);
		view.scrollParent.postInvalidate();
	}
	
	public final void setScrollCallback(ScrollCallback callback)
	{
		scrollCallback = callback;
	}

	public final void resetLayoutState()
	{
		this.readyForLayout = true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		super.dispatchDraw(canvas);
	}

	@Override
	public final void onScrollChanged(int t)
	{
		// 接近内容底部时继续加载专题组件
		if (specialInfo.components.size() != contentLayout.getChildCount())
		{
			if (t >= contentLayout.getBottom()
					- getResources().getDisplayMetrics().heightPixels * 3 / 2)
			{
				appendComponents(contentLayout.getChildCount());
			}
		}

		// 如果需要展现侧拉评论标题
		if ((commentView.getTop() != 0) && commentView.getVisibility() == View.VISIBLE)
		{
			// At t equal to the comment top this branch wins, so the floating title shows and
			// scrollParent clips off its height at the top.
			if (t >= commentView.getTop())
			{
				commentCoverTitle.setVisibility(View.VISIBLE);
				commentView.findViewById(R.id.comment_title).setVisibility(View.INVISIBLE);

				int clip = this.getResources().getDimensionPixelSize(R.dimen.comment_title_height);
				scrollParent.clipTop = clip;
				scrollParent.postInvalidate();
			}
			else if (t <= commentView.getTop())
			{
				commentCoverTitle.setVisibility(View.INVISIBLE);
				commentView.findViewById(R.id.comment_title).setVisibility(View.VISIBLE);
				scrollParent.clipTop = 0;
				scrollParent.postInvalidate();
			}
		}

		for (SpecialArticlesItemView v : (List<SpecialArticlesItemView>) articleViews)
		{
			// Articles whose top is within one scroll-view height of t load images; all others
			// recycle them.
			if (Math.abs(v.getTop() - t) <= contentScrollView.getHeight())
			{
				v.loadImages();
			}
			else
			{
				v.recycleImages();
			}
		}

		// Any scroll hides the soft keyboard if the input method is active.
		if (inputMethodManager.isActive())
		{
			inputMethodManager.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
		}
	}

	@Override
	public final void onStart()
	{
		// Hands the current scroll position to the comment view so it can decide whether to load
		// more.
		commentView.loadMoreIfNeeded(contentScrollView.getScrollY());
	}

	public final void releaseArticleViews()
	{
		if (articleViews != null)
		{
			// Recycles every article view's images; the views and the list are left in place.
			for (SpecialArticlesItemView v : (List<SpecialArticlesItemView>) articleViews)
			{
				v.recycleImages();
			}
		}
		
	}
}
