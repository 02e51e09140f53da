/*
 * Shows one special item as a picture with white, shadowed titles laid over its lower left, and
 * opens that item when the picture is tapped. setSpecialInfo binds the data and the texts.
 * loadImage and loadImageIfNeeded choose a URL list from the image quality setting, take a cached
 * bitmap, scale it to the screen width minus the side margins, and post it through
 * SpecialMainViewHandler. That handler sets the bitmap and clears imageLoading, and the flag keeps
 * loads from overlapping. release empties the picture and nulls the handler, so later loads
 * recycle their bitmap instead of showing it.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.goscreenlock.util.ActivityLauncher;
import com.evrotia.goscreenlock.util.DisplayUtils;
import com.evrotia.weixun.bean.special.SpecialInfo;
import com.evrotia.weixun.http.request2.ArticleRequestManager;
import com.evrotia.weixun.http.request2.StatisticsManager;
import com.evrotia.weixun.main.NewsDetailActivity;
import com.evrotia.weixun.main.NewsSpecialListActivity;
import com.evrotia.weixun.settings.prefs.LockerSettings;

public final class ContainerItem extends RelativeLayout implements View.OnClickListener {

	private SpecialInfo specialInfo;
	/**
	 * Receives the scaled bitmaps so that they are applied in a later message; release sets it to
	 * null, and both load methods check for that.
	 */
	private Handler handler = new SpecialMainViewHandler(this);
	/**
	 * First URL of the last load; loadImage uses it to skip reloading a picture that is already
	 * shown.
	 */
	private String lastImageUrl;
	/**
	 * Package-visible so SpecialMainViewHandler can reset it; it is true from the start of a load
	 * until the bitmap is applied or the load gives up.
	 */
	boolean  imageLoading = false;
	AnimImageView imageView;
	private TextView chineseTitle;
	private TextView englishTitle;
	private TextView subtitle;
	private int titleHeight;
	private int marginLeftRight;
	private int contentMarginTitle;
	private int chineseTitleSize;
	private int englishTitleSize;
	private int titlePaddingBottom;
	private int titlePaddingLeft;
	private int titlePadding;
	private int imageWidth;
	
	public ContainerItem(Context context) {
		super(context);
		Resources res = getResources();
		titleHeight = (int)res.getDimensionPixelSize(R.dimen.news_title_height);
		marginLeftRight = (int)res.getDimensionPixelSize(R.dimen.news_margin_left_right);
		contentMarginTitle = (int)res.getDimensionPixelSize(R.dimen.news_content_margintitle);
		chineseTitleSize = (int) res.getDimensionPixelOffset(R.dimen.specials_title_page_chinese_title_size);
		englishTitleSize = (int) res.getDimensionPixelOffset(R.dimen.specials_title_page_english_title_size);
		titlePaddingBottom = (int) res.getDimensionPixelOffset(R.dimen.specials_title_page_title_padding_bottom);
		titlePaddingLeft = (int) res.getDimensionPixelOffset(R.dimen.specials_title_page_title_padding_left);
		titlePadding = (int) res.getDimensionPixelOffset(R.dimen.specials_title_page_title_padding);
		// Bitmaps are scaled to this width, e.g. a 1080 px screen with 24 px side margins gives
		// 1032 px, which matches the image view's left and right margins below.
		imageWidth = res.getDisplayMetrics().widthPixels - marginLeftRight * 2;
		
		imageView = new AnimImageView(context);
		imageView.setId(R.id.news_special_image);
		
		chineseTitle = new TextView(context);
		// Fixed numeric ids let the RelativeLayout rules below refer to the title views.
		chineseTitle.setId(10001);
		
		englishTitle = new TextView(context);
		englishTitle.setId(10002);
		
		subtitle = new TextView(context);
		subtitle.setId(10003);
		
		// The image is added before the texts, so the titles are drawn on top of it.
		addView(imageView);
		
		// Black at alpha 0xbf (191 of 255), with radius 3 and no offset, so the white text stays
		// readable over bright pictures.
		int shadowColor = Color.argb(0xbf, 0x0, 0x0, 0x0);
		chineseTitle.setTextColor(Color.WHITE);
		chineseTitle.setShadowLayer(3, 0, 0, shadowColor);
		chineseTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, chineseTitleSize);
		englishTitle.setTextColor(Color.WHITE);
		englishTitle.setShadowLayer(3, 0, 0, shadowColor);
		englishTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, chineseTitleSize);
		subtitle.setTextColor(Color.WHITE);
		subtitle.setShadowLayer(3, 0, 0, shadowColor);
		subtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, englishTitleSize);
		
		addView(englishTitle);
		addView(chineseTitle);
		addView(subtitle);
		
		// The image fills the parent but is pushed down by the title height plus the content
		// spacing.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.topMargin = contentMarginTitle + titleHeight;
		params.leftMargin = marginLeftRight;
		params.rightMargin = marginLeftRight;
		imageView.setLayoutParams(params);
		
		// The English title is anchored at the bottom left, raised by titlePaddingBottom and
		// indented by the side margin plus titlePaddingLeft.
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_LEFT, R.id.news_special_image);
		params.bottomMargin = titlePaddingBottom;
		
		params.leftMargin = marginLeftRight + titlePaddingLeft;
		englishTitle.setLayoutParams(params);
		
		// The Chinese title sits directly above the English title, with the same left edge.
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ABOVE, 10002);
		params.addRule(RelativeLayout.ALIGN_LEFT, 10002);
		chineseTitle.setLayoutParams(params);
		
		// The subtitle sits right of the Chinese title with the bottoms aligned, titlePadding
		// apart.
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF, 10001);
		params.addRule(RelativeLayout.ALIGN_BOTTOM, 10001);
		params.leftMargin = titlePadding;
		subtitle.setLayoutParams(params);
	}

	/**
	 * A null info clears the image, the click listener and all texts. A non-zero isHideTitle blanks
	 * only the texts and keeps the image and click.
	 */
	public void setSpecialInfo (SpecialInfo info) {
		specialInfo = info;
		if (specialInfo != null) {
			imageView.setOnClickListener(this);
			if (info.isHideTitle == 0) {
				chineseTitle.setText(info.title);
				englishTitle.setText(info.englishTitle);
				// The Chinese and English subtitles are shown as two lines in one view.
				subtitle.setText(info.subTitle + "\r\n" + info.englishSubtitle);
			} else {
				chineseTitle.setText("");
				englishTitle.setText("");
				subtitle.setText("");
			}
		} else {
			imageView.setImageBitmap(null);
			imageView.setOnClickListener(null);
			chineseTitle.setText("");
			englishTitle.setText("");
			subtitle.setText("");
		}
	}
	
	/**
	 * An unbound item yields an empty string, not null.
	 */
	public String getSpecialId() {
		return specialInfo != null ? specialInfo.id : "";
	}
	
	/**
	 * Quality 0 uses imageUrls, 1 uses alternateImageUrls, and any other value uses no list, which
	 * clears the picture.
	 */
	public void loadImage() {
		if (specialInfo != null && !imageLoading) {
			imageLoading = true;
			
			String[] imageUrls = null;
			int quality = LockerSettings.getInstance().getImageQuality();
			switch (quality) {
				case 0:
					imageUrls = specialInfo.imageUrls;
					break;
				case 1:
					imageUrls = specialInfo.alternateImageUrls;
					break;
				default:
					imageUrls = null;
					break;
			}
			
			// With no usable URL the last URL is forgotten, so the next call with URLs loads
			// afresh.
			if (imageUrls == null || imageUrls.length == 0) {
				lastImageUrl = null;
				imageView.clearImage();
				imageLoading = false;
				return;
			}
			
			// The same first URL with a picture already shown means there is nothing to do.
			if (lastImageUrl != null && lastImageUrl.equals(imageUrls[0]) && imageView.hasImage()) {
				imageLoading = false;
				return;
			}
			
			// The old picture is cleared before the cache lookup, so a miss leaves the view empty.
			imageView.clearImage();
			lastImageUrl = imageUrls[0];
			
			// Only the cache is read here; when the scaled result is null the flag is reset and
			// nothing is shown.
			Bitmap bitmap = ArticleRequestManager.getInstance().loadCachedBitmap(
					lastImageUrl);
			bitmap = DisplayUtils.scaleBitmapToWidth(bitmap, imageWidth);
			if (bitmap != null) {
				// imageLoading stays true until SpecialMainViewHandler handles this message.
				Message msg = new Message();
				msg.what = SpecialMainViewHandler.UPDATE_IMAGE;
				msg.obj = bitmap;
				if (handler != null) {
					handler.sendMessage(msg);
				} else {
					imageLoading = false;
					bitmap.recycle();
				}
			} else {
				imageLoading = false;
			}
		}
	}

	
	/**
	 * Unlike loadImage, this returns as soon as any picture is shown, whatever its URL, and it
	 * neither clears the picture nor updates lastImageUrl; an unknown quality leaves the list null
	 * and just resets the flag.
	 */
	public void loadImageIfNeeded() {
		if (specialInfo != null && !imageLoading ) {
			imageLoading = true;
			
			if (imageView.hasImage()) {
				imageLoading = false;
				return;
			}
			
			String[] imageUrls = null;
			int quality = LockerSettings.getInstance().getImageQuality();
			switch (quality) {
				case 0:
					imageUrls = specialInfo.imageUrls;
					break;
				case 1:
					imageUrls = specialInfo.alternateImageUrls;
					break;
			}
			
			if (imageUrls != null && imageUrls.length != 0) {
				String targetUrl = imageUrls[0];
					Bitmap bitmap = ArticleRequestManager.getInstance().loadCachedBitmap(
							targetUrl);
					bitmap = DisplayUtils.scaleBitmapToWidth(bitmap, imageWidth);
					if (bitmap != null) {
						Message msg = new Message();
						msg.what = SpecialMainViewHandler.UPDATE_IMAGE;
						msg.obj = bitmap;
						if (handler != null) {
							handler.sendMessage(msg);
						} else {
							imageLoading = false;
							bitmap.recycle();
						}
					} else {
						imageLoading = false;
					}
			} else {
				imageLoading = false;
			}
		}
	}
	
	/**
	 * Removing pending UPDATE_IMAGE messages stops a queued bitmap from being set after the clear;
	 * once handler is null, later loads recycle their bitmaps.
	 */
	public void release() {
		imageView.clearImage();
		Log.i("NewsSpecialMainView", "NewsSpecialMainView释放专题图片------------------");
		handler.removeMessages(SpecialMainViewHandler.UPDATE_IMAGE);
		handler = null;
	}
	
	/**
	 * The wallpaper path is the wallpaper directory, a slash, the id and "gause.png", e.g. id "42"
	 * gives ".../42gause.png". Type 2 opens the detail screen and type 1 the special list; any
	 * other type starts nothing but is still reported.
	 */
	@Override
	public void onClick(View v) {
		Intent it = null;
		Log.e("NewsSpecialMainView", "onClick ---------------the image");
		
		String filePath = ArticleRequestManager.getInstance().getWallpaperDir().getAbsolutePath();
	    filePath += "/";
	    filePath += specialInfo.id + "gause.png";
	    

		// Inside an activity the target is started for a result; otherwise it is launched as a new task
		if (((NewsHContainer)getParent()).isActivityMode()) {
			// In activity mode the position is "1_" plus the current index plus one, e.g. index 3
			// gives "1_4".
			int s = ((NewsHContainer)getParent()).getCurrentIndex();
			int newSource = s + 1;
			if (specialInfo.type == 2){
				it = new Intent(getContext(), NewsDetailActivity.class);
				// Activity mode passes the whole article or SpecialInfo object, while the other
				// branch passes only the id.
				it.putExtra("detailinfo", specialInfo.article);
				it.putExtra("soureceType", "2");
				it.putExtra("position", "1" + "_" +(newSource));
				it.putExtra("detailwallpaper", filePath);
			} else if (specialInfo.type == 1){
				it = new Intent(getContext(), NewsSpecialListActivity.class);
				it.putExtra("locker", false);
				it.putExtra("specialInfo", specialInfo);
				it.putExtra("soureceType", "2");
				it.putExtra("position", "1" + "_" +(newSource));
				it.putExtra("detailwallpaper", filePath);
			}
			
        	if (specialInfo != null) {
				StatisticsManager.getInstance(getContext()).reportC000(getContext(), specialInfo.id, "1", "2", "1" + "_" + newSource, "2");
        	}
        	
        	// The target is started with request code 101 and a fade-in transition.
        	if (it != null) {
					((Activity)getContext()).startActivityForResult(it, 101);
					((Activity)getContext()).overridePendingTransition(R.anim.activity_fade_in, android.R.anim.fade_out);
			}
		}  else {
			int s = ((NewsHContainer)getParent()).getCurrentIndex();
			// Outside activity mode the index minus one is used, e.g. index 3 gives "1_2".
			int newSource = s - 1;
			if (specialInfo.type == 2){
				it = new Intent(getContext(), NewsDetailActivity.class);
				// FLAG_ACTIVITY_NEW_TASK lets the activity be started from a context that is not
				// an activity.
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				it.putExtra("detailinfo", specialInfo.id);
				it.putExtra("special", true);
				it.putExtra("soureceType", "2");
				it.putExtra("position", "1" + "_" +(newSource));
				it.putExtra("detailwallpaper", filePath);
			} else if (specialInfo.type == 1){
				it = new Intent(getContext(), NewsSpecialListActivity.class);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				it.putExtra("locker", true);
				it.putExtra("specialInfo", specialInfo.id);
				it.putExtra("soureceType", "2");
				it.putExtra("position", "1" + "_" +(newSource));
				it.putExtra("detailwallpaper", filePath);
			}
			
			if (it != null) {
				// Both types leave with locker set to true.
				it.putExtra("locker", true);
				ActivityLauncher.launch(getContext(), it);
			} 
			
        	if (specialInfo != null) {
				StatisticsManager.getInstance(getContext()).reportC000(getContext(), specialInfo.id, "1", "2", "1_" + newSource, "2");
        	} 
		}
	}
	
	/**
	 * After RelativeLayout has measured, each child is measured again with this view's own specs,
	 * so its layout params do not decide its final measured size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int count = getChildCount();
		for(int i = 0; i < count; i++) {
			View child = getChildAt(i);
			child.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

}
