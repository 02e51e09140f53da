/*
 * Shows a single article, or a special fetched by id, over the wallpaper, with floating back and
 * more buttons and a pop-up menu that jumps to a tab of WeixunMainActivity. onCreate reads the
 * intent extras, decodes the wallpaper into WallpaperHolder.image if none is held, wires the views
 * and starts the first load, whose results are posted to handler. NewsDetailView reports
 * scrolling, state changes and pull-to-refresh through RefreshListener2 and DetailCallback, which
 * move the buttons and reload. A receiver for a cancel broadcast is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.evrotia.weixun.main;

import android.annotation.SuppressLint;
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
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.goscreenlock.theme.esee.view.DetailCallback;
import com.evrotia.goscreenlock.theme.esee.view.NewsDetailView;
import com.evrotia.goscreenlock.theme.esee.view.RefreshListener2;
import com.evrotia.goscreenlock.util.DeviceUtils;
import com.evrotia.weixun.bean.ArticlesInfo;
import com.evrotia.weixun.bean.ArticlesInfoDetail;
import com.evrotia.weixun.http.request2.ArticleRequestManager;
import com.evrotia.weixun.http.request2.StatisticsManager;
import com.evrotia.weixun.settings.prefs.LockerSettings;
import com.nineoldandroids.view.ViewHelper;

import java.lang.reflect.Method;

public class NewsDetailActivity extends Activity implements View.OnClickListener,RefreshListener2, DetailCallback {

	private RelativeLayout detailLayout;
	ImageView backButton, moreButton;
	private ImageView backToNewsButton, backToSpecialButton, backToSettingButton;
	LinearLayout moreMenu;
	NewsDetailView detailView;
	/**
	 * When set, leaving by the back button or Back first starts WeixunMainActivity with typeId 3.
	 */
	private boolean fromLocker;
	/**
	 * Decides in every load path whether detailId goes to fetchCategory or articlesInfo goes to
	 * fetchArticleInfo.
	 */
	private boolean special;
	private String detailId;
	private ArticlesInfo articlesInfo;
	/**
	 * Upper limit for the buttons' downward shift in onStateChanged while in full screen.
	 */
	private int bottomHeight;
	RelativeLayout noNetLayout;
	private Button reloadButton;
	BroadcastReceiver cancelReceiver = new CancelReceiver(this);
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On API 11 and later, Window.setFlags(int, int) is looked up by reflection and called
		// with the same bit as both flags and mask, turning that bit on; any Throwable is
		// swallowed and the window is left unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		    try {
		        Class[] args = new Class[2];
		        args[0] = Integer.TYPE;
		        args[1] = Integer.TYPE;
		        Method mSetFlags = Window.class.getMethod("setFlags", args);
		        Object[] argsObj = new Object[2];
		        argsObj[0] = 0x01000000;
		        argsObj[1] = 0x01000000;
		        mSetFlags.invoke(this.getWindow(), argsObj);
		    } catch (Throwable th) {}
		}
		setContentView(R.layout.news_detail_activity);
		Intent intent = getIntent();
		fromLocker = intent.getBooleanExtra("locker", false);
		special = intent.getBooleanExtra("special", false);
		
		// A special, and an article opened by id alone, pass the id as a string; for an id a bare
		// ArticlesInfo is made with a null content, which forces loadArticle to fetch it. Otherwise
		// the whole serialized article is passed in.
		if (special) {
			detailId = intent.getStringExtra("detailinfo");
		} else if (intent.getSerializableExtra("detailinfo") instanceof ArticlesInfo) {
			articlesInfo = (ArticlesInfo) intent.getSerializableExtra("detailinfo");
		} else {
			articlesInfo = new ArticlesInfo();
			articlesInfo.id = intent.getStringExtra("detailinfo");
		}

		// These extras feed only the statistics report; position and soureceType stay null when
		// absent, and a missing pushId becomes an empty string.
		String soureceType = intent.getStringExtra("soureceType");
		String position = intent.getStringExtra("position");
		String pushId = intent.getStringExtra("pushId");
		if (pushId == null)
			pushId = "";
		
		detailLayout = (RelativeLayout) findViewById(R.id.detail_layout);
		bottomHeight = getResources().getDimensionPixelSize(R.dimen.detail_info_bottom_height);
		// The wallpaper is decoded only when WallpaperHolder.image is empty, and the result is
		// kept there, where NewsClientLayout also draws it.
		if (WallpaperHolder.image == null) {
			String current = LockerSettings.getInstance().getCurrentPushWallpaper();
			
			// An empty push wallpaper name picks the current wallpaper path; otherwise the path is
			// the wallpaper dir, "/", the name and "gause.png", so name w1 gives dir/w1gause.png.
			Bitmap orginePaper = DeviceUtils.decodeBitmap(current.equals("") ? LockerSettings.getInstance()
	        		.getCurrentWallpaperPath() : ArticleRequestManager.getInstance().getWallpaperDir().getAbsolutePath()
	        		+ "/" + current + "gause.png");
			// fall back to the current wallpaper if the image could not be decoded
	        if (orginePaper == null)
	        	orginePaper = DeviceUtils.decodeBitmap(LockerSettings.getInstance()	        			
	               			.getCurrentWallpaperPath());
	        // Can still be null if both decodes fail; NewsClientLayout then skips drawing the
	        // wallpaper.
	        WallpaperHolder.image = orginePaper;
	        detailLayout.setBackgroundDrawable(new BitmapDrawable(WallpaperHolder.image));
		} else
			detailLayout.setBackgroundDrawable(new BitmapDrawable(WallpaperHolder.image));
		
        
		boolean scrollTo = getIntent().getBooleanExtra("scrollToComment", false);
		detailView = (NewsDetailView) findViewById(R.id.news_detail_info);
		detailView.setScrollToComment(scrollTo);
		detailView.setRefreshListener((RefreshListener2) this);
		detailView.setDetailCallback((DetailCallback) this);
		backButton = (ImageView) findViewById(R.id.news_back);
		moreButton = (ImageView) findViewById(R.id.news_more);
		moreMenu = (LinearLayout) findViewById(R.id.news_more_detail);
		backToNewsButton = (ImageView) findViewById(R.id.news_backto_news);
		backToSpecialButton = (ImageView) findViewById(R.id.news_backto_special);
		backToSettingButton = (ImageView) findViewById(R.id.news_backto_setting);
		backButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		backToNewsButton.setOnClickListener(this);
		backToSpecialButton.setOnClickListener(this);
		backToSettingButton.setOnClickListener(this);
		// The first load is never forced: specials fetch their category, and articles go through
		// loadArticle, which may reuse content already present.
		if (special) {
	        ArticleRequestManager.getInstance().fetchCategory(handler, detailId/*category*/, false);
		} else {
			loadArticle(articlesInfo, false);
		}

		noNetLayout = (RelativeLayout) findViewById(R.id.news_detail_nonet);
		reloadButton = (Button) noNetLayout.findViewById(R.id.reload_button);
		reloadButton.setOnClickListener(this);
		// Report fields are the id, two literals, position, pushId and soureceType; for a special
		// nothing is sent when the id extra is missing.
		if (special) {
			if (detailId != null)
				StatisticsManager.getInstance(this)
				.reportH000(this, detailId,"1","3",position,pushId,soureceType);
		} else {
			if (articlesInfo != null)
				StatisticsManager.getInstance(this)
				.reportH000(this, articlesInfo.id,"1","3",position,pushId,soureceType);
		}
		
		//listen for the cancel broadcast
	    IntentFilter cancelOtherActivityFilter = new IntentFilter();
	    cancelOtherActivityFilter.addAction("com.ejnews.cancel.otherActivity");
	    // Registered for the activity's whole life and removed in onDestroy.
	    registerReceiver(cancelReceiver, cancelOtherActivityFilter);		
	}
	
	/**
	 * Content already present and no forced refresh posts message 2000 carrying the article to
	 * handler instead of fetching, so both paths end on the same handler.
	 */
	private void loadArticle(ArticlesInfo articlesInfo, boolean forceRefresh) {
		if (articlesInfo.detail != null && !forceRefresh) {
			Message msg = new Message();
			msg.what = 2000;
			msg.obj = articlesInfo;
			handler.sendMessage(msg);		
		} else {
			ArticleRequestManager.getInstance()
	      		.fetchArticleInfo(articlesInfo, handler, forceRefresh);
		}
	}

	/**
	 * Set up with the other field initializers at construction, before onCreate first uses it.
	 */
	private Handler handler = new NewsDetailHandler(this);

	/** Shows a loaded article, or the article of a type-2 special. */
	final void showArticleDetail(ArticlesInfoDetail detail) {
		detailView.setDetail(detail);
	}

	/**
	 * Opening fades in and grows from nothing, closing fades out and shrinks; both pivot on the
	 * menu's bottom centre over 500 ms, fillAfter keeps the final frame, and
	 * MoreMenuAnimationListener receives the open flag.
	 */
	private void toggleMoreMenu(boolean open) {
		AnimationSet anim = new AnimationSet(true);
		anim.setAnimationListener(new MoreMenuAnimationListener(this, open));
		if (open) {
			anim.addAnimation(new AlphaAnimation(0, 1f));
			anim.addAnimation(new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, 1));
			moreMenu.setVisibility(View.VISIBLE);
		} else {
			anim.addAnimation(new AlphaAnimation(1, 0f));
			anim.addAnimation(new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, 1));
		}
		anim.setInterpolator(new DecelerateInterpolator(2));
		anim.setDuration(500);
		anim.setFillAfter(true);
		moreMenu.startAnimation(anim);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A returning result hides an open menu at once, without the closing animation.
		if (moreMenu.getVisibility() == View.VISIBLE) {
			moreMenu.setVisibility(View.INVISIBLE);
		}
	} 

	@Override
	protected void onPause() {
		// The soft keyboard is hidden before pausing so it does not stay open over other screens.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(detailLayout.getApplicationWindowToken(), 0);
		super.onPause();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.news_back:
			setResult(RESULT_OK);
			if (fromLocker) {
				Intent intent = new Intent(this, WeixunMainActivity.class);
				intent.putExtra("typeId", 3);
				startActivity(intent);
			}
			finish();
			overridePendingTransition( android.R.anim.fade_in, R.anim.activity_fade_out);
			break;
		case R.id.news_more:
			if (moreMenu.getVisibility() == View.VISIBLE)
				toggleMoreMenu(false);
			else {
				moreMenu.setVisibility(View.VISIBLE);
				toggleMoreMenu(true);
			}
			break;
		case R.id.news_backto_news:
			// Menu shortcuts pass tab codes 201, 202 and 203, the codes NewsClientLayout.openTab
			// handles.
			Intent intent = new Intent(this, WeixunMainActivity.class);
			intent.putExtra("tab", 201);
			intent.putExtra("typeId", 3);
			startActivity(intent);
			// For a special articlesInfo is null, so no fast-enter report is sent.
			if (articlesInfo != null)
				StatisticsManager.getInstance(this)
				.reportFastEnter(this, articlesInfo.id, "1","3");;
			finish();
			overridePendingTransition(android.R.anim.fade_in, R.anim.activity_fade_out);
			break;
		case R.id.news_backto_special:
			intent = new Intent(this, WeixunMainActivity.class);
			intent.putExtra("tab", 202);
			intent.putExtra("typeId", 3);
			startActivity(intent);
			if (articlesInfo != null)
				StatisticsManager.getInstance(this)
				.reportFastEnter(this, articlesInfo.id, "1","3");;
			finish();
			overridePendingTransition(android.R.anim.fade_in, R.anim.activity_fade_out);
			break;
		case R.id.news_backto_setting:
			intent = new Intent(this, WeixunMainActivity.class);
			intent.putExtra("tab", 203);
			intent.putExtra("typeId", 3);
			startActivity(intent);
			if (articlesInfo != null)
				StatisticsManager.getInstance(this)
				.reportFastEnter(this, articlesInfo.id, "1","3");;
			finish();
			overridePendingTransition(android.R.anim.fade_in, R.anim.activity_fade_out);
			break;
		case R.id.reload_button:
			// Retry always forces a fresh fetch, bypassing the cached-content path in loadArticle.
			Log.e("MM", " click ---reload_button  ----------");
			if (special) {
				ArticleRequestManager.getInstance().fetchCategory(handler, detailId, true);
			} else {
				ArticleRequestManager.getInstance().fetchArticleInfo(articlesInfo, handler, true);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {
		if (fromLocker) {			
			Intent intent = new Intent(this, WeixunMainActivity.class);
			intent.putExtra("typeId", 3);
			startActivity(intent);
		}
		super.onBackPressed();
		overridePendingTransition( android.R.anim.fade_in, R.anim.activity_fade_out);
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	
	@Override
	protected void onDestroy() {
		
		// Any error from unregistering the receiver is ignored so destruction still completes.
		detailView.release();
		Log.i("ZSR", "NewsDetailActivity destory----------------");
		//remove receiver
		try {
			unregisterReceiver(cancelReceiver);	
		} catch (Throwable t) {
			
		}
		
		super.onDestroy();
	}
	

	@Override
	public final void onStateChanged(boolean fullscreen, int hold) {
		// Shifts both buttons by minus hold pixels, limited to at most bottomHeight in full screen
		// or at least 0 otherwise; translation 40 and hold -30 give 70, capped to 60 when
		// bottomHeight is 60.
		float y = (ViewHelper.getTranslationY(backButton) - hold);
		if (fullscreen) {
			if (y > bottomHeight) y = bottomHeight;
		} else {
			if (y < 0) y = 0;
		}
		ViewHelper.setTranslationY(backButton, y);
		ViewHelper.setTranslationY(moreButton, y);
	}

	@Override
	public final void onScrollChanged(int scrollY) {
		// Sets the translation straight to scrollY, with no limits, unlike onStateChanged.
		ViewHelper.setTranslationY(backButton, scrollY);
		ViewHelper.setTranslationY(moreButton, scrollY);
	}

	@Override
	public final void onClose() {
		if (moreMenu.getVisibility() == View.VISIBLE)
			toggleMoreMenu(false);
	}
	@Override
	public final void onRefresh() {
		// A pull-to-refresh always forces a reload, then reports the refresh.
		if (special) {
	        ArticleRequestManager.getInstance().fetchCategory(handler, detailId/*category*/, true);
		} else {
			loadArticle(articlesInfo, true);
		}
		StatisticsManager.getInstance(this)
		.reportPdFresh(this, "1","3");
	}
}
