/*
 * Renders one top-article entry: a title, a time, up to three images, and share and comment
 * controls. setArticleInfo is the entry point. It applies text sizes from LockerSettings, then
 * builds either the full layout (HTML title, images chosen by read mode and quality, visible
 * share, time and comment rows) or a compact one (HTML summary, no images, those rows gone). init
 * sizes the image slots from the screen width and layoutImages positions them. previousImageUrls,
 * together with each slot's hasImage, decides which slots are cleared and flagged before an
 * ImageCheckThread starts. onClick routes the share button to an animated show or hide of the
 * share-type row, the three share targets to Weibo and WeChat, and the comment button to an
 * activity chosen by info.type.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.goscreenlock.util.ActivityLauncher;
import com.evrotia.sina.weibo.sdk.utils.SocialBindHelper;
import com.evrotia.share.wechat.api.WeChatShareManager;
import com.evrotia.weixun.bean.ArticlesInfo;
import com.evrotia.weixun.bean.TopArticlesInfo;
import com.evrotia.weixun.http.request2.StatisticsManager;
import com.evrotia.weixun.main.NewsDetailActivity;
import com.evrotia.weixun.main.NewsSpecialListActivity;
import com.evrotia.weixun.settings.prefs.LockerSettings;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TopArticlesItemView extends RelativeLayout implements View.OnClickListener {
    /** 标题文本控件 */
    private TextView titleView;
    /** 时间文本控件 */
    private TextView timeView;
    /** 图片控件 */
    public AnimImageView[] animImages;
    /** 图片位图数组 */
    public Bitmap[] bitmaps;
    private LayoutInflater inflater;
    /** 分割线 */
    private View separateLine;
    /**
     * Set once in init from the screen width; the image height fields below derive from it.
     */
    private int imageWidth;
    private int imageHeight;
    private int smallImageHeight;
    private ImageView shareButton;
    private View commentButton;
    private ImageView sinaShareButton, wechatShareButton, friendsShareButton;
    /**
     * Compared index by index with the new URL list to skip reloading images that are already
     * shown; layoutImages(0) resets it to null. Its first element is also the image URL passed to
     * Weibo sharing.
     */
    String[] previousImageUrls;
    private View commentLayout;
    private RelativeLayout shareLayout;
    LinearLayout shareTypeLayout;
    private TextView titleBar;

    /**
     * Null after setArticleInfo(null); the share and comment branches of onClick then do nothing.
     */
    private TopArticlesInfo info;
    Handler handler = new ItemHandler(this);
    Paint paint = new Paint();

    public TopArticlesItemView(Context context) {
        super(context);
        init(context);
    }

    public TopArticlesItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        Resources res = getResources();
        int padding = res.getDimensionPixelSize(R.dimen.news_item_info_paddingRight);
        int margin = res.getDimensionPixelSize(R.dimen.news_margin_left_right);

        int screenWidth = res.getDisplayMetrics().widthPixels;
        // Example: a width of 1080 px, padding of 20 and margin of 30 leave 1080 - 20 - 60 = 1000
        // px.
        int width = screenWidth - padding - margin * 2;
        // Continuing the example: imageWidth = 2000 / 3 = 666, imageHeight = 666 * 116 / 236 = 327
        // and smallImageHeight = 327 * 56 / 116 = 157, with integer division truncating each step.
        imageWidth = 2 * width / 3;
        imageHeight = imageWidth * 116 / 236;
        // The 56/116 ratio makes two small images stacked together 112/116 of the large image's
        // height, leaving the remainder for the gap between them.
        smallImageHeight = imageHeight * 56 / 116;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's children directly to this
        // RelativeLayout, so the findViewById calls below resolve against them.
        inflater.inflate(R.layout.top_articels_item, this);
        titleBar = (TextView) findViewById(R.id.top_title_bar);
        titleView = (TextView) findViewById(R.id.top_news_item_title);
        timeView = (TextView) findViewById(R.id.top_news_item_time);
        separateLine = findViewById(R.id.top_separateline);
        // Slot i holds the view with id top_news_item_image(i+1); the RIGHT_OF and BELOW rules in
        // layoutImages refer to these ids.
        animImages = new AnimImageView[3];
        animImages[0] = (AnimImageView) findViewById(R.id.top_news_item_image1);
        animImages[1] = (AnimImageView) findViewById(R.id.top_news_item_image2);
        animImages[2] = (AnimImageView) findViewById(R.id.top_news_item_image3);

        commentLayout = findViewById(R.id.top_comment_layout);
        commentButton = findViewById(R.id.top_comment_btn);
        commentButton.setOnClickListener(this);

        shareLayout = (RelativeLayout) findViewById(R.id.top_news_item_share);
        shareTypeLayout = (LinearLayout) findViewById(R.id.top_news_share_type);
        sinaShareButton = (ImageView) findViewById(R.id.top_news_item_share_sina);
        wechatShareButton = (ImageView) findViewById(R.id.top_news_item_share_wechat);
        friendsShareButton = (ImageView) findViewById(R.id.top_news_item_share_friends);
        shareButton = (ImageView) findViewById(R.id.top_news_item_sharebutton);
        shareButton.setOnClickListener(this);
        sinaShareButton.setOnClickListener(this);
        wechatShareButton.setOnClickListener(this);
        friendsShareButton.setOnClickListener(this);
    }

    /***
     * 根据图片数量调整布局位置
     * 
     * @param originalCount
     *            图片总数
     */
    private void layoutImages(int originalCount) {
        Resources res = getResources();
        int margin = res.getDimensionPixelSize(R.dimen.news_item_image_marginTop);
        int imageDistance = res.getDimensionPixelSize(R.dimen.news_item_image_distance);
        // Any count outside 0–3 matches no case and leaves the slots unchanged; setArticleInfo
        // caps the count at 3 before calling.
        switch (originalCount) {
            case 0: {
                // 无图片
                for (AnimImageView iv : animImages) {
                    iv.setVisibility(View.GONE);
                }
                // Resetting here means the next setArticleInfo call treats every image as new.
                previousImageUrls = null;
                break;
            }
            case 1: {
                // 一张图片
                animImages[0].setVisibility(View.VISIBLE);
                for (int i = 1; i < animImages.length; i++) {
                    animImages[i].setVisibility(View.GONE);
                }
                {
                    // A single image is wide: imageWidth × imageHeight, for example 666 × 327,
                    // placed under the title and left-aligned with the separator line.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
                    params.addRule(RelativeLayout.BELOW, R.id.top_news_item_title);
                    params.addRule(RelativeLayout.ALIGN_LEFT, R.id.top_separateline);
                    params.topMargin = margin;
                    animImages[0].setLayoutParams(params);
                }
                break;
            }
            case 2: {
                // 两张图片
                animImages[0].setVisibility(View.VISIBLE);
                animImages[1].setVisibility(View.VISIBLE);
                animImages[2].setVisibility(View.GONE);
                {
                    // Two images are squares with side imageHeight, the second placed right of the
                    // first with an imageDistance gap.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageHeight, imageHeight);
                    params.addRule(RelativeLayout.BELOW, R.id.top_news_item_title);
                    params.addRule(RelativeLayout.ALIGN_LEFT, R.id.top_separateline);
                    params.topMargin = margin;
                    animImages[0].setLayoutParams(params);
                    params = new RelativeLayout.LayoutParams(imageHeight, imageHeight);
                    params.addRule(RelativeLayout.BELOW, R.id.top_news_item_title);
                    params.topMargin = margin;
                    params.addRule(RelativeLayout.RIGHT_OF, R.id.top_news_item_image1);
                    params.leftMargin = imageDistance;
                    animImages[1].setLayoutParams(params);
                }
                break;
            }
            case 3: {
                // 三张图片，一张大图在左，两张小图在右
                animImages[0].setVisibility(View.VISIBLE);
                animImages[1].setVisibility(View.VISIBLE);
                animImages[2].setVisibility(View.VISIBLE);
                {
                    // The large square keeps the left column, while slots 1 and 2 are imageHeight
                    // wide and smallImageHeight tall, stacked in the right column.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageHeight, imageHeight);
                    params.addRule(RelativeLayout.BELOW, R.id.top_news_item_title);
                    params.addRule(RelativeLayout.ALIGN_LEFT, R.id.top_separateline);
                    params.topMargin = margin;
                    animImages[0].setLayoutParams(params);
                    params = new RelativeLayout.LayoutParams(imageHeight, smallImageHeight);
                    params.addRule(RelativeLayout.BELOW, R.id.top_news_item_title);
                    params.topMargin = margin;
                    params.addRule(RelativeLayout.RIGHT_OF, R.id.top_news_item_image1);
                    params.leftMargin = imageDistance;
                    animImages[1].setLayoutParams(params);
                    params = new RelativeLayout.LayoutParams(imageHeight, smallImageHeight);
                    // The third slot is placed below the second with an imageDistance gap, both
                    // sitting right of the first.
                    params.addRule(RelativeLayout.BELOW, R.id.top_news_item_image2);
                    params.topMargin = imageDistance;
                    params.addRule(RelativeLayout.RIGHT_OF, R.id.top_news_item_image1);
                    params.leftMargin = imageDistance;
                    animImages[2].setLayoutParams(params);
                }
                break;
            }
        }
    }

    /**
     * 设置文本
     * 
     * @param text
     *            文本
     */
    private void setTitleText(Spanned text) {
        titleView.setText(text);
        postInvalidate();
    }

    /**
     * 隐藏分割线: the first item sits right under the top line.
     */
    public final void setAsFirstItem() {
        // INVISIBLE keeps the line's space in the layout, unlike GONE.
        separateLine.setVisibility(View.INVISIBLE);
    }

    public final TopArticlesInfo getArticleInfo() {
        return info;
    }
    
    public final void setArticleInfo(TopArticlesInfo info, boolean fullLayout) {
        this.info = info;
        // A null info skips all of this and only hides the whole item.
        if (this.info != null) {
            int size = LockerSettings.getInstance().getNewsItemInfoSize();
            int space = LockerSettings.getInstance().getNewsItemInfoLineSpace();
            // Sizes come from LockerSettings in raw pixels; the line spacing adds space px per
            // line with a multiplier of 1.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            titleView.setLineSpacing(space, 1);
            postInvalidate();
            
            // updateTime is parsed as seconds; unparsable text shows as an empty string.
            String time = formatTime(this.info.updateTime);
            timeView.setText(time);
            postInvalidate();
            
            int timeSize = LockerSettings.getInstance().getNewsItemTimeSize();
            timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeSize);
            postInvalidate();
        
            setVisibility(View.VISIBLE);
            // fullLayout picks the title plus images and action rows; otherwise only the summary
            // text is shown.
            if (fullLayout) {
                setTitleText(Html.fromHtml(info.title));
                
                // Images load only in read mode 0; any other mode lays out zero images.
                if (LockerSettings.getInstance().getReadMode() == 0) {
                    String[] urls = this.info.images;
                    // Quality 0 uses lowPics and 1 uses images; any other value keeps the default
                    // images.
                    switch (LockerSettings.getInstance().getImageQuality()) {
                        case 0: {
                            urls = this.info.lowPics;
                            break;
                        }

                        case 1: {
                            urls = this.info.images;
                            break;
                        }
                    }
                    
                    // Copied to a local before layoutImages runs, because layoutImages(0) sets the
                    // field to null.
                    String[] previousImageUrls = this.previousImageUrls;
                    // With no URL array at all, every slot is cleared so no stale picture from a
                    // previous article stays visible.
                    if (urls == null || urls.length <= 0) {
                        layoutImages(0);
                        // no images, and need to clear loaded image
                        for (int i = 0; i < 3; i++) {
                            animImages[i].clearImage();
                        }
                    } else {
                        // have images and need to load image
                        String[] temp = new String[urls.length];
                        int validImageCount = 0;
                        // Moves the non-empty URLs to the front. Example: {"a", "", "b"} becomes
                        // {"a", "b", null} with validImageCount of 2.
                        for (int i = 0; i < temp.length; i++) {
                            if (urls[i] != null && !urls[i].equals("")) {
                                temp[validImageCount ++] = urls[i];
                            }
                        }

                        // More than three valid URLs still lay out only three slots; five valid
                        // URLs use the three-image layout.
                        layoutImages(Math.min(validImageCount, 3));
                        urls = temp;
                        // A list with only null or empty entries is treated like no images.
                        if (validImageCount == 0) {
                            for (int i = 0; i < 3; i++) {
                                animImages[i].clearImage();
                            }
                        } else {
                            // One flag per valid URL, where true means the slot must be reloaded;
                            // everything starts as true.
                            boolean[] statusList = new boolean[validImageCount];
                            for (int i = 0; i < validImageCount; i++) {
                                statusList[i] = true; // for a new layout, everything need to be reloaded.
                            }
                            
                            // Reuse is only considered when the previous list has exactly as many
                            // entries as there are valid URLs now; otherwise every slot reloads.
                            if (previousImageUrls != null && previousImageUrls.length == validImageCount) {
                                for (int i = 0; i < previousImageUrls.length; i++) {
                                    // A slot is kept only when its URL is unchanged and the view
                                    // still holds a bitmap.
                                    if (previousImageUrls[i].equals(urls[i]) && animImages[i].hasImage()) {
                                        statusList[i] = false; // this image url is same as previous, and has loaded image, so no need to load again.
                                    } else {
                                        statusList[i] = true; // new image or empty
                                    }
                                }
                            }

                            // Slots past the valid count, for example slots 1 and 2 when one URL
                            // remains, are always cleared, as are flagged slots.
                            for (int i = 0; i < 3; i++) {
                                if (i >= statusList.length || statusList[i]) {
                                    animImages[i].clearImage();
                                }
                            }

                            // The thread receives the flags, the full length of the compacted
                            // array (which can be larger than validImageCount, since trailing
                            // entries stay null) and the array itself.
                            new ImageCheckThread(this, statusList, urls.length, urls).start();
                        }
                    }
                } else {
                    // Read modes other than 0 hide every image slot.
                    layoutImages(0);
                }
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
                // The full layout uses no bottom padding on the title, because the image, time and
                // share rows follow it.
                params2.topMargin = getResources().getDimensionPixelSize(R.dimen.news_single_item_info_margintop);
                titleView.setLayoutParams(params2);
                titleView.setPadding(titleView.getPaddingLeft(), titleView.getPaddingTop(),
                        titleView.getPaddingRight(), 0);
                
                shareLayout.setVisibility(View.VISIBLE);
                timeView.setVisibility(View.VISIBLE);
                commentLayout.setVisibility(View.VISIBLE);
            } else {
                // The compact form shows the summary instead of the title and never loads images.
                setTitleText(Html.fromHtml(info.summary));
                
                layoutImages(0);
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
                params2.topMargin = getResources().getDimensionPixelSize(R.dimen.news_single_item_info_margintop);
                // Bottom padding is the margin dimension minus the configured line space; for
                // example, 20 and 6 give 14 px.
                titleView.setPadding(titleView.getPaddingLeft(), titleView.getPaddingTop(),
                        titleView.getPaddingRight(), getResources()
                                .getDimensionPixelSize(R.dimen.news_single_item_info_margintop)
                                - LockerSettings.getInstance().getNewsItemInfoLineSpace());
                titleView.setLayoutParams(params2);
                
                shareLayout.setVisibility(View.GONE);
                timeView.setVisibility(View.GONE);
                commentLayout.setVisibility(View.GONE);
            }
        } else {
            // A null info collapses the item entirely.
            setVisibility(View.GONE);
        }
    }

    /**
     * 时间显示格式
     * 
     * @param timeText
     *            秒级时间戳
     * @return 格式化后的时间
     */
    private static String formatTime(String timeText) {
        // Initialized to an empty string so that any parse failure below returns an empty string.
        String time = "";
        try {
            long lTime = Long.parseLong(timeText);
            // The input is in seconds, so it is scaled to milliseconds before building the Date
            // and computing the age.
            Date date = new Date(lTime * 1000l);
            // Integer division truncates: 90 seconds ago gives 1 minute and 30 seconds gives 0.
            int minutes = (int) ((System.currentTimeMillis() - lTime * 1000l) / 60000);
            // A negative age, meaning a timestamp in the future, falls back to the absolute date
            // and time.
            if (minutes < 0) {
                // AbsoluteTime
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
                time = dateFormat.format(date);
            } else if (minutes == 0) {
                time = "1分钟前";
            } else if (minutes < 60) {
                // 小于60分钟
                time = minutes + "分钟前";
            } else if (minutes < 120) {
                // 1小时
                time = "1小时前";
            } else if (minutes < 180) {
                // 2小时
                time = "2小时前";
            } else if (minutes < 240) {
                // 3小时
                time = "3小时前";
            } else {
                // 四个小时之后
                Date now = new Date();
                // From four hours on, the time is shown with a today prefix only when the year,
                // month and day match the current date in the default time zone; otherwise the
                // full date is used.
                if (date.getYear() == now.getYear() && date.getMonth() == now.getMonth()
                        && date.getDate() == now.getDate()) {
                    // 今天
                    SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                    time = "今天" + dateFormat.format(date);
                } else {
                    // AbsoluteTime
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
                    time = dateFormat.format(date);
                }
            }
        } catch (Exception ex) {

        }
        return time;
    }
    
    public void onClick(View v) {
        if (v == shareButton) {
            // A click is ignored while shareTypeLayout still holds an animation, so a new toggle
            // cannot start on top of one.
            if (shareTypeLayout.getAnimation() == null) {
                if (shareTypeLayout.getVisibility() == View.VISIBLE) {
                    toggleShareTypes(false);
                } else {
                    toggleShareTypes(true);
                }   
            }
        }
        
        // The share and comment branches only run after setArticleInfo has supplied a non-null
        // info.
        if (v == sinaShareButton && info != null) {
            String title = info.title;
            String imageUrl = null;
            // The first of the previously loaded image URLs becomes the share image; it is null
            // when no images are tracked.
            if (previousImageUrls != null && previousImageUrls.length > 0) {
                imageUrl = previousImageUrls[0];
            }
            // The source type is "1" when the direct parent is a NewsWaterfallListView and "4"
            // otherwise. The position string is "2_" followed by the index returned from the
            // parent TopAritclesView.
            String sourceType = getParent() instanceof NewsWaterfallListView ? "1" : "4";
            int position = ((TopAritclesView)getParent()).getItemPosition(this);
            // Locker mode is detected by the view three levels above the parent being a
            // NewsHContainer.
            boolean isLocker = getParent().getParent().getParent() instanceof NewsHContainer;
            String pictureShare = null;
            // Only the first share picture is used, when the array is present and non-empty.
            if (info.sharePictures != null) {
                if (info.sharePictures.length > 0) {
                    pictureShare = info.sharePictures[0];
                }
            }
            SocialBindHelper.shareToWeibo(getContext(), title, info.summary, "", "", imageUrl, info.shareUrl, info.id, sourceType, "2_" + position, 1, isLocker, pictureShare);
        }
        
        if (v == wechatShareButton && info != null) {
            String title = info.title;
            String sourceType = getParent() instanceof NewsWaterfallListView ? "1" : "4";
            int position = ((TopAritclesView)getParent()).getItemPosition(this);
            WeChatShareManager.getInstance().shareToSession(info.summary, title, info.shareUrl, info.id, sourceType, "2_" + position);
        }
        
        if (v == friendsShareButton && info != null) {
            String title = info.title;
            String sourceType = getParent() instanceof NewsWaterfallListView ? "1" : "4";
            int position = ((TopAritclesView)getParent()).getItemPosition(this);
            WeChatShareManager.getInstance().shareToTimeline(info.summary, title, info.shareUrl, info.id, sourceType, "2_" + position);
        }
        
        if (v == commentButton && info != null) {
            // go to comment
            boolean isLocker = getParent().getParent().getParent().getParent().getParent().getParent() instanceof NewsHContainer;
            // Type 0 opens the article detail, type 1 the special list, and type 2 the detail with
            // the "special" flag set; any other type does nothing.
            switch (info.type) {
                case 0: {
                    ArticlesInfo newsInfo = new ArticlesInfo();
                    newsInfo.id = info.id;
                    // go to detail activity
                    Intent intent = new Intent(getContext(), NewsDetailActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // In locker mode the "detailinfo" extra is the bare id string; otherwise it is
                    // an ArticlesInfo that carries only the id.
                    if (isLocker) {
                        intent.putExtra("detailinfo", newsInfo.id);
                    } else {
                        intent.putExtra("detailinfo", newsInfo);
                    }
                    intent.putExtra("scrollToComment", true);
                    intent.putExtra("detailwallpaper", "");
                    intent.putExtra("locker", isLocker);
                    intent.putExtra("soureceType", "1");
                    int position = ((TopAritclesView)getParent()).getItemPosition(this);
                    intent.putExtra("position", "2_" + position);
                    String articleId = newsInfo.id;
                    StatisticsManager.getInstance(getContext()).reportC000(getContext(), articleId, "1", "1", "2_" + position, "1");

                    // Locker mode starts the activity through ActivityLauncher. Otherwise the
                    // context must be an Activity, which starts it for result with request code
                    // 111 and a fade transition.
                    if (isLocker) {
                        ActivityLauncher.launch(getContext(), intent);
                    } else {
                        ((Activity) getContext()).startActivityForResult(intent, 111);
                        ((Activity) getContext()).overridePendingTransition(R.anim.activity_fade_in,
                                android.R.anim.fade_out);
                    }
                    break;
                }

                case 1: {
                    // go to special list activity.
                    Intent intent = new Intent(getContext(), NewsSpecialListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The special list receives only the id and opens scrolled to comments.
                    intent.putExtra("specialInfo", info.id);
                    intent.putExtra("locker", isLocker);
                    intent.putExtra("soureceType", "1");
                    int position = ((TopAritclesView)getParent()).getItemPosition(this);
                    intent.putExtra("scrollToComment", true);
                    intent.putExtra("position", "2_" + position);
                    String specialId = info.id;
                    StatisticsManager.getInstance(getContext()).reportC000(getContext(), specialId, "1", "1",
                            "2_" + position, "1");
                    if (isLocker) {
                        ActivityLauncher.launch(getContext(), intent);
                    } else {
                        ((Activity) getContext()).startActivityForResult(intent, 111);
                        ((Activity) getContext()).overridePendingTransition(R.anim.activity_fade_in,
                                android.R.anim.fade_out);
                    }
                    break;
                }

                case 2: {
                    // go to detail activity.
                    Intent intent = new Intent(getContext(), NewsDetailActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("scrollToComment", true);
                    intent.putExtra("detailinfo", info.id);
                    intent.putExtra("locker", isLocker);
                    // Type 2 sends the id like locker mode does for type 0, and marks the detail
                    // as special.
                    intent.putExtra("special", true);
                    intent.putExtra("soureceType", "1");
                    int position = ((TopAritclesView)getParent()).getItemPosition(this);
                    intent.putExtra("position", "2_" + position);
                    String specialId = info.id;
                    StatisticsManager.getInstance(getContext()).reportC000(getContext(), specialId, "1", "1",
                            "2_" + position, "1");
                    if (isLocker) {
                        ActivityLauncher.launch(getContext(), intent);
                    } else {
                        ((Activity) getContext()).startActivityForResult(intent, 111);
                        ((Activity) getContext()).overridePendingTransition(R.anim.activity_fade_in,
                                android.R.anim.fade_out);
                    }
                    break;
                }
            }
        }
    }
    
    private void toggleShareTypes(boolean show) {
        // The single constructor argument of true makes both child animations share the set's
        // interpolator, which is set below.
        AnimationSet shareAnimation = new AnimationSet(true);
        shareAnimation.setAnimationListener(new ShareAnimationListener(shareTypeLayout, show));
        if (show) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            shareAnimation.addAnimation(alphaAnimation);
            // Showing fades from 0 to 1 and scales both axes from 0 to 1, pivoting on the right
            // edge at half height, so the row grows out from the right side.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0, 1.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f);
            shareAnimation.addAnimation(scaleAnimation);
            // The row is made visible before the animation starts so the fade-in is drawn; the
            // hide branch leaves visibility unchanged here.
            shareTypeLayout.setVisibility(View.VISIBLE);
        } else {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            shareAnimation.addAnimation(alphaAnimation);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f);
            shareAnimation.addAnimation(scaleAnimation);
        }
        shareAnimation.setInterpolator(new DecelerateInterpolator(2.0F));
        shareAnimation.setDuration(500L);
        // fillAfter keeps the final alpha and scale after the 500 ms run ends, so a hidden row
        // stays fully transparent and scaled to zero.
        shareAnimation.setFillAfter(true);
        shareTypeLayout.startAnimation(shareAnimation);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super applies the RelativeLayout rules first, which produces the measured size of each
        // child that the loop reads.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            // Each child is measured again at the size the normal relative layout pass gave it.
            child.measure(View.MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }
}
