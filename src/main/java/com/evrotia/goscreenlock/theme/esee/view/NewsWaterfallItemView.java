/*
 * A news-feed list item that inflates news_falls_item into itself and holds a title, a time, a
 * separator, a top-articles strip and three AnimImageView slots. Callers fill the text, call
 * setImageCount to lay out 0 to 3 pictures, then call loadImages, which starts an ImageLoadThread
 * given this view, the tags, the divider count and the read states. Click handling reads the
 * ArticlesInfo stored as this view's tag to share to Weibo or WeChat or to open NewsDetailActivity
 * at its comments. The share button toggles an animated share bar, and cropBitmap is a static
 * scale-and-center-crop helper.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.goscreenlock.util.ActivityLauncher;
import com.evrotia.share.wechat.api.WeChatShareManager;
import com.evrotia.sina.weibo.sdk.utils.SocialBindHelper;
import com.evrotia.weixun.bean.ArticlesInfo;
import com.evrotia.weixun.http.request2.StatisticsManager;
import com.evrotia.weixun.main.NewsDetailActivity;

import java.util.List;

/**
 * 瀑布流新闻列表项
 *
 */
public class NewsWaterfallItemView extends RelativeLayout implements View.OnClickListener{
	public AnimImageView[] imageViews;
	private TextView titleBar;
	private TextView titleText;
	private TextView timeText;
	private View separator;
	private TopAritclesView articlesView;
	String[] tags;
	private int bigImageWidth;
	private int imageHeight;
	private int smallImageHeight;
	private LayoutInflater inflater;
	
	private RelativeLayout shareLayout;
	LinearLayout shareTypeLayout;
	private View commentLayout;
	private View commentButton;
	private ImageView shareButton;
	private ImageView sinaShare;
	private ImageView wechatShare;
	private ImageView friendsShare;
	
	private int position;

	public NewsWaterfallItemView(Context context) {
		super(context);
		init(context);
	}
	
	public NewsWaterfallItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
		Resources res = getResources();
		int shareWidth = res.getDimensionPixelSize(R.dimen.news_item_info_paddingRight);
		int margin = res.getDimensionPixelSize(R.dimen.news_margin_left_right);
		// Two thirds of the screen width left after the share column and both side margins; e.g.
		// 1080px screen, shareWidth 120, margin 30 gives (1080-120-60)*2/3 = 600.
		bigImageWidth = (res.getDisplayMetrics().widthPixels - shareWidth - margin * 2) * 2 / 3;
		// Keeps a 236:116 width-to-height ratio; with width 600 this gives 600*116/236 = 294 after
		// integer division.
		imageHeight = bigImageWidth * 116 / 236;
		// Each small image is 56/116 of the tall one, so two stacked small images plus a gap come
		// close to one full height; 294 gives 141.
		smallImageHeight = imageHeight * 56 / 116;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this view as root attaches the layout's children directly, which the
		// findViewById lookups below depend on.
		inflater.inflate(R.layout.news_falls_item, this);
		articlesView = (TopAritclesView)findViewById(R.id.top_articles_view);
		titleBar = (TextView)findViewById(R.id.title_bar);
		titleText = (TextView)findViewById(R.id.news_item_title);
		timeText = (TextView)findViewById(R.id.news_item_time);
		separator = findViewById(R.id.separateline);
		imageViews = new AnimImageView[3];
		imageViews[0] = (AnimImageView)findViewById(R.id.news_item_image1);
		imageViews[1] = (AnimImageView)findViewById(R.id.news_item_image2);
		imageViews[2] = (AnimImageView)findViewById(R.id.news_item_image3);
		shareLayout = (RelativeLayout)findViewById(R.id.news_item_share);
		shareTypeLayout = (LinearLayout) findViewById(R.id.news_share_type);
		commentLayout = findViewById(R.id.comment_layout);
		commentButton = findViewById(R.id.comment_btn);
		// A single listener serves all buttons; onClick tells them apart by comparing view
		// references.
		commentButton.setOnClickListener(this);
		sinaShare = (ImageView)findViewById(R.id.news_item_share_sina);
		wechatShare = (ImageView)findViewById(R.id.news_item_share_wechat);
		friendsShare = (ImageView)findViewById(R.id.news_item_share_friends);
		shareButton = (ImageView)findViewById(R.id.news_item_sharebutton);
		shareButton.setOnClickListener(this);
		sinaShare.setOnClickListener(this);
		wechatShare.setOnClickListener(this);
		friendsShare.setOnClickListener(this);
	}
	
	public final void setArticles(List articles) {
		articlesView.setArticles(articles);
	}
	
	public final void hideArticles() {
		articlesView.setVisibility(View.GONE);
	}
	
	public final void hideSeparator() {
		separator.setVisibility(View.INVISIBLE);
	}
	
	public final void showSeparator() {
		separator.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 配图取1张、2张或3张配图片显示。
	 * 取出后设置三张内容图片后再根据图片数量重新布置图片
	 * @param imageCount
	 */
	public final void setImageCount(int imageCount) {
		Resources res = getResources();
		int imageMarginTop = res.getDimensionPixelSize(R.dimen.news_item_image_marginTop);
		int pictureMargin = res.getDimensionPixelSize(R.dimen.news_item_image_distance);
		// Counts outside 0 to 3 fall to default and leave visibility and layout params as they
		// were.
		switch (imageCount) {
		case 0:
			for (AnimImageView view : imageViews) {
				view.setVisibility(View.GONE);
			}
			// With tags null, getTags returns null and the Weibo share sends no image URL.
			tags = null;
			break;
		case 1:
			imageViews[0].setVisibility(View.VISIBLE);
			for (int i = 1; i < imageViews.length; i++) {
				imageViews[i].setVisibility(View.GONE);
			}
			// One image: a wide picture of bigImageWidth by imageHeight, left-aligned with the
			// separator under the title.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bigImageWidth, imageHeight);
			params.addRule(RelativeLayout.BELOW, R.id.news_item_title);
			params.addRule(RelativeLayout.ALIGN_LEFT, R.id.separateline);
			params.topMargin = imageMarginTop;
			imageViews[0].setLayoutParams(params);
			break;
		case 2:
			imageViews[0].setVisibility(View.VISIBLE);
			imageViews[1].setVisibility(View.VISIBLE);
			imageViews[2].setVisibility(View.GONE);
			// Two images: two imageHeight squares side by side, the second placed right of the
			// first with a pictureMargin gap.
			params = new RelativeLayout.LayoutParams(imageHeight, imageHeight);
			params.addRule(RelativeLayout.BELOW, R.id.news_item_title);
			params.topMargin = imageMarginTop;
			params.addRule(RelativeLayout.ALIGN_LEFT, R.id.separateline);
			imageViews[0].setLayoutParams(params);
			params = new RelativeLayout.LayoutParams(imageHeight, imageHeight);
			params.addRule(RelativeLayout.BELOW, R.id.news_item_title);
			params.topMargin = imageMarginTop;
			params.addRule(RelativeLayout.RIGHT_OF, R.id.news_item_image1);
			params.leftMargin = pictureMargin;
			imageViews[1].setLayoutParams(params);
			break;
		case 3:
			imageViews[0].setVisibility(View.VISIBLE);
			imageViews[1].setVisibility(View.VISIBLE);
			imageViews[2].setVisibility(View.VISIBLE);
			// Three images: a square on the left and two small images stacked on its right, the
			// third placed below the second.
			params = new RelativeLayout.LayoutParams(imageHeight, imageHeight);
			params.addRule(RelativeLayout.BELOW, R.id.news_item_title);
			params.addRule(RelativeLayout.ALIGN_LEFT, R.id.separateline);
			params.topMargin = imageMarginTop;
			imageViews[0].setLayoutParams(params);
			
			params = new RelativeLayout.LayoutParams(imageHeight, smallImageHeight);
			params.addRule(RelativeLayout.BELOW, R.id.news_item_title);
			params.topMargin = imageMarginTop;
			params.addRule(RelativeLayout.RIGHT_OF, R.id.news_item_image1);
			params.leftMargin = pictureMargin;
			imageViews[1].setLayoutParams(params);
			
			params = new RelativeLayout.LayoutParams(imageHeight, smallImageHeight);
			params.addRule(RelativeLayout.BELOW, R.id.news_item_image2);
			params.topMargin = pictureMargin;
			params.addRule(RelativeLayout.RIGHT_OF, R.id.news_item_image1);
			params.leftMargin = pictureMargin;
			imageViews[2].setLayoutParams(params);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Only indices 0 to 2 exist; any other index throws ArrayIndexOutOfBoundsException.
	 */
	public final AnimImageView getImage(int index) {
		return imageViews[index];
	}
	
	public final void setTitle(Spanned titleString) {
		titleText.setText(titleString);
		postInvalidate();
	}
	
	public final void setTitleStyle(int textSize, int lineSpace) {
		// Size is taken in pixels; lineSpace is added as extra spacing with a multiplier of 1.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		titleText.setLineSpacing(lineSpace, 1f);
		postInvalidate();
	}

	public final void setTime(String timeString) {
		timeText.setText(timeString);
		postInvalidate();
	}
	
	public final void setTimeTextSize(int size) {
		timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		postInvalidate();
	}
	
	/**
	 * Used as the row index in share statistics when the parent is not a NewsWaterfallListView,
	 * and always by the comment button.
	 */
	public final void setPosition(int position) {
		this.position = position;
	}
	
	public Bitmap[] bitmaps;
	/**
	 * Created once per item and bound to this view.
	 */
	Handler handler = new WaterfallImageHandler(this);
	/**
	 * Each call starts a new ImageLoadThread; the tags argument is passed to the thread and not
	 * stored in the field here.
	 */
	public final void loadImages(String[] tags, int deviderCount, boolean[] readStates) {
		new ImageLoadThread(this, readStates, deviderCount, tags).start();
	}
	
	public final String[] getTags() {
		return tags;
	}
	
	@Override
	public void onClick(View v) {
		// Toggles only while no animation is attached to the bar, so a tap does not start a second
		// animation over one still set.
		if(v == shareButton && shareTypeLayout.getAnimation() == null){
			if(shareTypeLayout.getVisibility() == VISIBLE){
				animateShareBar(false);
			}else{
				animateShareBar(true);
			}
		}
		// Each share and comment branch acts only when the view's tag is an ArticlesInfo; any
		// other tag makes the click do nothing.
		if(v == sinaShare && getTag()!= null && getTag() instanceof ArticlesInfo){
			ArticlesInfo articlesInfo = (ArticlesInfo)getTag();
			String title = articlesInfo.title;
			String imageUrl = null;
			// The first tag is sent as the image URL; it stays null when tags is null or empty.
			if(tags != null && tags.length > 0){
				imageUrl = tags[0];
			}
			// The "4" branch is reached when the parent is not a NewsWaterfallListView, and then
			// the position stored through setPosition is used instead of the list position.
			String sourceType = getParent() instanceof NewsWaterfallListView?"1":"4";
			// Made 1-based for the "1_" row code; e.g. position 3 gives "1_4".
			int posis = (getParent() instanceof NewsWaterfallListView ? ((NewsWaterfallListView)getParent()).getPositionForView(this) : position) + 1;
			// Looks three parents up; this assumes at least three ancestors, since a missing one
			// makes getParent() return null and the chain throws.
			boolean isViewPager = getParent().getParent().getParent() instanceof NewsHContainer;
			// First original image URL, or null when the article has none.
			String orign = articlesInfo.originImages != null && articlesInfo.originImages.length > 0? articlesInfo.originImages[0]:null;
			SocialBindHelper.shareToWeibo(getContext(), title, articlesInfo.url, "", "", imageUrl, articlesInfo.type, articlesInfo.id, 
					sourceType, "1_" + posis, 1, isViewPager, orign);
		}
		if(v == wechatShare && getTag()!= null && getTag() instanceof ArticlesInfo){
			ArticlesInfo articlesInfo = (ArticlesInfo)getTag();
			String content = articlesInfo.title;
			String detail = "" ;
			if(articlesInfo.detail != null){
				detail = articlesInfo.detail.extendText;
			}
			// Share text is the title followed by the detail's extendText; String.valueOf turns a
			// null title into "null", and a null extendText adds nothing.
			content = new StringBuilder(String.valueOf(content)).append(detail == null ? "":detail).toString();
			String sourceType = getParent() instanceof NewsWaterfallListView?"1":"4";
			int posis = (getParent() instanceof NewsWaterfallListView ? ((NewsWaterfallListView)getParent()).getPositionForView(this) : position) + 1;
			// Sends to a WeChat chat; the friends branch below is the same but calls
			// shareToTimeline.
			WeChatShareManager.getInstance().shareToSession(content, articlesInfo.url, articlesInfo.type, articlesInfo.id, sourceType, "1_" + posis);
		}
		if(v == friendsShare && getTag()!= null && getTag() instanceof ArticlesInfo){
			ArticlesInfo articlesInfo = (ArticlesInfo)getTag();
			String content = articlesInfo.title;
			String detail = "" ;
			if(articlesInfo.detail != null){
				detail = articlesInfo.detail.extendText;
			}
			content = new StringBuilder(String.valueOf(content)).append(detail == null ? "":detail).toString();
			String sourceType = getParent() instanceof NewsWaterfallListView?"1":"4";
			int posis = (getParent() instanceof NewsWaterfallListView ? ((NewsWaterfallListView)getParent()).getPositionForView(this) : position) + 1;
			WeChatShareManager.getInstance().shareToTimeline(content, articlesInfo.url, articlesInfo.type, articlesInfo.id, sourceType, "1_" + posis);
		}
		if(v == commentButton){
			// Decides whether the detail screen gets only the article id or the whole ArticlesInfo
			// under "detailinfo".
			boolean viewPager = getParent().getParent().getParent() instanceof NewsHContainer;
			if(getTag() != null && getTag() instanceof ArticlesInfo){
				ArticlesInfo articlesInfo = (ArticlesInfo)getTag();
				Intent intent = new Intent(getContext(), NewsDetailActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("scrollToComment", true);
				if(viewPager){
					intent.putExtra("detailinfo", articlesInfo.id);
				}else{
					intent.putExtra("detailinfo", (ArticlesInfo)articlesInfo);
				}
				intent.putExtra("detailwallpaper", "");
				intent.putExtra("soureceType", "1");
				// Uses the stored position whatever the parent is, unlike the share branches;
				// position 0 gives "1_1".
				String posis = (position+1)+"";
				intent.putExtra("position", "1_" + posis);
				String infoId = articlesInfo != null?articlesInfo.id:"";
				StatisticsManager.getInstance(getContext()).reportC000(getContext(), infoId, "1", "1", "1_" + posis, "1");
				// From an Activity the detail opens with request code 111 and a fade transition;
				// from any other context "locker" is set and ActivityLauncher starts it.
				if(getContext() instanceof Activity){
					((Activity)getContext()).startActivityForResult(intent, 111);
					((Activity)getContext()).overridePendingTransition(R.anim.activity_fade_in, android.R.anim.fade_out);
				}else{
					intent.putExtra("locker", true);
					ActivityLauncher.startActivity(getContext(), intent);
				}
			}
		}
	}
	
	/**
	 * Both directions scale about the bar's right edge at half its height, so it grows out of and
	 * shrinks into the share button side. Showing sets VISIBLE before the animation starts so the
	 * fade-in can be seen; hiding does not change visibility here, and the show flag is passed to
	 * ShareAnimationListener. fillAfter keeps the final alpha and scale after the 500 ms run.
	 */
	private  void animateShareBar(boolean show){
		AnimationSet set = new AnimationSet(true);
		set.setAnimationListener(new ShareAnimationListener(shareTypeLayout, show));
		if(show){
			AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f); 
			ScaleAnimation scale = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 
					ScaleAnimation.RELATIVE_TO_SELF, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
			set.addAnimation(alpha);
			set.addAnimation(scale);
			shareTypeLayout.setVisibility(View.VISIBLE);;
		}else{
			AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f); 
			ScaleAnimation scale = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, 
					ScaleAnimation.RELATIVE_TO_SELF, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
			set.addAnimation(alpha);
			set.addAnimation(scale);
		}
		set.setInterpolator(new DecelerateInterpolator(2f));
		set.setDuration(500);
		set.setFillAfter(true);
		shareTypeLayout.startAnimation(set);
	}
	
	/**
	 * Does nothing if the bar is not visible, so it can be called on every item.
	 */
	public final void hideShareBar(){
		if(shareTypeLayout.getVisibility() == VISIBLE){
			animateShareBar(false);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// After RelativeLayout's own pass, each direct child is measured again with this view's
		// own measure specs.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * Scales by the larger of the two ratios so the result covers the target, then cuts the
	 * centered region. E.g. 400x300 to 200x200: sx 0.5, sy 0.667, scale 0.667 gives 267x200, x =
	 * (267-200)>>1 = 33, y = 0. The input bitmap is recycled whenever a new one is made, so
	 * callers must not use it afterwards. Returns null for null input or when an Exception or
	 * OutOfMemoryError is caught.
	 */
	public static Bitmap cropBitmap(Bitmap bitmap, int width, int height) {
		Bitmap result = null;
		try {
			if (bitmap == null) {
				return result;
			}
			float sx = width / (float) bitmap.getWidth();
			float sy = height / (float) bitmap.getHeight();
			float scale = Math.max(sx, sy);
			Matrix mtx = new Matrix();
			mtx.postScale(scale, scale);
			Bitmap result2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mtx, true);
			if (bitmap != result2) {
				bitmap.recycle();
			}
			int x = 0, y = 0;
			// The shift binds more loosely than the subtraction, so this is (scaledWidth - width)
			// / 2.
			x = result2.getWidth() - width >> 1;
			if (x < 0) {
				x = 0;
			}
			y = result2.getHeight() - height >> 1;
			if (y < 0) {
				y = 0;
			}
			result = Bitmap.createBitmap(result2, x, y, width, height);
			if (result != result2) {
				result2.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError err) {
			err.printStackTrace();
		}
		return result;
	}
}
