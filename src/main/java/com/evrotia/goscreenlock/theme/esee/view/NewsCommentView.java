/*
 * Shows and posts comments under either an article or a special, chosen by specialMode. Article
 * requests use articleInfo's id and title; special requests use specialInfo.comment's userName and
 * content. Each request goes through ArticleRequestManager and names responseHandler, a
 * CommentHandler for this view, as its reply target. showComments and appendComments render a
 * first or a further page. A full page of 20 keeps a "more" footer that loadMoreIfNeeded turns
 * into the next fetch. loadingTop, submitPending and submitEnabled keep refreshes and submits from
 * overlapping.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.goscreenlock.util.DeviceUtils;
import com.evrotia.weixun.bean.ArticlesCommentBean;
import com.evrotia.weixun.bean.ArticlesCommentItemBean;
import com.evrotia.weixun.bean.ArticlesInfoDetail;
import com.evrotia.weixun.bean.special.SpecialInfo;
import com.evrotia.weixun.http.request2.ArticleRequestManager;
import com.evrotia.weixun.settings.prefs.LockerSettings;

public class NewsCommentView extends LinearLayout implements View.OnClickListener {

    private InputMethodManager imm;

    private LayoutInflater vi;

    private TextView countView;

    TextView submitButton;

    /**
     * An optional label outside this view that mirrors the reply count; it stays null until
     * setTitleCountView is called.
     */
    private TextView titleCountView;

    EditText contentEdit, authorEdit;

    LinearLayout commentListPanel;

    View topLoadingView, loadingView;

    ImageView topProgress, bottomProgress;

    TextView bottomText;

    /**
     * The last bean passed to showComments; pages added by appendComments are not merged into it.
     */
    ArticlesCommentBean commentBean;

    private ArticlesInfoDetail articleInfo;

    private SpecialInfo specialInfo;

    int normalColor, outLimitColor;

    /**
     * Read by the submit handler, which refuses to send while either flag is set.
     */
    boolean contentOverLimit = false;

    boolean authorOverLimit = false;

    /**
     * Chooses the source of every request, is passed along with each request, and is given to
     * every row as canVote.
     */
    private boolean specialMode = false;

    private Handler responseHandler = new CommentHandler(this);

    /**
     * Guards against overlapping refreshes. It is set by refreshTop, and cleared when the answer
     * arrives or when there is no source to fetch from.
     */
    boolean loadingTop = false;
    /**
     * True from a submit request until onRequestFinished, so a second submit waits for the first
     * answer.
     */
    boolean submitPending = false;
    /**
     * Cleared for one second after each submit tap, until reload runs from the posted ReloadTask.
     */
    boolean submitEnabled = true;

    public NewsCommentView(Context context) {
        super(context);
        initViews();
    }

    public NewsCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public final void setSpecialMode() {
        this.specialMode = true;
    }

    /**
     * info must not be null, because its title is read before the null check. A special's comments
     * belong to its comment topic: the topic id is kept in comment.userName, its title in
     * comment.content.
     */
    public final void loadSpecialComments(SpecialInfo info) {
        specialInfo = info;
        topLoadingView.setVisibility(VISIBLE);
        ((TextView) findViewById(R.id.comment_title_text)).setText(info.comment.content);
        startRotation(topProgress);
        if (specialInfo != null) {
            ArticleRequestManager
                    .getInstance()
                    .fetchComments(specialInfo.comment.userName, specialInfo.comment.content,
                            specialMode, responseHandler);
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        normalColor = getResources().getColor(
                R.color.comment_content_text_normal_color);
        outLimitColor = getResources().getColor(
                R.color.comment_content_text_outLimit_color);
        imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        vi = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        vi.inflate(R.layout.news_detail_comment_layout, this);
        countView = (TextView) findViewById(R.id.comment_count);
        contentEdit = (EditText) findViewById(R.id.comment_edit_text);
        authorEdit = (EditText) findViewById(R.id.comment_author_eidt);
        submitButton = (TextView) findViewById(R.id.submit_comment_btn);
        commentListPanel = (LinearLayout) findViewById(R.id.comment_list_panel);
        submitButton.setOnClickListener(this);
        topLoadingView = findViewById(R.id.comment_top_loading_view);
        topProgress = (ImageView) findViewById(R.id.comment_top_progress);
        loadingView = findViewById(R.id.comment_loading_view);
        bottomProgress = (ImageView) findViewById(R.id.comment_bottom_progress);
        bottomText = (TextView) findViewById(R.id.comment_bottom_text);
        // A saved name from LockerSettings, when not empty, fills the author field; otherwise the
        // default name resource does.
        if (LockerSettings.getInstance().getWeiboName().length() != 0) {
            authorEdit.setText(LockerSettings.getInstance().getWeiboName());
        } else {
            authorEdit.setText(R.string.comment_default_author_name);
        }
        loadingView.setOnClickListener(this);
        findViewById(R.id.comment_title).setOnClickListener(this);
        contentEdit.addTextChangedListener(new CommentLengthWatcher(this));
        contentEdit.setOnTouchListener(new ParentTouchListener(this));
        authorEdit.addTextChangedListener(new NameLengthWatcher(this));
    }

    public final void setTitleCountView(TextView view) {
        this.titleCountView = view;
    }

    /**
     * Does nothing while a refresh is in flight. The footer is hidden during the refresh and comes
     * back only if showComments gets a full page.
     */
    public final void refreshTop() {
        if (!loadingTop) {
            loadingTop = true;
            if (specialMode) {
                if (specialInfo != null) {
                    loadingView.setVisibility(GONE);
                    topLoadingView.setVisibility(VISIBLE);
                    startRotation(topProgress);
                    ArticleRequestManager
                            .getInstance()
                            .fetchComments(specialInfo.comment.userName, specialInfo.comment.content,
                                    specialMode, responseHandler);
                } else {
                    loadingTop = false;
                }
            } else {
                if (articleInfo != null) {
                    loadingView.setVisibility(GONE);
                    topLoadingView.setVisibility(VISIBLE);
                    startRotation(topProgress);
                    ArticleRequestManager
                            .getInstance()
                            .fetchComments(articleInfo.articleId, articleInfo.title,
                                    specialMode, responseHandler);
                } else {
                    loadingTop = false;
                }
            }
        }
    }

    /**
     * 绑定数据项
     */
    public final void loadNewsComments(ArticlesInfoDetail info) {
        articleInfo = info;
        topLoadingView.setVisibility(VISIBLE);
        startRotation(topProgress);
        // A null info leaves the top spinner turning with no request sent.
        if (articleInfo != null) {
            ArticleRequestManager
                    .getInstance()
                    .fetchComments(articleInfo.articleId, articleInfo.title, specialMode,
                            responseHandler);
        }
    }

    /**
     * One turn every 500 ms about the image's centre, at a steady speed, repeating until
     * stopRotation clears it.
     */
    private static void startRotation(ImageView progress) {
        RotateAnimation animation = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(500);
        animation.setRepeatCount(RotateAnimation.INFINITE);
        progress.startAnimation(animation);
    }

    public static void stopRotation(ImageView progress) {
        progress.clearAnimation();
    }

    public final void showComments(ArticlesCommentBean bean) {
        commentBean = bean;
        // A null bean changes nothing and leaves the top spinner turning.
        if (commentBean != null) {
            countView.setText(commentBean.replyCount + "");
            if (titleCountView != null) {
                titleCountView.setText(commentBean.replyCount + "");
            }
            if (commentBean.replies != null) {
                // The first page replaces every existing row. With replies null, only the counts
                // update and the old rows stay.
                commentListPanel.removeAllViews();
                // 最多20条，不够就说明到底了
                if (commentBean.replies.size() < 20) {
                    loadingView.setVisibility(GONE);
                } else {
                    loadingView.setVisibility(VISIBLE);
                    bottomProgress.setVisibility(GONE);
                    bottomText.setText("更多");
                }
                for (int i = 0; i < commentBean.replies.size(); i++) {
                    NewsCommentItemView itemView = new NewsCommentItemView(
                            getContext());
                    itemView.bindComment((ArticlesCommentItemBean) commentBean.replies.get(i));
                    // Rows may vote only in special mode.
                    itemView.setCanVote(specialMode);
                    commentListPanel.addView(itemView);
                }
            }
            topLoadingView.setVisibility(GONE);
            topProgress.clearAnimation();
        }
    }

    public final void appendComments(ArticlesCommentBean bean) {
        // A null bean leaves the bottom spinner visible, and loadMoreIfNeeded then asks for
        // nothing more.
        if (bean != null) {
            if (bean.replies != null) {
                for (int i = 0; i < bean.replies.size(); i++) {
                    NewsCommentItemView itemView = new NewsCommentItemView(
                            getContext());
                    itemView.bindComment((ArticlesCommentItemBean) bean.replies.get(i));
                    itemView.setCanVote(specialMode);
                    commentListPanel.addView(itemView);
                }
            }
            bottomProgress.clearAnimation();
            // A missing or short page removes the footer, which ends paging. A page of 20 restores
            // the "more" prompt with its spinner hidden.
            if (bean.replies == null || bean.replies.size() < 20) {
                loadingView.setVisibility(GONE);
            } else {
                loadingView.setVisibility(VISIBLE);
                bottomProgress.setVisibility(GONE);
                bottomText.setText("更多");
            }
        }
    }

    public final void loadMoreIfNeeded(int scrollY) {
        // Fires when less than a screen height remains below the scroll offset and no page is
        // loading. A bottom of 3000, a footer of 100 and scrollY 1200 leave 1700; that is under a
        // 1920 px screen, so the next page is requested.
        if (getBottom() - loadingView.getHeight() - scrollY < getResources()
                .getDisplayMetrics().heightPixels
                && bottomProgress.getVisibility() != VISIBLE) {
            if (loadingView.getVisibility() == GONE) {
                // 不显示加载更多时不进行加载更多
                return;
            }
            // The visible bottom spinner marks a page in flight and blocks further calls until
            // appendComments answers.
            bottomProgress.setVisibility(VISIBLE);
            bottomText.setText("加载中...");
            startRotation(bottomProgress);
            if (specialMode) {
                // The offset is the number of rows shown, as text; after one full page it is "20".
                ArticleRequestManager.getInstance().fetchSpecialDetail(
                        specialInfo.comment.userName, specialInfo.comment.content,
                        commentListPanel.getChildCount() + "", specialMode,
                        responseHandler);
            } else {
                ArticleRequestManager
                        .getInstance()
                        .fetchSpecialDetail(articleInfo.articleId, articleInfo.title,
                                commentListPanel.getChildCount() + "",
                                specialMode, responseHandler);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_title:
                refreshTop();
                break;
            case R.id.submit_comment_btn:
                if (submitEnabled) {
                    // The keyboard is hidden and the button locked for a second before any check,
                    // so even a refused tap starts the pause.
                    imm.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
                    submitEnabled = false;
                    this.postDelayed(new ReloadTask(this), 1000);
                    if (!DeviceUtils
                            .isNetworkConnected(getContext())) {
                        Toast.makeText(getContext(), "网络不给力，请检查网络设置", 300).show();
                        // Returning here skips the sending look below, so the button keeps its
                        // normal text.
                        return;
                    }
                    String content = contentEdit.getText().toString();
                    String name = authorEdit.getText().toString();
                    if (content == null || content.length() == 0
                            || content.replaceAll(" ", "").length() == 0) {
                        Toast.makeText(getContext(), "评论内容不能为空", 300).show();
                        break;
                    }
                    if (name == null || name.length() == 0
                            || name.replaceAll(" ", "").length() == 0) {
                        Toast.makeText(getContext(), "昵称不能为空", 300).show();
                        break;
                    }
                    if (contentOverLimit) {
                        Toast.makeText(getContext(), "评论内容字数超过限制字数", 300)
                                .show();
                        break;
                    }
                    if (authorOverLimit) {
                        Toast.makeText(getContext(), "昵称内容字数超过限制字数", 300).show();
                        break;
                    }
                    // 按换行拆分后重新拼接，去掉末尾的空行
                    String newContent = "";
                    // For "a\n\nb\n\n" the split gives a, an empty string and b, because split
                    // drops trailing empty strings. The rejoined text is "a\n\nb", which keeps
                    // blank lines in the middle.
                    String[] lines = content.split("\n");
                    for (int i = 0; i < lines.length; i++) {
                        if (i == lines.length - 1) {
                            newContent += lines[i];
                        } else {
                            newContent += lines[i] + "\n";
                        }
                    }
                    // The trimmed text is written back to the field as well as sent.
                    contentEdit.setText(newContent);
                    // The greyed look and sending label outlast the one-second pause, since reload
                    // resets only submitEnabled.
                    submitButton.setBackgroundResource(R.drawable.comment_btn_no_click_bg);
                    submitButton.setTextColor(getResources().getColor(
                            R.color.comment_text_no_click_color));
                    submitButton.setText("发送中");
                    if (specialMode) {
                        // submitPending allows one request until onRequestFinished. With no source
                        // bound, the tap only changes the button.
                        if (!submitPending && specialInfo != null) {
                            submitPending = true;
                            ArticleRequestManager.getInstance().submitComment(
                                    specialInfo.comment.userName, specialInfo.comment.content,
                                    newContent, name, specialMode,
                                    responseHandler);
                        }
                    } else {
                        if (!submitPending && articleInfo != null) {
                            submitPending = true;
                            ArticleRequestManager.getInstance().submitComment(
                                    articleInfo.articleId, articleInfo.title, newContent,
                                    name, specialMode, responseHandler);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Every answer from the server ends the request in flight, so the title can refresh and the
     * next comment can be sent.
     */
    final void onRequestFinished() {
        loadingTop = false;
        submitPending = false;
    }

    /**
     * The first page has been handled; the top spinner stops even when no page arrived.
     */
    final void onCommentsLoaded() {
        topLoadingView.setVisibility(GONE);
        stopRotation(topProgress);
    }

    /**
     * Ends the one-second pause after a submit tap.
     */
    final void reload() {
        submitEnabled = true;
    }

    /**
     * After an animated scroll to the comments, the list is fetched again, as a tap on the comment
     * title does.
     */
    final void onScrollFinished() {
        refreshTop();
    }

    /**
     * Uses the same measure as the row: printable ASCII counts half a unit and anything else one,
     * rounded. "Hi你好" gives 0.5 + 0.5 + 1 + 1 = 3.
     */
    public static long getDisplayLength(CharSequence cs) {
        double result = 0.0;
        for (int i = 0; i < cs.length(); i++) {
            char chr = cs.charAt(i);
            if (chr > 0 && chr < 127) {
                result += 0.5;
            } else {
                result++;
            }
        }
        return Math.round(result);
    }
}
