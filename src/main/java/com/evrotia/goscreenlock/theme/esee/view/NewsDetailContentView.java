/*
 * A vertical list that shows one news article: a header with titles and a time/source line, a
 * divider, a loading row, then the article body and a row of share buttons. setDetail resets the
 * children to header, divider and loading, and fills the header. With refresh set, it also starts
 * a DetailParseThread on this view and the article. addContent later removes the loading, divider
 * and share rows, appends one image, caption and text block per content item, and puts the share
 * row back at the end. Image URLs collected along the way feed the share buttons, and
 * recycleBitmaps frees the image memory.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.sina.weibo.sdk.utils.SocialBindHelper;
import com.evrotia.weixun.bean.ArticelsInfoDetailContent;
import com.evrotia.weixun.bean.ArticlesInfoDetail;
import com.evrotia.weixun.settings.prefs.LockerSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class NewsDetailContentView extends LinearLayout implements View.OnClickListener {

    private LayoutInflater inflater;
    /**
     * Used as a list of Bitmaps by recycleBitmaps, which recycles each non-null entry and then
     * empties the list.
     */
    ArrayList bitmaps;
    /**
     * Gets every body image URL appended by addContent, in order; getFirstImageUrl reads its head
     * for the title-only Weibo share.
     */
    ArrayList imageUrls;
    private int textColor;
    private int contentTextSize;
    /**
     * Extra pixels between lines, given to the first title when it wraps and to every body text
     * view.
     */
    private int titleLineSpacing;
    private int sourceTextSize;
    private RelativeLayout topView;
    private TextView titleView1;
    private TextView titleView2;
    private TextView titleEnglishView;
    private TextView sourceView;
    private View shareView;
    private View sinaShareView;
    private View wechatShareView;
    private View friendShareView;
    private Spanned title1Text;
    private Spanned title2Text;
    private Spanned englishTitleText;
    private Spanned englishSubtitleText;
    private String dateText;

    /**
     * Whether this view is currently a child is the whole test in isLoadingHidden.
     */
    View loadingView;
    View extraView;
    View dividerView;
    private int imageWidth;
    private int imageHeight;
    int imageMarginHorizontal;

    /**
     * The last article passed to setDetail; onClick ignores every button while this is null.
     */
    ArticlesInfoDetail detail;

    public NewsDetailContentView(Context context) {
        super(context);
        initViews(context);
    }

    public NewsDetailContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public NewsDetailContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public final void setExtraView(View extraView) {
        (this.extraView) = extraView;
    }

    /**
     * Builds the permanent children in display order: header, divider, loading row. The share row
     * is only inflated here, because addContent appends it after the body.
     */
    private void initViews(Context context) {
        inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent, so the layout params set below are the ones that apply.
        topView = (RelativeLayout) inflater.inflate(R.layout.news_detail_top_layout, null);
        titleView1 = (TextView) topView.findViewById(R.id.detail_title_1);
        titleView2 = (TextView) topView.findViewById(R.id.detail_title_2);
        titleEnglishView = (TextView) topView.findViewById(R.id.detail_title_english);
        sourceView = (TextView) topView.findViewById(R.id.detail_timesource_text);
        int titleSize = LockerSettings.getInstance().getDetailInfoTitleSize();
        int ensize = LockerSettings.getInstance().getDetailEnglishTitleSize();
        // This value is replaced by the settings value further down before anything reads it.
        titleLineSpacing = getContext().getResources().getDimensionPixelSize(R.dimen.detail_info_title_textlinespace);
        // The sizes from LockerSettings are set in raw pixels, so no font or density scaling is
        // added on top.
        titleView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        titleView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);

        titleEnglishView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ensize);
        titleEnglishView.setGravity(Gravity.BOTTOM);
        int sourceSize = LockerSettings.getInstance().getDetailInfoTimeSize();
        sourceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sourceSize);
        Resources res = getResources();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = 0;
        params.bottomMargin = res.getDimensionPixelSize(R.dimen.detail_info_source_paddingtop);
        topView.setLayoutParams(params);
        addView(topView);

        bitmaps = new ArrayList();
        imageUrls = new ArrayList();
        Resources resources = getResources();
        textColor = Color.WHITE;
        contentTextSize = LockerSettings.getInstance().getNewsItemInfoSize();
        titleLineSpacing = LockerSettings.getInstance().getDetailContentTextLineSpace();
        sourceTextSize = LockerSettings.getInstance().getDetailInfoTimeSize();
        imageWidth = resources.getDimensionPixelSize(R.dimen.detail_info_image_width);
        imageHeight = resources.getDimensionPixelSize(R.dimen.detail_info_image_heigh);
        imageMarginHorizontal = resources.getDimensionPixelSize(R.dimen.detail_info_margin_leftright);
        // Vertical orientation makes children stack in the order they are added, which the
        // add/remove sequences in setDetail and addContent rely on.
        setOrientation(VERTICAL);

        dividerView = new View(context);
        // ARGB colour: white at alpha 0x33 of 0xff, a faint translucent line.
        dividerView.setBackgroundColor(0x33ffffff);
        LinearLayout.LayoutParams dviderparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 2);
        dividerView.setLayoutParams(dviderparams);
        addView(dividerView);

        loadingView = LayoutInflater.from(getContext()).inflate(R.layout.loading_layout, null);
        loadingView.setBackgroundColor(Color.TRANSPARENT);
        TextView loadingText = (TextView) loadingView.findViewById(R.id.loading_text);

        loadingText.setText("加载中...");
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Raw pixel margins, not scaled by density.
        layoutParams.topMargin = 30;
        layoutParams.bottomMargin = 30;
        loadingView.setLayoutParams(layoutParams);
        addView(loadingView);

        // Inflated once and reused for every article; addContent removes it and re-adds it so it
        // always stays last.
        shareView = inflater.inflate(R.layout.news_share_layout, null);
        sinaShareView = shareView.findViewById(R.id.news_item_share_sina_view);
        wechatShareView = shareView.findViewById(R.id.news_item_share_wechat_view);
        friendShareView = shareView.findViewById(R.id.news_item_share_friend_view);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.share_layout_top_padding);
        layoutParams1.bottomMargin = getContext().getResources().getDimensionPixelSize(R.dimen.share_layout_bottom_padding);
        shareView.setLayoutParams(layoutParams1);

        // All three buttons share one listener; onClick tells them apart by object identity.
        sinaShareView.setOnClickListener(this);
        wechatShareView.setOnClickListener(this);
        friendShareView.setOnClickListener(this);

    }

    /**
     * True exactly when the loading row is not a child, which is the case from addContent until
     * the next setDetail re-adds it.
     */
    public final boolean isLoadingHidden() {
        int index = indexOfChild(loadingView);
        if (index == -1) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Resets the children to header, divider and loading, dropping the previous article's body.
     * Each title except the English subtitle is replaced only when the new field is non-null, so
     * a null field keeps the previously shown text.
     */
    public final void setDetail(ArticlesInfoDetail detail, boolean refresh) {
        removeAllViews();
        addView(topView);
        addView(dividerView);
        addView(loadingView);

        if (detail.title != null) {
            title1Text = Html.fromHtml(detail.title);
        }
        if (detail.subtitle != null) {
            title2Text = Html.fromHtml(detail.subtitle);
        }
        if (detail.englishTitle != null) {
            englishTitleText = Html.fromHtml(detail.englishTitle);
        }
        // A missing English subtitle is reset to null so that no second line is appended below.
        englishSubtitleText = detail.englishSubtitle != null ? Html.fromHtml(detail.englishSubtitle) : null;

        // updateTime is parsed as Unix seconds, in a string. See formatDate.
        String dateStr = detail.updateTime;

        String sourceStr = detail.sourceName;
        // The literal text "null" counts as a missing source as well, and leaves the time alone in
        // the line.
        if (sourceStr == null || sourceStr.equals("null")) {
            sourceStr = "";
        }

        dateText = formatDate(dateStr);
        titleView1.setText(title1Text);
        titleView2.setText(title2Text);
        // When a subtitle exists, it goes on a second line after a CRLF, below the English title.
        titleEnglishView.setText(englishTitleText + (englishSubtitleText == null ? "" : "\r\n" + englishSubtitleText));
        sourceView.setText(dateText + "  " + sourceStr);

        // TextUtils.isEmpty covers both null and zero-length, so either hides the second title.
        if (TextUtils.isEmpty(title2Text)) {
            titleView2.setVisibility(View.GONE);
        } else {
            titleView2.setVisibility(View.VISIBLE);
        }

        // Extra line spacing is given only when there is no English title and the first title
        // spans more than one line.
        if (TextUtils.isEmpty(englishTitleText)) {
            titleEnglishView.setVisibility(View.GONE);
            if (titleView1.getLineCount() > 1) {
                titleView1.setLineSpacing(titleLineSpacing, 1);
            }
        } else {
            titleEnglishView.setVisibility(View.VISIBLE);
        }

        this.detail = detail;

        // With refresh false, only the header changes and the loading row stays visible.
        if (refresh) {
            Thread t = new DetailParseThread(this, detail);
            t.start();
        }

    }

    /**
     * Starts a ContentParseThread on this view; it works on whatever state the view holds at that
     * moment.
     */
    public final void refreshDetail() {
        Thread t = new ContentParseThread(this);
        t.start();
    }

    /**
     * Treats the input as Unix seconds and multiplies it by 1000 for Date. It formats in the
     * default time zone as year.month.day hour:minute. Null or non-numeric input makes parseLong
     * throw, and the result is then "" (for example, "abc" gives "").
     */
    private static String formatDate(String dateStamp) {
        String date = "";
        try {
            long timeval = Long.parseLong(dateStamp);
            timeval *= 1000;
            Date d = new Date(timeval);
            date = new SimpleDateFormat("yyyy.MM.dd HH:mm").format(d);
        } catch (Exception e) {

        }
        return date;
    }

    Handler handler = new ContentHandler(this);

    Html.ImageGetter imageGetter = new ContentImageGetter(this);
    Html.TagHandler tagHandler = new NoopTagHandler(this);

    /**
     * The divider is removed and not re-added, so the body follows the header directly. The share
     * row is moved to the very end.
     */
    @SuppressWarnings("deprecation")
    public final void addContent(ArticlesInfoDetail detail) {

        removeView(loadingView);
        removeView(dividerView);
        removeView(shareView);

        Resources res = getResources();
        Iterator<ArticelsInfoDetailContent> iterator = detail.contents.iterator();
        while (iterator.hasNext()) {

            ArticelsInfoDetailContent content = (ArticelsInfoDetailContent) iterator.next();
            String imageUrl = null;
            // Setting 0 picks the high-quality image and 1 the middle one. Any other value leaves
            // imageUrl null, so the item adds no image or caption.
            switch (LockerSettings.getInstance().getImageQuality()) {
                case 0:
                    imageUrl = content.highImage;
                    break;
                case 1:
                    imageUrl = content.middleImage;
                    break;
            }
            if ((imageUrl != null) && (!imageUrl.equals(""))) {
                NewsImageView imageView = new NewsImageView(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                addView(imageView);
                // Added as GONE, so the image takes no space until its visibility is changed.
                imageView.setVisibility(View.GONE);
                imageView.setImageUrl(imageUrl);

                imageUrls.add(imageUrl);

                // A caption is added only under an item that has an image, centred and drawn in
                // the smaller source-line size.
                if (content.imageCaption != null) {
                    TextView explanationTextView = new TextView(getContext());
                    LinearLayout.LayoutParams exparams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    exparams.gravity = Gravity.CENTER_HORIZONTAL;
                    exparams.topMargin = res.getDimensionPixelSize(R.dimen.detail_info_content_explanpadding);

                    explanationTextView.setLayoutParams(exparams);
                    explanationTextView.setText(Html.fromHtml(content.imageCaption));
                    explanationTextView.setTextColor(textColor);
                    explanationTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sourceTextSize);
                    addView(explanationTextView);
                }
            }

            // The text block uses the item's ready-made Spanned; an item without one adds no text
            // view.
            if (content.spanned != null) {
                TextView contentView = new TextView(getContext());
                LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                contentParams.gravity = Gravity.CENTER_VERTICAL;
                contentParams.topMargin = res.getDimensionPixelSize(R.dimen.detail_info_content_textpadding);
                contentView.setLayoutParams(contentParams);
                contentView.setText(content.spanned);
                contentView.setTextColor(textColor);
                contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);

                // Adds titleLineSpacing pixels per line, with the multiplier left at 1.
                contentView.setLineSpacing(titleLineSpacing, 1);
                addView(contentView);
            }

        }
        if ((detail.extendText != null) && (!detail.extendText.equals(""))) {
            TextView extendTV = new TextView(getContext());
            LinearLayout.LayoutParams extendParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            extendParams.gravity = Gravity.LEFT;
            // The text is wrapped in parentheses, so "more" shows as "(more)".
            extendTV.setText("(" + detail.extendText + ")");
            extendTV.setTextColor(textColor);
            extendTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
            extendTV.setLineSpacing(titleLineSpacing, 1);
            addView(extendTV);
        }

        // Re-added last, so the share buttons always close the content.
        addView(shareView);

    }

    /**
     * Returns the first collected URL, or null when there is none; the loop body returns on its
     * first pass.
     */
    private String getFirstImageUrl() {
        Iterator<String> iterator = imageUrls.iterator();
        while(iterator.hasNext()) {
            return (String)iterator.next();
        }
        return null;
    }

    /**
     * Releases images in two stages: each NewsImageView child recycles its own image, then every
     * non-null bitmap in the list is recycled and the list is cleared.
     */
    public final void recycleBitmaps() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof NewsImageView) {
                NewsImageView imageView = (NewsImageView) view;
                imageView.recycleImage();
            }
        }
        Iterator<Bitmap> iterator = bitmaps.iterator();
        while (iterator.hasNext()) {
            Bitmap b = iterator.next();
            if (b != null) {
                b.recycle();
            }
        }
        bitmaps.clear();
    }

    @Override
    public void onClick(View v) {
        // The Weibo share has two forms, chosen by whether the second title is visible. With a
        // subtitle, the text is the bracketed pair of titles followed by the link; for example,
        // "A", "B" and "u" give "【AB】u". Without one, the link alone is the text, the first title
        // is the title, and the first body image is used.
        if (v == sinaShareView && detail != null) {
            String url = detail.url;
            if (titleView2.getVisibility() == View.VISIBLE) {
                // When there is no link, the plain text of the first content item's HTML stands
                // in. A missing item or null HTML throws, the exception is caught, and url stays
                // as it was.
                if (url == null || url.length() == 0) {
                    try {
                        url = Html.fromHtml(((ArticelsInfoDetailContent) detail.contents.get(0)).html).toString();
                    } catch (Exception E) {
                    }
                }

                String content = "【" + title1Text + title2Text + "】" + url;
                String title = "" + title1Text + title2Text;

                SocialBindHelper.shareToWeibo(getContext(), content, title, "", "", detail.imageUrl, detail.url, detail.articleId, "3", "", 2, false, detail.imageUrl);
            } else {
                SocialBindHelper.shareToWeibo(getContext(), url, "" + title1Text, "", "", getFirstImageUrl(), detail.url, detail.articleId, "3", "", 1, false, getFirstImageUrl());
            }

        }

        // Sends to a WeChat chat. The title is the text of both title views joined together.
        if (v == wechatShareView && detail != null) {
            String url = detail.url;
            String shareText = url;

            // The fallback text from the first content item is used only in the visible-subtitle
            // branch; the other branch passes the raw url.
            if (url == null || url.length() == 0) {
                try {
                    shareText = Html.fromHtml(((ArticelsInfoDetailContent) detail.contents.get(0)).html).toString();
                } catch (Exception E) {
                }
            }

            if (titleView2.getVisibility() == View.VISIBLE) {
                com.evrotia.share.wechat.api.WeChatShareManager.getInstance().shareToSession(shareText, "" + titleView1.getText()
                        +  titleView2.getText(), detail.url, detail.articleId, "3", "");
            } else {
                com.evrotia.share.wechat.api.WeChatShareManager.getInstance().shareToSession(url, "" + titleView1.getText()
                        +  titleView2.getText(), detail.url, detail.articleId, "3", "");
            }

        }

        // Same as the chat share, but posts to the WeChat timeline.
        if (v == friendShareView && detail != null) {
            String url = detail.url;
            String shareText = url;

            if (url == null || url.length() == 0) {
                try {
                    shareText = Html.fromHtml(((ArticelsInfoDetailContent) detail.contents.get(0)).html).toString();
                } catch (Exception E) {
                }
            }

            if (titleView2.getVisibility() == View.VISIBLE) {
                com.evrotia.share.wechat.api.WeChatShareManager.getInstance().shareToTimeline(shareText, "" + titleView1.getText()
                        + titleView2.getText(), detail.url, detail.articleId, "3", "");
            } else {
                com.evrotia.share.wechat.api.WeChatShareManager.getInstance().shareToTimeline(url, "" + titleView1.getText()
                        + titleView2.getText(), detail.url, detail.articleId, "3", "");
            }

        }
    }
}
