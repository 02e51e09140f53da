/*
 * Builds a fixed hierarchy in its constructor. refreshView holds contentView, a scroll view, which
 * holds a padded vertical panel of articleView then commentView. It watches every touch in
 * dispatchTouchEvent before the children see it, without consuming any. A drag moves
 * refreshView.clipBottom between 0 and totalOffset and reports each step to DetailCallback. A
 * release animates the value to whichever end is nearer. onLayout carries out a pending jump to
 * the comments. ScrollListener.onStart asks commentView to load more from the resting scroll
 * position. setDetailCallback must be called before the first touch, since every down and move
 * uses callback.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.weixun.bean.ArticlesInfoDetail;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * Body of the article screen: a pull-to-refresh scroll holding the article and, once the article
 * shows, its comments. Dragging slides the screen's bottom buttons away with the finger (and
 * clips the content above them while they show); a release snaps them fully in or out.
 */
public class NewsDetailView extends FrameLayout implements ScrollListener {

    /**
     * Must be non-null before touches arrive; it is called on every down and move.
     */
    DetailCallback callback;
    /** Height of the bottom button band: how far the buttons slide away. */
    int totalOffset;
    NewsDetailRefreshView refreshView;
    ContentScrollView contentView;
    NewsCommentView commentView;
    private NewsDetailContentView articleView;
    private boolean scrollToComment;
    private float lastTouchY;

    public NewsDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Taken from a dimension resource, so it is in pixels for the current density.
        totalOffset = getResources().getDimensionPixelSize(R.dimen.detail_info_bottom_height);
        int margin = getResources().getDimensionPixelSize(R.dimen.detail_info_margin_leftright);

        articleView = new NewsDetailContentView(context);
        commentView = new NewsCommentView(context);
        // The comments show once the article body has been added.
        commentView.setVisibility(GONE);
        articleView.setExtraView(commentView);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        // The horizontal margin goes on the panel, so the article and the comments share the same
        // side insets.
        panel.setPadding(margin, 0, margin, 0);
        panel.addView(articleView);
        panel.addView(commentView);

        contentView = new ContentScrollView(context);
        contentView.setScrollListener(this);
        contentView.addView(panel);

        // The refresh view puts its pull header first, so the scroll view is its child 1.
        refreshView = new NewsDetailRefreshView(context);
        refreshView.setOrientation(LinearLayout.VERTICAL);
        // The scroll view fills the refresh view below its pull header.
        refreshView.addView(contentView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        addView(refreshView);
        // Starts with the full band clipped, the same state a release snaps to when the clip is
        // past half.
        setScrollOffset(totalOffset);
    }

    public final void setScrollToComment(boolean scrollToComment) {
        this.scrollToComment = scrollToComment;
    }

    public final void setRefreshListener(RefreshListener2 listener) {
        refreshView.setRefreshListener(listener);
    }

    public final void setDetailCallback(DetailCallback callback) {
        this.callback = callback;
    }

    /** Shows the article and loads its comments. */
    public final void setDetail(ArticlesInfoDetail detail) {
        articleView.setDetail(detail, true);
        commentView.loadNewsComments(detail);
    }

    /** True once an article body is on screen. */
    public final boolean hasContent() {
        return articleView.isLoadingHidden();
    }

    /** Brings the content back to its top, then closes the refresh header. */
    public final void stopRefreshing() {
        // Animates from the current scroll position to 0 over 300 ms. From 0 it still runs, so the
        // listener adapter fires either way.
        ValueAnimator animator = ValueAnimator.ofInt(contentView.getScrollY(), 0);
        animator.setDuration(300);
        animator.addUpdateListener(new ScrollUpdateListener(this));
        animator.addListener(new RefreshAnimatorAdapter(this));
        animator.start();
    }

    public final void release() {
        articleView.recycleBitmaps();
    }

    /** The height of the band clipped off the bottom, where the buttons sit. */
    final void setScrollOffset(int offset) {
        // The value lives on refreshView. The touch code reads it back as the current slide
        // position, and invalidate() redraws with the new clip.
        refreshView.clipBottom = offset;
        refreshView.invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastTouchY = ev.getY();
            // Fires on every touch down, before the children receive it.
            callback.onClose();
            break;
        case MotionEvent.ACTION_MOVE: {
            // A move up slides the buttons away and a move down brings them back.
            int dy = (int) (ev.getY() - lastTouchY);
            lastTouchY = ev.getY();
            // The first argument is true for an upward move. A zero move reports false with dy 0.
            callback.onStateChanged(dy < 0, dy);
            setScrollOffset(Math.max(0, Math.min(totalOffset, refreshView.clipBottom + dy)));
            break;
        }
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL: {
            // A partial slide snaps to the nearer end.
            int from = refreshView.clipBottom;
            // Integer half. Example: totalOffset 120 sends a clip of 61 to 120 and a clip of 60 to
            // 0, so exactly half goes to 0.
            int to = from > totalOffset / 2 ? totalOffset : 0;
            // No animation when the clip already sits at an end.
            if (from != to) {
                ValueAnimator animator = ValueAnimator.ofInt(from, to);
                animator.setDuration(300);
                animator.addUpdateListener(new ProgressUpdateListener(this));
                animator.start();
            }
            break;
        }
        default:
            break;
        }
        // Always passed on, so the scroll view and refresh view still get the full gesture.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A requested jump to the comments runs once they show below the article.
        if (scrollToComment && commentView.getVisibility() == VISIBLE && commentView.getTop() > 0) {
            // Cleared before animating, so later layouts during the animation do not start it
            // again.
            scrollToComment = false;
            // Scrolls from the current position to the comments' top within the panel, over 300
            // ms.
            ValueAnimator animator = ValueAnimator.ofInt(contentView.getScrollY(), commentView.getTop());
            animator.setDuration(300);
            animator.addUpdateListener(new ScrollOffsetListener(this));
            animator.addListener(new ScrollAnimatorAdapter(this));
            animator.start();
        }
    }

    /** The scroll has come to rest: more comments are loaded near the end. */
    @Override
    public void onStart() {
        // Called when scrolling comes to rest; commentView decides from scrollY whether to load
        // more.
        commentView.loadMoreIfNeeded(contentView.getScrollY());
    }

    @Override
    public void onScrollChanged(int scrollY) {
    }
}
