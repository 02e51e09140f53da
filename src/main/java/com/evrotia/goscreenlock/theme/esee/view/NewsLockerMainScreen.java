/*
 * Lock-screen view group that shows a push banner (PushView) above three fixed rows of ShakeView
 * news items, places them at resource-defined offsets, and turns horizontal swipes on them into
 * opening an article screen (right swipe past a threshold) or dismissing the item (left swipe).
 * Construction builds the hidden children, gives its handler to PushUtils and starts fetching the
 * push list; addPushes and showPushes fill the banner, and showShakeNews fills the rows from
 * shakeArticles and animates them in. On ACTION_DOWN the touched target is stored in touchedIndex,
 * and later move and up events act only on that target. currentPush, shakeArticles, showGuide and
 * the push counters in LockerSettings are shared by these paths, and user actions are reported
 * through StatisticsManager.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.goscreenlock.util.ActivityLauncher;
import com.evrotia.goscreenlock.util.SoundPlayer;
import com.evrotia.weixun.bean.ArticlesInfo;
import com.evrotia.weixun.bean.ArticlesPush;
import com.evrotia.weixun.bean.special.SpecialInfo;
import com.evrotia.weixun.http.request2.ArticleRequestManager;
import com.evrotia.weixun.http.request2.PushUtils;
import com.evrotia.weixun.http.request2.StatisticsManager;
import com.evrotia.weixun.main.NewsDetailActivity;
import com.evrotia.weixun.main.NewsSpecialListActivity;
import com.evrotia.weixun.settings.prefs.LockerSettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class NewsLockerMainScreen extends ViewGroup implements View.OnClickListener, ViewLifecycle {
    private int pushMarginTop;
    private int pushHeight;
    private int shakeInfoHeight;
    private int topBgHeight;
    /**
     * Per-row geometry by row index 0-2: left padding handed to each ShakeView, top y of each row,
     * and the row's current horizontal drag offset.
     */
    public int[] shakePaddingLeft = new int[3];
    public int[] shakePaddingTop = new int[3];
    public int[] shakeOffsets = new int[3];
    /**
     * Copied from RootView's static fields when the view is built, so they hold whatever RootView
     * had set at that moment.
     */
    private int screenWidth = RootView.screenWidth;
    private int screenHeight = RootView.screenHeight;
    private int downX;
    private int moveX;
    private int deltaX = 0;
    private int pushDeltaX = 0;
    /**
     * Scales a 150 px swipe distance from a 720 px wide screen with integer division, e.g. 1080
     * gives 225 and 480 gives 100.
     */
    private int swipeThreshold = screenWidth * 150 / 720;
    /**
     * Target of the current gesture: -1 for none, 10 for the push banner, 0-2 for a shake row; set
     * on ACTION_DOWN and read by the move and up cases.
     */
    private int touchedIndex = -1;
    private static final String LOG_TAG = "NewsLockerMainScreen";
    
    AnimationSet animationSet;
    PushView pushView;
    ArticlesPush currentPush;
    /**
     * Untyped lists: shakeViews always holds the three ShakeView rows, and shakeArticles holds
     * ArticlesInfo entries whose index matches the row they are shown in.
     */
    List shakeViews;
    List shakeArticles;
    
    /**
     * When true, dispatchDraw paints guideIcon over the first shake row.
     */
    boolean showGuide = false;
    private Bitmap guideIcon;
    private int guideIconHeight;
    
    /**
     * The same handler is stored in PushUtils.handler and passed to the fetch requests; onDestroy
     * clears both references.
     */
    Handler handler = new PushHandler(this);
    // 屏幕亮起
    PowerManager.WakeLock wakeLock;
    // 控制页面 更新 Callback
    LockViewCallback updateListener = null;

    public NewsLockerMainScreen(Context context) {
        super(context);
        initViews(context);
    }

    public NewsLockerMainScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public NewsLockerMainScreen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Reads all sizes from dimension resources before creating children, because onLayout and
     * getTouchIndex depend on them.
     */
    private void initViews(Context context) {
        Resources res = getResources();

        pushMarginTop = res.getDimensionPixelSize(R.dimen.push_news_margintop);
        pushHeight = res.getDimensionPixelSize(R.dimen.push_news_height);
        shakeInfoHeight = res.getDimensionPixelSize(R.dimen.shake_news_info_height);
        topBgHeight = res.getDimensionPixelSize(R.dimen.news_unlocker_top_bg_height);

        shakePaddingTop[0] = res.getDimensionPixelSize(R.dimen.shake_news_padding_top1);
        shakePaddingTop[1] = res.getDimensionPixelSize(R.dimen.shake_news_padding_top2);
        shakePaddingTop[2] = res.getDimensionPixelSize(R.dimen.shake_news_padding_top3);

        shakePaddingLeft[0] = res.getDimensionPixelSize(R.dimen.shake_news_min_margin);
        shakePaddingLeft[1] = res.getDimensionPixelSize(R.dimen.shake_news_padding_left2);
        shakePaddingLeft[2] = res.getDimensionPixelSize(R.dimen.shake_news_padding_left3);

        // top event area
        pushView = new PushView(context);
        // The banner is added before the rows, so rows that overlap it are drawn above it.
        addView(pushView);
        pushView.setVisibility(View.INVISIBLE);

        // bottom area
        shakeViews = new ArrayList();
        // Exactly three rows are made, matching the three-element padding and offset arrays; each
        // starts dismissed and invisible, so getTouchIndex ignores it until showShakeNews fills
        // it.
        for (int i = 0; i < 3; i++) {
            shakeViews.add(new ShakeView(getContext(), shakePaddingLeft[i]));
            addView((View) shakeViews.get(i));
            ((ShakeView) shakeViews.get(i)).setDismissed(true);
            ((ShakeView) shakeViews.get(i)).setVisibility(View.INVISIBLE);
        }
        shakeArticles = new ArrayList();

        guideIcon = BitmapFactory.decodeResource(getResources(),
                R.drawable.locker_guide_icon);
        guideIconHeight = guideIcon.getHeight();
        
        // The handler is registered with PushUtils before the fetch is started.
        PushUtils.handler = handler;
        LockerSettings.getInstance().getCurrentPushInfo();
        ArticleRequestManager.getInstance().fetchPushList(handler);
        
        PowerManager pm = (PowerManager) getContext().getSystemService(
                Context.POWER_SERVICE);
        // A bright-screen lock with ACQUIRE_CAUSES_WAKEUP turns the screen on when showPushes
        // acquires it.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
    }

    /**
     * The counters are read before the empty check; an empty list changes nothing.
     */
    public final void addPushes(List pushes) {
        int prePushCount = LockerSettings.getInstance().getPrePushCount();
        int culPushCount = LockerSettings.getInstance().getCurrentPushCount();
        if (pushes.size() == 0) {
            return;
        }

        // The banner is recreated here when a left swipe has removed it and set pushView to null.
        if (pushView == null) {
            pushView = new PushView(getContext());
            addView(pushView);
            requestLayout();
            pushView.setVisibility(View.INVISIBLE);
        }
        
        // The last push in the list becomes the one that swipes act on.
        currentPush = (ArticlesPush) pushes.get(pushes.size() - 1);
        
        if (pushView != null) {
            pushView.setPushes(pushes);
            pushView.setVisibility(View.VISIBLE);
            // Counter rule: two pushes raise both counters and one push raises only the current
            // one, e.g. pre 3 and current 5 become 4 and 6 for two pushes; any other size leaves
            // both unchanged.
            if (pushes.size() == 2) {
                LockerSettings.getInstance().setPrePushCount(prePushCount + 1);
                LockerSettings.getInstance().setCurrentPushCount(culPushCount + 1);
            }
            if (pushes.size() == 1) {
                LockerSettings.getInstance().setCurrentPushCount(culPushCount + 1);
            }

            // 上报
            for (Iterator iter = pushes.iterator(); iter.hasNext(); ) {
                ArticlesPush push = (ArticlesPush)iter.next();
                // Type 2 pushes are reported with imageUrl as their id and the others with
                // summary.
                String articleType = push.type == 2 ? "2" : "1";
                String articleId = push.type == 2 ? push.imageUrl : push.summary;
                StatisticsManager.getInstance(getContext())
                        .reportShow(getContext(), articleId, articleType, "3", push.title);
            }
        }
    }

    /**
     * Unlike addPushes this has no empty check, so an empty list throws at the get call; it also
     * changes no counters and adds the reminders.
     */
    public final void showPushes(List pushes) {
        ArticlesPush push = (ArticlesPush) pushes.get(pushes.size() - 1);
        currentPush = push;

        if (pushView == null) {
            pushView = new PushView(getContext());
            addView(pushView);
            requestLayout();
            pushView.setVisibility(View.INVISIBLE);
        }

        if (pushView != null) {
            pushView.setPushes(pushes);
            pushView.setVisibility(View.VISIBLE);
            // 锁屏下消息展示的上报 3
            for (Iterator iter = pushes.iterator(); iter.hasNext(); ) {
                ArticlesPush push2 = (ArticlesPush)iter.next();
                String articleType = push2.type == 2 ? "2" : "1";
                String articleId = push2.type == 2 ? push2.imageUrl : push2.summary;
                StatisticsManager.getInstance(getContext())
                        .reportShow(getContext(), articleId, articleType, "3", push2.title);
                // Each push gets both a show report and an H000 report with source "0_2".
                StatisticsManager.getInstance(getContext()).reportH000(getContext(),
                        articleId, "1", "0", "", push2.title, "0_2");
            }
        }
        
        // For a type 2 push the first tag is the picture URL, loaded on a PushImageLoadThread.
        if (push.type == 2) {
            String picUrl = push.tags[0];
            new PushImageLoadThread(this, picUrl).start();
        }
        if (LockerSettings.getInstance().isScreenRemind()) {
            // The wake lock turns the screen on, and a ResetRunnable is posted to run 5000 ms
            // later.
            wakeLock.acquire();
            postDelayed(new ResetRunnable(this), 5 * 1000);
        } 
        
        if (LockerSettings.getInstance().isVoiceRemind()) {
            SoundPlayer.getInstance().playDefaultRingtone(getContext());
        }
        if (LockerSettings.getInstance().isVibrateRemind()) {
            Vibrator vibrator = (Vibrator) getContext().getSystemService(
                    Context.VIBRATOR_SERVICE);
            // Vibrator pattern alternates off and on times in ms: wait 100, vibrate 400, wait 100,
            // vibrate 400; -1 means no repeat.
            long[] pattern = { 100, 400, 100, 400 };
            vibrator.vibrate(pattern, -1);
        }

    }
 
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;

        if (pushView != null) {
            // The banner spans the full width from pushMarginTop down by pushHeight, and each row
            // spans shakeInfoHeight from its own top offset.
            pushView.layout(0, pushMarginTop, width, pushMarginTop + pushHeight);
        }

        if (shakeViews.size() != 0) {
            for (int i = 0; i < shakeViews.size(); i++) {
                int top = shakePaddingTop[i];
                int bottom = shakePaddingTop[i] + shakeInfoHeight;
                ((ShakeView) shakeViews.get(i)).layout(0, top, width, bottom);
            }
        }
    }
  
    @Override
    public void onClick(View view) {

    }
 
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int count = getChildCount();
        // Every child is measured with the parent's own specs; onLayout then sets the real bounds.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }
    
    @Override
    public final void show() {
        // Rows are hidden before the banner is shown.
        resetShakeViews();
        showTopView();
    }

    @Override
    public final void hide() {
        
    }
    
    @Override
    public final void restoreState(Bundle bundle) {

    }

    public final void onDestroy() {
        // Pending messages are removed and the handler dropped, so any fetch that saveState2
        // starts afterwards gets a null handler.
        handler.removeMessages(1000);
        handler.removeMessages(4001);
        handler = null;
        PushUtils.handler = null;
        if (shakeArticles != null) {
            // shakeArticles becomes null, which showShakeNews checks for.
            shakeArticles.clear();
            shakeArticles = null;
        }
    }

    @Override
    public final void release() {

    }

    @Override
    public final void saveState2(Bundle bundle) {
        // The bundle is passed to every child that implements ViewLifecycle before this view reads
        // it.
        Log.i(LOG_TAG, "onMonitor");
        // If views' monitor exists,then call it.
        final int N = getChildCount();
        for (int i = 0; i < N; i++) {
            View child = getChildAt(i);
            if (child instanceof ViewLifecycle) {
                ((ViewLifecycle) child).saveState2(bundle);
            }
        }

        // Needs a "type" string in the bundle, or equals is called on null, and a NewsHContainer
        // parent for the cast; only then are a shake report and an article fetch made.
        if (bundle.getString("type").equals("showshakenews")
                && ((NewsHContainer) getParent()).getDateType() == 1) {
            bundle.getInt("param");
            StatisticsManager.getInstance(getContext()).reportShake(getContext(), "1", "0");
            ArticleRequestManager.getInstance().fetchArticleList("0",
                    0, 1, handler);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // moveX is read on every action, so on ACTION_DOWN deltaX is 0 and the target's offset
        // starts at 0.
        moveX = (int) event.getX();
        switch (event.getAction()) {

        case MotionEvent.ACTION_DOWN:
            downX = (int) event.getX();
            deltaX = moveX - downX;
            touchedIndex = getTouchIndex(event.getY());
            // The banner's current push is read on every down, so a swipe acts on the push the
            // banner shows at that moment.
            if(pushView!=null){
                pushView.onTouchDown();
                currentPush = pushView.getCurrentPush();
            }
            
            if (10 == touchedIndex) {
                pushDeltaX = deltaX;
                // 0x19000000 is a translucent black highlight, cleared by resetBackground when the
                // swipe falls short.
                pushView.setBackgroundColor(0x19000000);
                String articleType = currentPush.type == 2 ? "2" : "1";
                String articleId = currentPush.type == 2 ? currentPush.imageUrl
                        : currentPush.summary;
                StatisticsManager.getInstance(getContext()).reportClick(getContext(),
                        articleId, articleType, "3", currentPush.title);
            } else if (touchedIndex >= 0) {
                // Starting a row drag resets its offset, highlights it and hides the guide.
                shakeOffsets[touchedIndex] = deltaX;
                ((ShakeView) shakeViews.get(touchedIndex)).setBackgroundColor(0x19000000);
                ((ShakeView) shakeViews.get(touchedIndex)).onTouchDown();
                showGuide = false;
            }

            break;

        case MotionEvent.ACTION_MOVE:
            deltaX = moveX - downX;
            if (10 == touchedIndex) {
                pushDeltaX = deltaX;
                pushView.setOffset(pushDeltaX);
            } else if (touchedIndex >= 0) {
                shakeOffsets[touchedIndex] = deltaX;
                ((ShakeView) shakeViews.get(touchedIndex)).setOffset(shakeOffsets[touchedIndex]);
            }
            // requestLayout is called after every move so the dragged child's new offset is laid
            // out.
            requestLayout();
            break;

        case MotionEvent.ACTION_UP:
        // A cancelled gesture is treated like a release, so a cancel past the threshold still
        // opens or dismisses.
        case MotionEvent.ACTION_CANCEL:
            // show detail news
            if (10 == touchedIndex) {
                // Only the sign and size of the final drag count: beyond swipeThreshold right
                // opens the push, left clears it, anything shorter snaps back.
                if (Math.abs(pushDeltaX) > swipeThreshold) {
                    if (pushDeltaX > 0) {
                        Log.e(LOG_TAG, "----MOVE-------查看push 消息----");
                        
                        // When the push's title differs from the stored previous push info, the
                        // current push info and count take the previous values; the previous
                        // values are then reset to "-1" and 1.
                        if(!(currentPush.title).equals(LockerSettings.getInstance().getPrePushInfo())){
                            LockerSettings.getInstance().setCurrentPushInfo(LockerSettings.getInstance().getPrePushInfo());
                            LockerSettings.getInstance().setCurrentPushCount(LockerSettings.getInstance().getPrePushCount());
                        }
                        LockerSettings.getInstance().setPrePushInfo("-1");
                        LockerSettings.getInstance().setPrePushCount(1);
                        
                        Intent in = new Intent();
                        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        ArticlesInfo article = currentPush.article;
                        
                        // Type 1 opens NewsDetailActivity for the article; type 2 uses the
                        // special: special type 2 opens NewsDetailActivity in special mode,
                        // special type 1 opens NewsSpecialListActivity.
                        if (currentPush.type == 1) {
                            in.putExtra("locker", true);
                            in.putExtra("detailinfo", article.id);
                            in.putExtra("soureceType", "0_2");
                            in.putExtra("detailwallpaper", "");
                            in.putExtra("pushId", currentPush.title);
                            // Position is "1_" plus the banner's current index, e.g. "1_0".
                            in.putExtra("position", "1_"
                                    + pushView.getCurrentIndex());
                            in.setClass(getContext(), NewsDetailActivity.class);
                            ActivityLauncher.startActivity(getContext(), in);
                        } else if (currentPush.type == 2) {
                            SpecialInfo special = currentPush.special;
                            // Wallpaper path is the wallpaper dir, "/", the push title and
                            // "gause.png", e.g. title "abc" gives ".../abcgause.png".
                            String wallpaper = ArticleRequestManager.getInstance()
                                    .getWallpaperDir().getAbsolutePath() + "/" + currentPush.title
                                    + "gause.png";
                            if (special.type == 2) {
                                in.setClass(getContext(), NewsDetailActivity.class);
                                in.putExtra("special", true);
                                in.putExtra("detailinfo", special.id);
                                in.putExtra("soureceType", "0_2");
                                in.putExtra("position", "1_"
                                        + pushView.getCurrentIndex());
                                in.putExtra("pushId", currentPush.title);

                                in.putExtra("detailwallpaper", wallpaper);
                            } else if (special.type == 1) {
                                in = new Intent();
                                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                in.putExtra("locker", true);
                                in.putExtra("specialInfo", special.id);
                                in.putExtra("soureceType", "0_2");
                                in.putExtra("position", "1_"
                                        + pushView.getCurrentIndex());
                                in.putExtra("pushId", currentPush.title);
                                in.putExtra("detailwallpaper", wallpaper);
                                in.setClass(getContext(), NewsSpecialListActivity.class);
                            }
                            // Added again because the special type 1 branch built a fresh intent.
                            in.putExtra("locker", true);
                            ActivityLauncher.startActivity(getContext(), in);
                        }
                        // 上报：查看通知消息
                        String articleType = currentPush.type == 2 ? "2" : "1";
                        String articleId = currentPush.type == 2 ? currentPush.imageUrl
                                : currentPush.summary;
                        StatisticsManager.getInstance(getContext())
                                .reportEnter(getContext(), articleId, articleType, "3", currentPush.title);
                        // 上报：查看通知
                        StatisticsManager.getInstance(getContext()).reportC000(
                                getContext(), articleId, "1", "0", "1_1", "0_2");
                        // 取消notification显示
                        PushUtils.cancelNotification(getContext(), currentPush);
                    } else {
                        // 清理所有的push 消息
                        LockerSettings.getInstance().setCurrentPushInfo("-1");
                        LockerSettings.getInstance().setCurrentPushCount(1);
                        LockerSettings.getInstance().setPrePushInfo("-1");
                        LockerSettings.getInstance().setPrePushCount(1);
                        
                        String articleType = currentPush.type == 2 ? "2" : "1";
                        String articleId = currentPush.type == 2 ? currentPush.imageUrl
                                : currentPush.summary;
                        // Each cancel report carries the id and type of currentPush together with
                        // the title of that push in the banner.
                        List<ArticlesPush> list = pushView.getPushes();
                        for (Iterator<ArticlesPush> iter = list.iterator(); iter.hasNext(); ) {
                            ArticlesPush push = iter.next();
                            if(push != null){
                                StatisticsManager
                                    .getInstance(getContext()).reportCancel(getContext(), articleId, articleType, "3",
                                            push.title);
                            }
                        }
                        // Removing and nulling the banner makes getTouchIndex skip it and makes
                        // the next addPushes or showPushes build a new one.
                        removeView(pushView);
                        pushView = null;
                        requestLayout();                       
                        PushUtils.cancelNotification(getContext(), currentPush);
                    }
                } else {
                    pushView.resetBackground();
                    pushView.reset();
                }
            } else if (touchedIndex >= 0) {
                // Row swipe: right past the threshold opens the row's article, left past it
                // dismisses the row, shorter ones go back.
                if (Math.abs(shakeOffsets[touchedIndex]) > swipeThreshold) {
                    if (shakeOffsets[touchedIndex] > 0) {
                        Log.e(LOG_TAG, "----MOVE-------查看shake 消息----");
                        Intent in = new Intent(getContext(), NewsDetailActivity.class);
                        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        in.putExtra("locker", true);
                        in.putExtra("detailinfo",
                                ((ArticlesInfo) shakeArticles.get(touchedIndex)).id);
                        in.putExtra("detailwallpaper", "");
                        in.putExtra("soureceType", "0_1");

                        // Positions are 1-based here, e.g. row 0 gives "1_1".
                        int i = touchedIndex + 1;
                        String position = String.valueOf(i);
                        in.putExtra("position", "1_" + i);

                        StatisticsManager.getInstance(getContext()).reportC000(
                                getContext(), ((ArticlesInfo) shakeArticles.get(touchedIndex)).id + "", "1", "0", "1_"
                                        + position, "0_1");

                        ActivityLauncher.startActivity(getContext(), in);
                    } else {
                        int i = touchedIndex + 1;
                        String position = String.valueOf(i);
                        StatisticsManager.getInstance(getContext()).reportCancelDetail(
                                getContext(),
                                ((ArticlesInfo) shakeArticles.get(touchedIndex)).id + "", "1", "0",
                                "1_" + position, "0_1");

                        ((ShakeView) shakeViews.get(touchedIndex)).clearAnimation();
                        ((ShakeView) shakeViews.get(touchedIndex)).setVisibility(View.INVISIBLE);
                        ((ShakeView) shakeViews.get(touchedIndex)).setDismissed(true);
                        // A dismissed row is hidden and flagged, so getTouchIndex stops returning
                        // its index.
                        shakeOffsets[touchedIndex] = 0;
                    }
                } else {
                    ((ShakeView) shakeViews.get(touchedIndex)).onTouchUp();
                    // The guide comes back only when more than one article is shown and row 1 is
                    // still live; break leaves the switch and skips the false assignment below.
                    if (shakeArticles.size() > 1 && !((ShakeView) shakeViews.get(1)).dismissed) {
                        showGuide = true;
                        break;
                    }
                    showGuide = false;
                }
            }
            break;
        }

        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true;
    }

	public final void hideTopView(){
		if (pushView != null) {
		    pushView.reset();
		}
	}
 
    private int getTouchIndex(float y) {
        // push 区域高度按两条 shake 消息的高度计算，命中时返回 10
        if (pushView != null && pushView.getVisibility() == View.VISIBLE) {
            // The banner hit zone is two row heights tall, not pushHeight, and is tested first so
            // it wins where it overlaps a row; e.g. pushMarginTop 100 and shakeInfoHeight 80 give
            // 10 for y strictly between 100 and 260.
            if (y > pushMarginTop && y < pushMarginTop + shakeInfoHeight * 2) {
                return 10;
            }
        }

        // 获取 点击手指 落在了不同的通知上
        if (shakeViews.size() != 0) {
            // Rows are tested in order with strict bounds, and dismissed rows are skipped, so y on
            // a border or over a hidden row gives -1.
            if (!((ShakeView) shakeViews.get(0)).dismissed) {
                if (y > shakePaddingTop[0] && y < shakePaddingTop[0] + shakeInfoHeight) {
                    return 0;
                }
            }
            if (!((ShakeView) shakeViews.get(1)).dismissed) {
                if (y > shakePaddingTop[1] && y < shakePaddingTop[1] + shakeInfoHeight) {
                    return 1;
                }
            }
            if (!((ShakeView) shakeViews.get(2)).dismissed) {
                if (y > shakePaddingTop[2] && y < shakePaddingTop[2] + shakeInfoHeight) {
                    return 2;
                }
            }
        }
        return -1;
    }

    public final boolean isTouchingNews(float y) {
        // True when y falls on the visible banner zone or on any live row.
        return getTouchIndex(y) != -1 ? true : false;
    }

    public final void setUpdateListener(
            LockViewCallback listener) {
        updateListener = listener;
    }

    /**
     * 回复初始状态
     */
    public final void resetShakeViews() {
        // Puts all three rows back to dismissed, animation-free and invisible, and turns the guide
        // off.
        Iterator iter = shakeViews.iterator();
        while (iter.hasNext()) {

            ShakeView view = (ShakeView) iter.next();
            if (!view.dismissed) {
                view.setDismissed(true);
            }
            view.clearAnimation();
            view.setVisibility(View.INVISIBLE);
            showGuide = false;
        }
    }

    public final void showTopView() {
        //信封只能在push消息的时候显示
        if (pushView != null && currentPush != null) {
            pushView.setVisibility(View.VISIBLE);
        }
        // The listener is told updateReset(true) only when a current push wallpaper is stored and
        // a listener is set.
        if (!LockerSettings.getInstance().getCurrentPushWallpaper().equals("")
                && updateListener != null) {
            updateListener.updateReset(true);
        }
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            // The guide icon is drawn after the children so it sits on top of row 0.
            super.dispatchDraw(canvas);
            // 绘制第一条滑动提示
            if (showGuide) {
                canvas.save();
                int x = ((ShakeView) shakeViews.get(0)).getGuideX();
                // Icon is centred vertically in row 0, e.g. top 200, row height 80 and icon height
                // 40 give y 220.
                int y = shakePaddingTop[0] + (shakeInfoHeight - guideIconHeight) / 2;
                canvas.drawBitmap(guideIcon, x, y, null);
                canvas.restore();
            }
        } catch (Exception e) {
            // Any exception while drawing is logged instead of being thrown out of the draw pass.
            Log.e(LOG_TAG, "NewsLayout:" + e.getMessage());
        }

    }

    // 从 0 到 count-1 中随机取不重复的下标，最多 3 个
    static ArrayList getRandomIndexes(int count) {
        // Returns min(3, count) distinct indexes in random order, an empty list for 0 and null for
        // a negative count; e.g. count 5 gives three different values from 0 to 4, drawn again on
        // each repeat.
        int pickCount = 3;
        if (count >= 0) {
            if (3 > count) {
                pickCount = count;
            }
            ArrayList list = new ArrayList();
            Random random = new Random();
            int picked = 0;
            while (picked < pickCount) {
                int index = random.nextInt(count);
                if (!list.contains(index)) {
                    list.add(Integer.valueOf(index));
                    picked++;
                }
            }
            return list;
        }
        return null;
    }

    /**
     * Starts a BlurThread for this screen with the given bitmap.
     */
    static void startPushBitmapThread(NewsLockerMainScreen screen, Bitmap bitmap) {
        new BlurThread(screen, bitmap).start();
    }

    // 显示 shake 消息并播放出现动画
    static void showShakeNews(NewsLockerMainScreen screen) {
        // Does nothing when shakeArticles is null or empty; otherwise hides the banner and tells
        // the listener updateReset(false).
        if (screen.shakeArticles != null) {
            int size = screen.shakeArticles.size();
            if (size != 0) {
                if (screen.pushView != null) {
                    screen.pushView.setVisibility(View.INVISIBLE);
                }
                if (screen.updateListener != null) {
                    screen.updateListener.updateReset(false);
                }
                for (int i = 0; i < 3; i++) {
                    ShakeView view = (ShakeView) screen.shakeViews.get(i);
                    // Rows past the article count are emptied, hidden and dismissed; the others
                    // get the article title parsed as HTML, become live and are reported.
                    if (i >= size) {
                        view.setNewsText(Html.fromHtml(""));
                        view.setVisibility(View.INVISIBLE);
                        view.setDismissed(true);
                    } else {
                        ArticlesInfo info = (ArticlesInfo) screen.shakeArticles.get(i);
                        view.setNewsText(Html.fromHtml(info.title));
                        view.setDismissed(false);
                        StatisticsManager.getInstance(screen.getContext()).reportH000(
                                screen.getContext(), info.id, "1", "0", "", "", "0_1");
                    }
                    // Every row loses any running animation, highlight, guide and drag offset, so
                    // a repeated call starts from a clean state.
                    if (view.getAnimation() != null) {
                        view.getAnimation().cancel();
                        view.clearAnimation();
                    }
                    view.setBackgroundColor(0);
                    view.stopGuide();
                    view.setOffset(0);
                }
                // The appear animation is built once and shared: fade from 0 to 1 and scale from
                // the centre from 0 to 1 over 500 ms with a factor-2 decelerate, keeping the end
                // state.
                if (screen.animationSet == null) {
                    screen.animationSet = new AnimationSet(true);
                    AlphaAnimation alpha = new AlphaAnimation(0.0F, 1.0F);
                    screen.animationSet.addAnimation(alpha);
                    ScaleAnimation scale = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F,
                            Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                    screen.animationSet.addAnimation(scale);
                    screen.animationSet.setDuration(500L);
                    screen.animationSet.setInterpolator(new DecelerateInterpolator(2.0F));
                    screen.animationSet.setFillAfter(true);
                }
                int count = screen.shakeArticles.size();
                if (count != 0) {
                    for (int i = 0; i < count; i++) {
                        ((ShakeView) screen.shakeViews.get(i)).setVisibility(View.VISIBLE);
                        ((ShakeView) screen.shakeViews.get(i)).startAnimation(screen.animationSet);
                    }
                    // The swipe guide is shown only when there is more than one article.
                    if (screen.shakeArticles.size() > 1) {
                        screen.showGuide = true;
                    }
                }
            }
        }
    }
}
