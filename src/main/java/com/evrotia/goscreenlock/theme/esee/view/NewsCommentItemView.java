/*
 * One row of a comment list: it inflates the row layout, fills it from a comment bean and handles
 * the like button. bindComment cuts the author to a display width of 10, turns the epoch-seconds
 * time into relative text and restores a stored like from LockerSettings. onClick records a new
 * like through ArticleRequestManager and LockerSettings. Owners set reportDisabled and canVote
 * before taps arrive. A like tap clears clickable and posts an ItemRefreshTask for this row one
 * second later.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.goscreenlock.util.DeviceUtils;
import com.evrotia.weixun.bean.ArticlesCommentItemBean;
import com.evrotia.weixun.http.request2.ArticleRequestManager;
import com.evrotia.weixun.settings.prefs.LockerSettings;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NewsCommentItemView extends LinearLayout implements View.OnClickListener {

    private LayoutInflater vi;

    private TextView authorView, contentView, timeView, goodCountView;

    private ImageView goodButton;

    private Drawable defaultGoodDrawable;

    private ArticlesCommentItemBean comment;

    /**
     * Whether the button shows the liked image; once true, later taps on the button do nothing.
     */
    private boolean liked = false;
    /**
     * When set, a like only changes the image: nothing is sent or stored, so the row shows as not
     * liked the next time it is bound.
     */
    private boolean reportDisabled = false;
    /**
     * Passed on as the last argument of postStatistics.
     */
    private boolean canVote = false;
    boolean clickable = true;

    public NewsCommentItemView(Context context) {
        super(context);
        initViews();
    }

    public NewsCommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        vi = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        vi.inflate(R.layout.comment_list_item, this);
        authorView = (TextView) findViewById(R.id.comment_author);
        contentView = (TextView) findViewById(R.id.comment_content_text);
        timeView = (TextView) findViewById(R.id.comment_time);
        goodCountView = (TextView) findViewById(R.id.good_count);
        goodButton = (ImageView) findViewById(R.id.good_btn);
        goodButton.setOnClickListener(this);
        // Kept so that a rebound row that is not liked can go back to the layout's own image.
        defaultGoodDrawable = goodButton.getDrawable();
        Paint paint = new Paint();
        // 设置时间文字的字体大小
        paint.setTextSize(getResources().getDimensionPixelSize(
                R.dimen.comment_time_size));
        // 以日期样例文字的宽度作为时间控件的最小宽度
        float width = paint.measureText("2014.08.06");
        timeView.setMinWidth((int) width);
    }

    /**
     * 绑定数据项
     */
    public final void bindComment(ArticlesCommentItemBean comment) {
        this.comment = comment;
        // An author wider than 10 display units is cut to the longest prefix that fits, followed
        // by "...". Twelve non-ASCII characters measure 12; going back from the end, a prefix of
        // 11 measures 11, and the first to fit has 10.
        if (getDisplayLength(comment.author) > 10) {
            for (int i = comment.author.length() - 1; i >= 0; i--) {
                String name = comment.author.substring(0, i);
                if (getDisplayLength(name) <= 10) {
                    authorView.setText(name + "...");
                    break;
                }
            }
        } else {
            authorView.setText(comment.author);
        }
        contentView.setText(comment.content);
        timeView.setText(formatTime(comment.time));
        // A zero count shows an empty label rather than 0.
        if (comment.goodCount != 0) {
            goodCountView.setText(comment.goodCount + "");
        } else {
            goodCountView.setText("");
        }
        // A like stored earlier through LockerSettings is restored when the row is bound. Rows not
        // found in that list are shown as not liked. The list is stored as ",a,b", so the id is
        // matched whole.
        if ((LockerSettings.getInstance()
                .getCommentIds() + ",")
                .contains("," + comment.id + ",")) {
            liked = true;
            goodButton.setImageResource(R.drawable.good_bg_force);
        } else {
            liked = false;
            goodButton.setImageDrawable(defaultGoodDrawable);
        }
    }

    /**
     * Printable ASCII, codes 1 to 126, counts half a unit and any other character one, rounded
     * half up. "ab你" gives 0.5 + 0.5 + 1 = 2, and "abc" gives 1.5, which rounds to 2.
     */
    private static long getDisplayLength(CharSequence cs) {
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

    public final void disableReport() {
        reportDisabled = true;
    }

    public final void setCanVote(boolean canVote) {
        this.canVote = canVote;
    }

    /**
     * 格式化时间显示
     */
    @SuppressLint("SimpleDateFormat")
    private static String formatTime(String time) {
        String curDate = "";
        try {
            // time holds seconds since the epoch. A parse failure is swallowed below and leaves
            // the result empty.
            long userTime = Long.parseLong(time);
            Date date = new Date(userTime * 1000);

            long current = System.currentTimeMillis();

            // Whole minutes since the comment. 90 minutes ago lands in the one-hour case. 300
            // minutes ago gives today's time if the date is still today here, otherwise the bare
            // date.
            int minutes = (int) ((current - date.getTime()) / (1000 * 60));
            // A time in the future, as when the device clock is behind, shows the full date and
            // time.
            if (minutes < 0) {
                SimpleDateFormat formatter = new SimpleDateFormat(
                        "yyyy.MM.dd HH:mm");
                curDate = formatter.format(date);
            } else {
                if (minutes == 0) {
                    curDate = "刚刚";
                } else if (minutes < 60) {
                    curDate = minutes + "分钟前";
                } else if (minutes < 120) {
                    curDate = "1小时前";
                } else if (minutes < 180) {
                    curDate = "2小时前";
                } else if (minutes < 240) {
                    curDate = "3小时前";
                } else {
                    SimpleDateFormat dayFormatter = new SimpleDateFormat(
                            "yyyy.MM.dd");
                    // Both dates are formatted in the device's time zone, so "today" means the
                    // same calendar day on this device.
                    if (dayFormatter.format(date).equals(
                            dayFormatter.format(new Date()))) {// 今天
                        SimpleDateFormat formatter = new SimpleDateFormat(
                                "HH:mm");
                        curDate = "今天" + formatter.format(date);
                    } else {
                        SimpleDateFormat formatter = new SimpleDateFormat(
                                "yyyy.MM.dd");
                        curDate = formatter.format(date);
                    }
                }
            }
        } catch (Exception ex) {
        }
        return curDate;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.good_btn:
                // Only acts once per row: after a like, liked is set and the button image changes.
                if (!liked && clickable) {
                    // clickable stays false for this row after the tap. The ItemRefreshTask posted
                    // here receives the row one second later.
                    clickable = false;
                    this.postDelayed(new ItemRefreshTask(this), 1000);
                    if (!DeviceUtils
                            .isNetworkConnected(getContext())) {
                        Toast.makeText(getContext(), "网络不给力，请检查网络设置", 300).show();
                        // Without a network the tap ends here, so liked stays false and the image
                        // does not change.
                        break;
                    }
                    // With reporting disabled, the like is neither sent nor saved, but the image
                    // and liked still change below.
                    if (!reportDisabled) {
                        ArticleRequestManager
                                .getInstance()
                                .postStatistics(comment.topicId, comment.key, "up",
                                        canVote);
                        LockerSettings.getInstance().addCommentId(comment.id);
                    }
                    goodButton.setImageResource(R.drawable.good_bg_force);
                    liked = true;
                }
                break;
            default:
                break;
        }
    }
}
