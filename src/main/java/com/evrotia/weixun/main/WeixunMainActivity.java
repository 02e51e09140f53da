/*
 * Hosts the news client in a NewsClientLayout and opens the tab given by the tab and typeId
 * extras, both on create and on each new intent. It makes sure WallpaperHolder holds a decoded
 * wallpaper and recycles it on destroy. Each resume refreshes the list and settings and broadcasts
 * the action that finishes NewsSpecialListActivity screens. It may also start an
 * UpdateCheckThread, whose outcome returns through UpdateTipsHandler. Back must be pressed twice
 * to leave.
 */
package com.evrotia.weixun.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.goscreenlock.util.DeviceUtils;
import com.evrotia.weixun.http.request2.ArticleRequestManager;
import com.evrotia.weixun.http.request2.UpdateChecker;
import com.evrotia.weixun.http.request2.UpdateInfo;
import com.evrotia.weixun.http.request2.UpdateListener;
import com.evrotia.weixun.http.request2.StatisticsManager;
import com.evrotia.weixun.settings.prefs.LockerSettings;

import java.lang.reflect.Method;

public class WeixunMainActivity extends Activity implements UpdateListener {

	/**
	 * Set by the first back press and cleared on each resume; a second press while it is set
	 * performs the normal back.
	 */
	boolean pressedBackOnce = false;
	NewsClientLayout layout;
	private Handler handler = new MainHandler(WeixunMainActivity.this);

	UpdateChecker updateChecker;
	Handler updateHandler = new UpdateTipsHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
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
		StatisticsManager.getInstance(this).reportRun(this, "1");
		if (LockerSettings.getInstance().isFirstRun()) {
			LockerSettings.getInstance().markFirstRunDone();
		}
		updateChecker = new UpdateChecker();
		com.evrotia.base.common.init.AppInitializer.init(this);
		layout = new NewsClientLayout(WeixunMainActivity.this);
		setContentView(layout);
		Intent dataIntent = getIntent();
		// Missing extras give tab 0 and typeId -1.
		if (dataIntent != null) {
			int typeId = dataIntent.getIntExtra("typeId", -1);
			layout.openTab(dataIntent.getIntExtra("tab", 0), typeId);
		}
		// Decodes only when no earlier screen cached a bitmap, using the gause.png push file when
		// a push wallpaper is set and the current wallpaper path otherwise, with no retry on a
		// null result.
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

			WallpaperHolder.image = DeviceUtils.decodeBitmap(path);
		}
		ArticleRequestManager.getInstance().fetchHotWords(this.handler);

	}

	@Override
	protected void onResume() {
		super.onResume();
		pressedBackOnce = false;
		layout.refreshList();
		Intent intent = new Intent("com.ejnews.cancel.otherActivity");
		// When the static check reports that a check is due, UpdateCheckThread performs it off the
		// main thread.
		if (UpdateChecker.checkUpdateIfNeeded(this, (UpdateListener) this)) {
			new UpdateCheckThread(this).start();
		}
		sendBroadcast(intent);
		layout.refreshSettings();
		// A latest push id of "-1" triggers a topic fetch with a null handler.
		if (LockerSettings.getInstance().getLatestPushId().equals("-1")) {
			ArticleRequestManager.getInstance().fetchTopics(null);
		}

	}

	@Override
	protected void onNewIntent(Intent newIntent) {
		int typeId = newIntent.getIntExtra("typeId", -1);
		layout.openTab(newIntent.getIntExtra("tab", 0), typeId);
		// A typeId of 111111, sent by the first screen, or a missing typeId counts as a launch for
		// statistics; 111111 also resets the layout to its list.
		if (typeId == 111111 || typeId == -1) {
			StatisticsManager.getInstance(this).reportRun(this, "1");
		}
		if (typeId == 111111) {
			layout.resetToList();
		}
		ArticleRequestManager.getInstance().fetchHotWords(handler);
		super.onNewIntent(newIntent);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		LockerSettings.getInstance().clearListeners();
		layout.reloadContent();
		if (WallpaperHolder.image != null
				&& !WallpaperHolder.image.isRecycled()) {
			Log.i("ZSR", "WeixunMainActivity---client 释放之前的全屏壁纸................");
			WallpaperHolder.image.recycle();
			WallpaperHolder.image = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {

		if (pressedBackOnce) {
			super.onBackPressed();
		} else {
			Toast.makeText(this, R.string.press_more_exit, 300).show();
			pressedBackOnce = true;
		}
	}

	@Override
	public void onUpdate(UpdateInfo info) {
		Message msg = new Message();
		msg.obj = info;
		msg.what = 0;
		updateHandler.sendMessageDelayed(msg, 1000);
	}

	/**
	 * The other listener outcomes are ignored.
	 */
	@Override
	public void onLatest() {

	}

	@Override
	public void onNotice() {

	}

	@Override
	public void onForceUpdate() {

	}

	@Override
	public void onFailure() {

	}
}
