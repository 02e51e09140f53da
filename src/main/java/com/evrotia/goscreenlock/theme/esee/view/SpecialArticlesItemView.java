/*
 * Renders one article row of a special topic: setComponent fills the title from HTML content, a
 * relative time, and up to three image slots chosen from the settings, and layoutImages arranges
 * those slots. Image sizes are fixed once in init from the screen width, so every row on one
 * screen shares them. Bitmap loading is deferred: loadImages hands the view to a loader thread
 * only while no bitmaps are held, and recycleImages empties the slots so a later load can run
 * again. Taps on the row, the comment button and the share icons all go to onClick, which opens
 * the article detail, toggles the animated share menu or forwards to the share helpers.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.share.wechat.api.WeChatShareManager;
import com.evrotia.sina.weibo.sdk.utils.SocialBindHelper;
import com.evrotia.weixun.bean.ArticlesInfo;
import com.evrotia.weixun.bean.special.component.SpecialArticlesComponent;
import com.evrotia.weixun.http.request2.StatisticsManager;
import com.evrotia.weixun.main.NewsDetailActivity;
import com.evrotia.weixun.settings.prefs.LockerSettings;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SpecialArticlesItemView extends RelativeLayout implements View.OnClickListener {

	Handler handler = new ArticleHandler(this);

	private SpecialArticlesComponent component;

	private LayoutInflater inflater;

	private TextView titleView;

	/**
	 * Non-empty image URLs for the current component packed at the front, with null padding at the
	 * end when blanks were dropped; null when the row shows no images.
	 */
	String[] imageUrls;
	/**
	 * Three slots filled in init in layout order; layoutImages shows only a leading run of them.
	 */
	public AnimImageView[] imageViews;

	private TextView timeView;

	private View commentLayout;

	private View commentButton;

	private RelativeLayout shareLayout;

	private ImageView sinaShareView;

	private ImageView wechatShareView;

	private ImageView friendsShareView;

	private ImageView shareButton;

	LinearLayout shareTypeLayout;

	private int imageWidth;
	private int imageHeight;
	private int smallImageHeight;

	/**
	 * Null means nothing is loaded, which is the condition loadImages checks before starting a
	 * load.
	 */
	public Bitmap[] bitmaps;
	/**
	 * loadImages returns at once while this is true.
	 */
	boolean loading = false;

	public SpecialArticlesItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SpecialArticlesItemView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		Resources resources = getResources();
		int infoPaddingRightWidth = resources.getDimensionPixelSize(R.dimen.news_item_info_paddingRight);
		int marginWidth = resources.getDimensionPixelSize(R.dimen.news_margin_left_right);
		DisplayMetrics metrics = resources.getDisplayMetrics();
		int screenWidth = metrics.widthPixels;
		// The wide image takes two thirds of the width left after the right info padding and both
		// side margins, with integer division truncating. Example: width 1080, padding 30, margin
		// 30 gives (1080 - 30 - 60) * 2 / 3 = 660.
		imageWidth = (screenWidth - infoPaddingRightWidth - 2 * marginWidth) * 2 / 3;
		// Height keeps a 236:116 ratio, e.g. 660 * 116 / 236 = 324; in the two- and three-image
		// layouts this value is also the side of the square first image.
		imageHeight = imageWidth * 116 / 236;
		// Small tiles are 56/116 of that height, e.g. 324 * 56 / 116 = 156, so two stacked beside
		// the square with a gap come close to its height.
		smallImageHeight = imageHeight * 56 / 116;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates into this view itself, so the ids below are found among its own children.
		inflater.inflate(R.layout.special_list_articles_content, SpecialArticlesItemView.this);

		titleView = (TextView) findViewById(R.id.special_item_title);
		timeView = (TextView) findViewById(R.id.special_item_time);
		imageViews = new AnimImageView[3];
		imageViews[0] = (AnimImageView) findViewById(R.id.special_item_image1);
		imageViews[1] = (AnimImageView) findViewById(R.id.special_item_image2);
		imageViews[2] = (AnimImageView) findViewById(R.id.special_item_image3);

		shareLayout = (RelativeLayout) findViewById(R.id.special_item_share);
		shareTypeLayout = (LinearLayout) shareLayout.findViewById(R.id.news_share_type);

		commentLayout = findViewById(R.id.special_comment_layout);
		commentButton = findViewById(R.id.special_comment_btn);
		commentButton.setOnClickListener(this);
		sinaShareView = (ImageView) shareLayout.findViewById(R.id.news_item_share_sina);
		wechatShareView = (ImageView) shareLayout.findViewById(R.id.news_item_share_wechat);
		friendsShareView = (ImageView) shareLayout.findViewById(R.id.news_item_share_friends);
		shareButton = (ImageView) shareLayout.findViewById(R.id.news_item_sharebutton);
		shareButton.setOnClickListener(this);
		sinaShareView.setOnClickListener(this);
		wechatShareView.setOnClickListener(this);
		friendsShareView.setOnClickListener(this);

		// Starts in the three-image arrangement until setComponent picks the real count.
		layoutImages(3);
	}

	public final void setTopLineVisibility(int visibility) {
		findViewById(R.id.special_item_top_line).setVisibility(visibility);
	}

	/**
	 * Shows the top line and the time/comment panel, and removes the bottom line.
	 */
	public final void showPanels() {
		findViewById(R.id.special_item_top_line).setVisibility(View.VISIBLE);
		findViewById(R.id.time_comment_panel).setVisibility(View.VISIBLE);
		findViewById(R.id.special_item_bottom_line).setVisibility(View.GONE);
	}

	// Shows and arranges the image views for the given number of images
	private void layoutImages(int number) {
		RelativeLayout.LayoutParams params = null;
		Resources resources = getResources();
		int marginTop = resources.getDimensionPixelSize(R.dimen.news_item_image_marginTop);
		int imageDistance = resources.getDimensionPixelSize(R.dimen.news_item_image_distance);

		// A count above three falls to default and leaves the current layout as it is, so callers
		// cap the count first, as setComponent does.
		switch (number) {
		case 0:
			for (AnimImageView view : imageViews) {
				view.setVisibility(View.GONE);
			}
			RelativeLayout.LayoutParams tempParams = (RelativeLayout.LayoutParams) findViewById(
					R.id.special_item_bottom_line).getLayoutParams();
			int paddingTop = getResources().getDimensionPixelSize(R.dimen.special_timeline_article_line_top_padding);
			// With no images the bottom line's top margin becomes the padding minus the configured
			// line spacing; only this case sets that margin.
			tempParams.topMargin = paddingTop - LockerSettings.getInstance().getNewsItemInfoLineSpace();
			// Clearing the URLs here means a component whose image list held only blank entries
			// also ends with null imageUrls.
			imageUrls = null;
			break;
		case 1:
			imageViews[0].setVisibility(View.VISIBLE);
			for (int i = 1; i < imageViews.length; i++) {
				imageViews[i].setVisibility(View.GONE);
			}
			// One image uses the wide size directly under the title.
			params = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
			params.addRule(RelativeLayout.BELOW, R.id.special_item_title);
			params.topMargin = marginTop;
			imageViews[0].setLayoutParams(params);
			break;
		case 2:
			imageViews[0].setVisibility(View.VISIBLE);
			imageViews[1].setVisibility(View.VISIBLE);
			imageViews[2].setVisibility(View.GONE);
			// Two images are squares of side imageHeight, the second to the right of the first
			// with imageDistance between them.
			params = new RelativeLayout.LayoutParams(imageHeight, imageHeight);
			params.addRule(RelativeLayout.BELOW, R.id.special_item_title);
			params.topMargin = marginTop;
			imageViews[0].setLayoutParams(params);

			params = new RelativeLayout.LayoutParams(imageHeight, imageHeight);
			params.addRule(RelativeLayout.BELOW, R.id.special_item_title);
			params.topMargin = marginTop;
			params.addRule(RelativeLayout.RIGHT_OF, R.id.special_item_image1);
			params.leftMargin = imageDistance;
			imageViews[1].setLayoutParams(params);
			break;
		case 3:
			imageViews[0].setVisibility(View.VISIBLE);
			imageViews[1].setVisibility(View.VISIBLE);
			imageViews[2].setVisibility(View.VISIBLE);
			// Three images: a large square on the left and two short tiles stacked on its right,
			// the lower one imageDistance below the upper.
			params = new RelativeLayout.LayoutParams(imageHeight, imageHeight);
			params.addRule(RelativeLayout.BELOW, R.id.special_item_title);
			params.topMargin = marginTop;
			imageViews[0].setLayoutParams(params);

			params = new RelativeLayout.LayoutParams(imageHeight, smallImageHeight);
			params.addRule(RelativeLayout.BELOW, R.id.special_item_title);
			params.topMargin = marginTop;
			params.addRule(RelativeLayout.RIGHT_OF, R.id.special_item_image1);
			params.leftMargin = imageDistance;
			imageViews[1].setLayoutParams(params);

			params = new RelativeLayout.LayoutParams(imageHeight, smallImageHeight);
			params.addRule(RelativeLayout.BELOW, R.id.special_item_image2);
			params.topMargin = imageDistance;
			params.addRule(RelativeLayout.RIGHT_OF, R.id.special_item_image1);
			params.leftMargin = imageDistance;
			imageViews[2].setLayoutParams(params);
			break;
		default:
			break;
		}
	}

	public final void loadImages() {
		// No new load starts while the flag is set or bitmaps are already held; the loader thread
		// receives this view.
		if (loading) {
			return;
		}
		if (bitmaps == null) {
			new ImageLoadThread2(this).start();
		}
	}

	/**
	 * Empties every slot and drops the bitmap array, so the next loadImages call starts a fresh
	 * load.
	 */
	public final void recycleImages() {
		if (imageViews != null) {
			for (AnimImageView view : imageViews) {
				view.clearImage();
			}
		}
		if (bitmaps != null) {
			bitmaps = null;
		}
	}

	@Override
	public void onClick(View v) {
		// The menu toggles only when no animation object is attached to it; a tap while one is
		// attached does nothing.
		if (v == shareButton) {
			if (shareTypeLayout.getAnimation() == null) {
				if (shareTypeLayout.getVisibility() == View.VISIBLE) {
					animateShareMenu(false);
				} else {
					animateShareMenu(true);
				}
			}
		}

		// Each action below needs a bound component; before setComponent only the menu toggle
		// responds.
		if (v == sinaShareView && component != null) {
			String title = component.title;
			String img = null;
			// The shared picture is the first non-blank image URL and the wallpaper is the first
			// wallpaper image; either stays null when absent.
			if (imageUrls != null && imageUrls.length > 0) {
				img = imageUrls[0];
			}
			String wallpaperImg = null;
			if (component.wallpaperImages != null && component.wallpaperImages.length > 0) {
				wallpaperImg = component.wallpaperImages[0];
			}
			final String articleId = component.id;
			SocialBindHelper.shareToWeibo(getContext(), title, component.content, "", "", img, component.url, articleId, "4", "", 1, false,
					wallpaperImg);
		}
		if (v == wechatShareView && component != null) {
			String title = component.title;
			WeChatShareManager.getInstance().shareToSession(component.content, title, component.url, component.id, "4", "");
		}
		if (v == friendsShareView && component != null) {
			String title = component.title;
			WeChatShareManager.getInstance().shareToTimeline(component.content, title, component.url, component.id, "4", "");
		}
		// Opens the detail screen with only the article id set and asks it to scroll to the
		// comments, reporting the click before the activity starts. The context must be an
		// Activity, or the casts throw ClassCastException.
		if (v == commentButton && component != null) {
			ArticlesInfo articlesInfo = new ArticlesInfo();
			articlesInfo.id = component.id;

			Intent intent = new Intent(getContext(), NewsDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("scrollToComment", true);
			intent.putExtra("detailinfo", articlesInfo);
			intent.putExtra("detailwallpaper", (String) "");
			intent.putExtra("soureceType", "4");
			intent.putExtra("position", "");
			final String articleId = articlesInfo.id;
			StatisticsManager.getInstance(getContext()).reportC000(getContext(), articleId, "1", "4",
					"", "4");
			((Activity) getContext()).startActivityForResult(intent, 111);
			((Activity) getContext()).overridePendingTransition(R.anim.activity_fade_in, android.R.anim.fade_out);
		}

		// A tap on the row body, registered in setComponent, opens the same detail screen without
		// the scroll-to-comment flag.
		if (v == this && component != null) {
			ArticlesInfo articlesInfo = new ArticlesInfo();
			articlesInfo.id = component.id;

			Intent intent = new Intent(getContext(), NewsDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("detailinfo", articlesInfo);
			intent.putExtra("detailwallpaper", (String) "");
			intent.putExtra("soureceType", "4");
			intent.putExtra("position", "");
			final String articleId = articlesInfo.id;

			StatisticsManager.getInstance(getContext()).reportC000(getContext(), articleId, "1", "4",
					"", "4");
			((Activity) getContext()).startActivityForResult(intent, 111);
			((Activity) getContext()).overridePendingTransition(R.anim.activity_fade_in, android.R.anim.fade_out);
		}
	}

	/**
	 * Opening makes the menu visible first so it can grow in; closing leaves visibility as it is
	 * and only runs the fade and shrink, with ShareAnimationListener handling the end.
	 */
	private void animateShareMenu(boolean isOpen) {
		AnimationSet set = new AnimationSet(true);
		set.setAnimationListener(new ShareAnimationListener(shareTypeLayout, isOpen));
		Animation alpha;
		ScaleAnimation scale;
		if (isOpen) {
			alpha = new AlphaAnimation(0f, 1f);
			// The pivot is the right edge at mid height, so the menu grows out of that point and
			// shrinks back toward it.
			scale = new ScaleAnimation(0f, 1f, 0f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 1.0f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
			shareTypeLayout.setVisibility(View.VISIBLE);
		} else {
			alpha = new AlphaAnimation(1f, 0f);
			scale = new ScaleAnimation(1f, 0f, 1f, 0f, ScaleAnimation.RELATIVE_TO_SELF, 1.0f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		}
		set.addAnimation(alpha);
		set.addAnimation(scale);
		Interpolator interpolator = new DecelerateInterpolator(2.0f);
		set.setInterpolator(interpolator);
		set.setDuration(500);
		// Fill-after keeps the final frame, so a closed menu stays at zero alpha and zero scale
		// once the animation ends.
		set.setFillAfter(true);
		shareTypeLayout.startAnimation(set);
	}

	/**
	 * Binding null only clears the field; the title, time, images and row click from an earlier
	 * component stay as they were.
	 */
	public final void setComponent(SpecialArticlesComponent component) {
		this.component = component;
		if (component != null) {
			// The headline is in content: a "news" item has no other, a timeline node keeps its short
			// heading in title.
			Spanned htmlSpannedText = Html.fromHtml(component.content);
			titleView.setText(htmlSpannedText);
			postInvalidate();
			int size = LockerSettings.getInstance().getNewsItemInfoSize();
			int linespace = LockerSettings.getInstance().getNewsItemInfoLineSpace();
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			titleView.setLineSpacing(linespace, 1.0f);
			postInvalidate();

			String timeString = formatTime(component.time);
			timeView.setText(timeString);
			postInvalidate();
			size = LockerSettings.getInstance().getNewsItemTimeSize();
			timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			postInvalidate();
			boolean hasImage = false;
			// Images are used only in read mode 0; quality 0 picks middlePics, and 1 or any other
			// value picks highPics.
			if (LockerSettings.getInstance().getReadMode() == 0) {
				String[] finalImages = component.highPics;
				switch (LockerSettings.getInstance().getImageQuality()) {
				case 0:
					finalImages = component.middlePics;
					break;
				case 1:
					finalImages = component.highPics;
					break;
				default:
					break;
				}
				if (finalImages != null && finalImages.length > 0) {
					hasImage = true;
					int imagesCount = finalImages.length;
					// Blank or null URLs are skipped and the rest packed to the front, so size2
					// counts real images. Example: {a, "", b, null} gives {a, b, null, null} with
					// size2 of 2, which lays out two images.
					String[] realImages = new String[imagesCount];
					int size2 = 0;
					for (int i = 0; i < imagesCount; i++) {
						if (finalImages[i] == null || finalImages[i].equals("")) {
							continue;
						} else {
							realImages[size2] = finalImages[i];
							size2++;
						}
					}
					imageUrls = realImages;
					// The count is capped at the three slots; a count of 0 takes the no-image case
					// inside layoutImages even though hasImage is true.
					layoutImages(Math.min(size2, imageViews.length));
				}
			}
			// Covers read modes other than 0 and missing or empty image lists.
			if (!hasImage) {
				layoutImages(0);
			}
			setOnClickListener(this);

		}
	}

	// Turns a timestamp in seconds into a relative time text; returns "" if it can't be parsed
	private static String formatTime(String srcTime) {
		// The input is epoch seconds and the span is whole minutes from then to now, truncated.
		// Future times get the full date; spans under an hour give a minutes-ago label, with 0
		// shown as one minute; 60 to 239 minutes fall into one-, two- or three-hour labels, e.g.
		// 150 gives two hours; older times on today's date show today plus HH:mm, others the full
		// date.
		String time = "";
		try {
			long seconds = Long.parseLong(srcTime);
			Date date = new Date(seconds * 1000);
			int timeSpan = (int) ((System.currentTimeMillis() - seconds * 1000) / 60000);

			if (timeSpan < 0) {
				time = new SimpleDateFormat("yyyy.MM.dd HH:mm").format(date);
			} else if (timeSpan == 0) {
				time = "1分钟前";
			} else if (timeSpan < 60) {
				time = timeSpan + "分钟前";
			} else if (timeSpan < 120) {
				time = "1小时前";
			} else if (timeSpan < 180) {
				time = "2小时前";
			} else if (timeSpan < 240) {
				time = "3小时前";
			} else {
				Date now = new Date();
				// Same day is judged by year, month and day in the default time zone.
				if (date.getYear() == now.getYear() && date.getMonth() == now.getMonth()
						&& date.getDate() == now.getDate()) {
					time = "今天" + new SimpleDateFormat("HH:mm").format(date);
				} else {
					time = new SimpleDateFormat("yyyy.MM.dd HH:mm").format(date);
				}
			}
		} catch (Exception e) {
		}
		return time;
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// After the normal pass each child is measured again with this view's own specs, so the
		// sizes the children keep come from that second pass.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

}
