/*
 * Shows a special in a SpecialsWaterfallView drawn over the wallpaper bitmap shared through
 * WallpaperHolder. The special arrives in one of two ways. Either it comes serialized in the
 * intent and is bound at once, or only its id arrives and fetchCategory loads it, with
 * SpecialListHandler binding the result. Scroll callbacks from the waterfall slide the bottom bar,
 * and the more button toggles an animated menu of shortcuts to WeixunMainActivity tabs. A
 * com.ejnews.cancel.otherActivity broadcast, which WeixunMainActivity sends on each resume, closes
 * this screen.
 */
package com.evrotia.weixun.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.goscreenlock.theme.esee.view.ScrollCallback;
import com.evrotia.goscreenlock.theme.esee.view.SpecialsWaterfallView;
import com.evrotia.goscreenlock.util.DeviceUtils;
import com.evrotia.weixun.bean.special.SpecialInfo;
import com.evrotia.weixun.http.request2.ArticleRequestManager;
import com.evrotia.weixun.http.request2.StatisticsManager;
import com.evrotia.weixun.settings.prefs.LockerSettings;
import com.nineoldandroids.view.ViewHelper;

import java.lang.reflect.Method;

public class NewsSpecialListActivity extends Activity implements OnClickListener,
		ScrollCallback {

	private RelativeLayout rootLayout;
	private ImageView backButton, moreButton;
	LinearLayout moreDetailLayout;
	private ImageView backToNewsButton, backToSpecialButton, backToSettingButton;
	SpecialsWaterfallView waterfallView;
	private View bottomView;
	SpecialInfo specialInfo;
	private boolean fromLocker;
	private String specialInfoId;
	private String detailWallpaper;
	private int bottomHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The flag is set by reflection only from Honeycomb on; any exception from the lookup or
		// the call is swallowed, and setup continues without it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
				Method method = Window.class.getMethod("setFlags", int.class,
						int.class);
				method.invoke(
						getWindow(),
						WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
						WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			} catch (Throwable e) {
			}
		}
		setContentView(R.layout.news_speciallist_activity);
		Intent dataIntent = getIntent();

		fromLocker = dataIntent.getBooleanExtra("locker", false);
		// A locker launch always reads the extra as an id string. Otherwise a serialized
		// SpecialInfo is used directly, and any other value is read as an id. Only one of
		// specialInfo and specialInfoId is assigned here.
		if (fromLocker
				|| !(dataIntent.getSerializableExtra("specialInfo") instanceof SpecialInfo)) {
			specialInfoId = dataIntent.getStringExtra("specialInfo");
		} else {
			specialInfo = (SpecialInfo) dataIntent
					.getSerializableExtra("specialInfo");
		}
		detailWallpaper = dataIntent.getStringExtra("detailwallpaper");
		String sourceType = dataIntent.getStringExtra("soureceType");
		String pushId = dataIntent.getStringExtra("pushId");
		// A missing push id is passed to the statistics report as an empty string.
		if (pushId == null) {
			pushId = "";
		}

		// The bottom bar's height in pixels is the largest translation that onStateChanged allows
		// while the menu is shown.
		bottomHeight = getResources().getDimensionPixelSize(
				R.dimen.detail_info_bottom_height);
		rootLayout = (RelativeLayout) findViewById(R.id.speciallist_layout);
		// With no cached bitmap, this decodes the push wallpaper file <wallpaper
		// dir>/<name>gause.png when a push wallpaper is set, or the current wallpaper otherwise.
		// If that decode returns null, it retries with the current wallpaper path and stores the
		// result in WallpaperHolder for later screens.
		if (WallpaperHolder.image == null) {
			String pushWallpaper = LockerSettings.getInstance()
					.getCurrentPushWallpaper();
			String path = pushWallpaper.equals("") ? LockerSettings
					.getInstance().getCurrentWallpaperPath()
					: ArticleRequestManager.getInstance().getWallpaperDir()
							.getAbsolutePath()
							+ "/"
							+ pushWallpaper
							+ "gause.png";
			Bitmap image = DeviceUtils.decodeBitmap(path);
			if (image == null) {
				image = DeviceUtils.decodeBitmap(LockerSettings.getInstance()
						.getCurrentWallpaperPath());
			}
			WallpaperHolder.image = image;
			rootLayout.setBackgroundDrawable(new BitmapDrawable(
					WallpaperHolder.image));
		} else {
			rootLayout.setBackgroundDrawable(new BitmapDrawable(
					WallpaperHolder.image));
		}

		bottomView = findViewById(R.id.special_bottom_view);
		backButton = (ImageView) findViewById(R.id.news_back);
		moreButton = (ImageView) findViewById(R.id.news_more);
		moreDetailLayout = (LinearLayout) findViewById(R.id.news_more_detail);
		backToNewsButton = (ImageView) findViewById(R.id.news_backto_news);
		backToSpecialButton = (ImageView) findViewById(R.id.news_backto_special);
		backToSettingButton = (ImageView) findViewById(R.id.news_backto_setting);
		boolean scrollToComment = getIntent().getBooleanExtra(
				"scrollToComment", false);
		waterfallView = (SpecialsWaterfallView) findViewById(R.id.news_content);
		waterfallView.setScrollToCommentPending(scrollToComment);
		// With no SpecialInfo object, the category is fetched by id and replies go to handler.
		// There, SpecialListHandler stores and binds a SpecialInfo delivered as message 3004.
		if (fromLocker) {
			ArticleRequestManager.getInstance().fetchCategory(handler,
					specialInfoId, false);
		} else {
			if (specialInfo == null) {
				ArticleRequestManager.getInstance().fetchCategory(handler,
						specialInfoId, false);
			} else {
				waterfallView.bindSpecialInfo(specialInfo);
			}
		}
		waterfallView.setScrollCallback(this);
		bottomView.setOnClickListener(this);
		backButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		backToNewsButton.setOnClickListener(this);
		backToSpecialButton.setOnClickListener(this);
		backToSettingButton.setOnClickListener(this);

		// The open is reported with the special's own id when the object was passed, and with the
		// id extra otherwise; a locker launch with a null id sends no report.
		String position = dataIntent.getStringExtra("position");
		if (fromLocker) {
			if (specialInfoId != null) {
				StatisticsManager.getInstance(this).reportH000(this,
						specialInfoId, "1", "4", position, pushId, sourceType);
			}
		} else {
			if (specialInfo != null) {
				StatisticsManager.getInstance(this).reportH000(this,
						specialInfo.id, "1", "4", position, pushId, sourceType);
			} else {
				StatisticsManager.getInstance(this).reportH000(this,
						specialInfoId, "1", "4", position, pushId, sourceType);
			}
		}
		// Registered here and unregistered in onDestroy, so when WeixunMainActivity broadcasts
		// this action on resume, this screen finishes.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.ejnews.cancel.otherActivity");
		registerReceiver(receiver, intentFilter);

	}

	BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back returns RESULT_OK. For a locker launch it first starts WeixunMainActivity with
		// typeId 4, then finishes with a fade.
		case R.id.news_back:
			setResult(Activity.RESULT_OK);
			if (fromLocker) {
				Intent intent = new Intent(this, WeixunMainActivity.class);
				intent.putExtra("typeId", 4);
				startActivity(intent);
			}
			finish();
			overridePendingTransition(android.R.anim.fade_in,
					R.anim.activity_fade_out);
			break;
		case R.id.news_more:
			// Showing sets the menu VISIBLE before the animation starts, while hiding keeps it
			// visible until the animation's end listener sets it GONE.
			if (moreDetailLayout.getVisibility() == View.VISIBLE) {
				animateMoreDetail(false);
			} else {
				moreDetailLayout.setVisibility(View.VISIBLE);
				animateMoreDetail(true);
			}

			break;
		// Each shortcut opens WeixunMainActivity with tab 201, 202 or 203 and typeId 4, reports a
		// fast enter only when the special object is known, and then finishes with a fade.
		case R.id.news_backto_news:
			Intent intentNews = new Intent(this, WeixunMainActivity.class);
			intentNews.putExtra("tab", 201);
			intentNews.putExtra("typeId", 4);
			startActivity(intentNews);
			if (specialInfo != null) {
				StatisticsManager.getInstance(this).reportFastEnter(this,
						specialInfo.id, "1", "4");
			}

			finish();
			overridePendingTransition(android.R.anim.fade_in,
					R.anim.activity_fade_out);
			break;
		case R.id.news_backto_special:
			Intent intentSpecial = new Intent(this, WeixunMainActivity.class);
			intentSpecial.putExtra("tab", 202);
			intentSpecial.putExtra("typeId", 4);
			startActivity(intentSpecial);
			if (specialInfo != null) {
				StatisticsManager.getInstance(this).reportFastEnter(this,
						specialInfo.id, "1", "4");
			}
			finish();
			overridePendingTransition(android.R.anim.fade_in,
					R.anim.activity_fade_out);
			break;
		case R.id.news_backto_setting:
			Intent intentSetting = new Intent(this, WeixunMainActivity.class);
			intentSetting.putExtra("tab", 203);
			intentSetting.putExtra("typeId", 4);
			startActivity(intentSetting);
			if (specialInfo != null) {
				StatisticsManager.getInstance(this).reportFastEnter(this,
						specialInfo.id, "1", "4");
			}

			finish();
			overridePendingTransition(android.R.anim.fade_in,
					R.anim.activity_fade_out);
			break;
		}
	}

	/**
	 * Plays a 500 ms decelerating fade plus scale pivoted at the menu's bottom centre (0.5, 1.0),
	 * growing from zero size when showing and shrinking to zero when hiding. fillAfter holds the
	 * last frame, and only the hide case sets GONE when the animation ends.
	 */
	private void animateMoreDetail(final boolean show) {
		AnimationSet aset = new AnimationSet(true);
		aset.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (!show) {
					moreDetailLayout.setVisibility(View.GONE);
				}
			}
		});
		if (show) {
			AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
			aset.addAnimation(alpha);
			ScaleAnimation scale = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 1.0f);
			aset.addAnimation(scale);
			moreDetailLayout.setVisibility(View.VISIBLE);
		} else {
			AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
			aset.addAnimation(alpha);
			ScaleAnimation scale = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 1.0f);
			aset.addAnimation(scale);
		}
		aset.setInterpolator(new DecelerateInterpolator(2.0f));
		aset.setDuration(500);
		aset.setFillAfter(true);
		moreDetailLayout.startAnimation(aset);
	}

	/**
	 * Handler更新操作
	 * */
	private Handler handler = new SpecialListHandler(this);

	/**
	 * Result codes 201 and 202 from a child screen are passed up unchanged and close this screen
	 * too; in every case an open more menu is hidden without animation.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 202) {
			this.setResult(202);
			finish();
		} else if (resultCode == 201) {
			this.setResult(201);
			finish();
		}
		if (moreDetailLayout.getVisibility() == View.VISIBLE) {
			moreDetailLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		if (fromLocker) {
			Intent intent = new Intent(this, WeixunMainActivity.class);
			intent.putExtra("typeId", 4);
			startActivity(intent);
		}
		super.onBackPressed();
		overridePendingTransition(android.R.anim.fade_in,
				R.anim.activity_fade_out);
	}

	@Override
	public void onStateChanged(boolean showMenu, int diff) {
		float tran = ViewHelper.getTranslationY(bottomView) - diff;
		if (showMenu) {
			if (tran > bottomHeight) {
				tran = bottomHeight;
			}
		} else {
			if (tran < 0f) {
				tran = 0f;
			}
		}
		ViewHelper.setTranslationY(bottomView, tran);
	}

	@Override
	public void onScroll(int newY) {
		ViewHelper.setTranslationY(bottomView, newY);
	}

	@Override
	public void onCancel() {
		if (moreDetailLayout.getVisibility() == View.VISIBLE) {
			animateMoreDetail(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		waterfallView.resetLayoutState();
	}

	@Override
	protected void onDestroy() {
		Log.i("ZSR", "NewsSpecialListActivity destory----------------");
		try {
			unregisterReceiver(receiver);
		} catch (Throwable e) {
		}
		waterfallView.releaseArticleViews();
		super.onDestroy();
	}

}
