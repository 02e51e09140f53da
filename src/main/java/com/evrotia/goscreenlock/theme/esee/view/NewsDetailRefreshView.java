/*
 * A vertical layout that adds pull-to-refresh to the scrollable view placed after its header. The
 * header is the first child, and a negative top margin hides it above the top edge.
 * onInterceptTouchEvent takes over a downward drag only while child 1 is scrolled to its top.
 * onTouchEvent then moves the header by 30% of the finger's travel. On release it either starts a
 * refresh (spinner on, listener called, header held fully shown) or slides the header back. Every
 * slide runs through the Scroller and is applied in computeScroll as a new top margin.
 * finishRefresh2 slides the header away again and ends the refreshing state.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.esee.R;

public class NewsDetailRefreshView extends LinearLayout  {
    /**
     * Pixels cut from the top and bottom of the drawing area in dispatchDraw.
     */
    public int clipTop;
    public int clipBottom;

    private Context context;
    private ImageView progressView;
    private TextView statusText;
    private String pullText;
    private String releaseText;

    private Scroller scroller;
    private View headerView;

    private RefreshListener2 refreshListener;

    /**
     * Raw screen Y from the last handled event. It is shared by intercept and touch handling, so
     * each move uses only the step since the previous event.
     */
    private int lastY;
    /**
     * While REFRESHING, onTouchEvent rejects every event until finishRefresh2 resets the state.
     */
    private PullState state = PullState.NORMAL;

    /**
     * This is in dp and is converted to pixels in the two-argument constructor, which the
     * one-argument constructor also runs.
     */
    private int hiddenMargin = -50;

    public NewsDetailRefreshView(Context context) {
        this(context, null);
    }

    public NewsDetailRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        float density = this.context.getResources().getDisplayMetrics().density;
        // Rounded by adding 0.5 and then truncating toward zero. With density 2, -50 × 2 + 0.5 =
        // -99.5, which becomes -99 px.
        hiddenMargin = (int) (hiddenMargin * density + 0.5f);
        scroller = new Scroller(this.context);
        headerView = LayoutInflater.from(this.context).inflate(R.layout.messagelist_head, null);
        View refreshView = headerView.findViewById(R.id.refreshable_list_header);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) refreshView.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        refreshView.setLayoutParams(layoutParams);
        
        progressView = (ImageView) headerView.findViewById(R.id.refreshable_list_progress);
        statusText = (TextView) headerView.findViewById(R.id.refreshable_list_text);
        // The header's height equals the hidden distance and its top margin is the negative of
        // that. With -99 px it is 99 px tall and sits exactly above the top edge.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, -hiddenMargin);
        params.topMargin = hiddenMargin;
        params.gravity = Gravity.CENTER;
        addView(headerView, params);

        pullText = "下拉刷新";
        releaseText = "释放更新";
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Returning false while refreshing stops this view from handling the rest of the gesture.
        if (state == PullState.REFRESHING) {
            return false;
        }

        // Raw screen coordinates do not shift when the header moves this view's content.
        int y = (int) ev.getRawY();
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            Log.i("PullRefresh", "MotionEvent.ACTION_DOWN");
            lastY = y;
            break;
        case MotionEvent.ACTION_MOVE:

            Log.i("PullRefresh", "MotionEvent.ACTION_MOVE");
            int offsetY = y - lastY;// 移动偏移量
            state = PullState.DRAGGING;
            // 移动这个headview
            LinearLayout.LayoutParams headParam = (LinearLayout.LayoutParams) headerView
                    .getLayoutParams();
            // Only 30% of the finger's travel is applied. A 20 px step from margin -99 gives
            // (int)(6 + -99) = -93.
            int newTopMargin = (int) (0.3f * offsetY + headParam.topMargin);// 新的上边距
            headParam.topMargin = newTopMargin;
            headerView.setLayoutParams(headParam);
            headerView.invalidate();
            invalidate();// 刷新屏幕

            // 判断改变提示文字
            progressView.setVisibility(View.GONE);
            // A positive margin means the header is fully pulled into view, so the hint switches
            // to the release text.
            if (headParam.topMargin > 0) {
                statusText.setText(releaseText);
            } else {
                statusText.setText(pullText);
            }
            lastY = y;
            break;
        case MotionEvent.ACTION_UP:
            Log.i("PullRefresh", "MotionEvent.ACTION_UP");
            LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) headerView
                    .getLayoutParams();
            if (mLayoutParams.topMargin > 0) {// 满足刷新条件
                state = PullState.REFRESHING;
                Log.i("PullRefresh", "fling ----->REFRESHING");
                Log.i("PullRefresh", " ---> refresh()");

                int top = ((LinearLayout.LayoutParams) headerView.getLayoutParams()).topMargin;
                // 重新设置显示
                progressView.setVisibility(View.VISIBLE);
                statusText.setText("加载中...");

                // 让progress转动
                RotateAnimation rotateAnim = new RotateAnimation(0.0f, 360.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnim.setInterpolator(new LinearInterpolator());// 这是匀速转动动画
                rotateAnim.setDuration(500);// 设置动画时长
                rotateAnim.setRepeatCount(Animation.INFINITE);
                progressView.startAnimation(rotateAnim);// 开始动画

                // Animates from the current margin to 0 over 700 ms, keeping the header fully
                // shown while refreshing.
                int dy = 0 - top;

                scroller.startScroll(0, top, 0, dy, 700);
                invalidate();

                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }

            } else {// 不满足刷新
                Log.i("PullRefresh", "fling ----->NORMAL");
                state = PullState.NORMAL;
                int top = ((LinearLayout.LayoutParams) headerView.getLayoutParams()).topMargin;
                Log.i("PullRefresh", "returnInitState top = " + top);
                // computeScroll clamps the margin at hiddenMargin
                int dy = hiddenMargin;
                scroller.startScroll(0, top, 0, dy, 700);// 开始模拟移动
                invalidate();
            }
            break;

        default:
            break;
        }

        // Returning true keeps the remaining events of this gesture coming here.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        final int action = ev.getAction();
        final int y = (int) ev.getRawY();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            lastY = y;
            break;
        case MotionEvent.ACTION_MOVE:
            // lastY记录从DOWN以来上一次的Y坐标
            int offsetY = y - lastY;
            lastY = y;
            boolean canScroll = false;
            // Only a downward step of more than 5 px between events can start a pull.
            if (offsetY > 5) {
                // 即将移动的时候，判断当前view是否ListView。如果是，看它的top是否为list的top
                if (this.getChildCount() > 1) {
                    View child = getChildAt(1);
                    if (child instanceof ListView) {
                        ListView list = (ListView) child;
                        View topChild = list.getChildAt(0);
                        // The list counts as at its top when it is empty, or when the first position
                        // is visible and its top lies within 3px of the list padding.
                        canScroll = topChild == null
                                || (Math.abs(topChild.getTop() - list.getListPaddingTop()) < 3
                                && list.getFirstVisiblePosition() == 0);
                    } else if (child instanceof ScrollView) {
                        // A ScrollView counts as at its top only at scroll offset 0. Any other
                        // child type never lets the pull start.
                        ScrollView sv = (ScrollView) child;
                        canScroll = sv.getScrollY() == 0;
                    }
                }
                if (canScroll) {
                    Log.i("PullRefresh", "canScroll");
                    return true;
                }

            }
            break;
        default:
            break;
        }
        // False leaves the event to the children.
        return false;
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset turns false once the animation ends. Until then, each frame writes
        // the current Y as the header's top margin, never below hiddenMargin, and postInvalidate
        // asks for the next frame.
        if (scroller.computeScrollOffset()) {
            Log.i("PullRefresh", "----->computeScroll()");
            int currY = scroller.getCurrY();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerView
                    .getLayoutParams();
            layoutParams.topMargin = Math.max(currY, hiddenMargin);
            headerView.setLayoutParams(layoutParams);
            postInvalidate();
        }
    }

    public final void setRefreshListener(RefreshListener2 refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * 刷新完成了的调用这个
     */
    public final void finishRefresh2() {
        Log.i("PullRefresh", "------->finishRefresh()");
        int top = ((LinearLayout.LayoutParams) headerView.getLayoutParams()).topMargin;
        progressView.setVisibility(View.GONE);
        progressView.clearAnimation();
        statusText.setText("刷新完成");
        // Slides from the current margin to hiddenMargin over 500 ms, after stopping the spinner's
        // endless rotation.
        int dy = hiddenMargin - top;
        scroller.startScroll(0, top, 0, dy, 500);
        invalidate();
        // The state returns to NORMAL at once, so touches are accepted again before the slide
        // finishes.
        state = PullState.NORMAL;
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing of all children is limited to the band between clipTop and clipBottom.
        canvas.clipRect(0, clipTop, getWidth(), getHeight() - clipBottom);
        super.dispatchDraw(canvas);
    }

}
