/*
 * Puts a lock cover on screen as two WindowManager overlays, a status-bar-high TopStatusView and a
 * full-size NewMainView. lock() measures the display, publishes its metrics to EngineDisplay and
 * adds the status view. start() then swaps that view for the main view, builds a fresh Engine and
 * CoverHelper, and starts and resumes the helper. If the display was wider than tall at lock time,
 * start() waits until TopStatusView reports a taller shape through onConfigChanged. forceExit()
 * and most onExit() calls end in recycle(), which releases everything and clears running and
 * EngineDisplay.displayLocked.
 */
package com.evrotia.goscreenlock.engine;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.evrotia.goscreenlock.keyguard.KeyguardController;
import com.evrotia.goscreenlock.keyguard.LockScreenSettings;
import com.evrotia.goscreenlock.lock.ExitListener;
import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.goscreenlock.util.CallStateListener;
import com.evrotia.goscreenlock.util.DeviceFlags;
import com.evrotia.goscreenlock.util.DisplayUtils;
import com.evrotia.goscreenlock.util.PhoneStateManager;

/**
 * The lock screen manager: manages the lock screen cover windows and their lifecycle.
 */
public final class EngineConstants implements ExitListener,Dismissable,LockCover, ConfigListener,CallStateListener{

	/** Status bar mode. */
	public static int statusMode = 2;

	private Engine engine = null;

	/**
	 * Null before start() and after recycle(), hence the null checks in most callers.
	 */
	private CoverHelper coverHelper = null;
	
	private Context context;
	
	private WindowManager windowManager;

	/**
	 * Last command given to onExit() and never cleared, so forceExit() passes KeyguardController
	 * either null or the most recent exit command.
	 */
	private LockCommand exitReason = null;

	/**
	 * Set true by lock() and never cleared here, so once lock() has run, start() always removes
	 * the status window.
	 */
	private boolean locked = false;
	
	private LayoutParams statusParams;
	
	private LayoutInflater inflater = null;

	private TopStatusView statusView = null;

	private boolean landscape = false;

	private int statusBarHeight = 25;

	/**
	 * Portrait-ordered sizes set by lock() and start(); the defaults apply only before the first
	 * lock().
	 */
	private int screenWidth = 480;

	private int screenHeight = 800;
	
	/** cover运行状态 初始从未运行过 */
	private boolean running = false;
	
	private LayoutParams mainParams;
	
	private NewMainView mainView;
	
	/**
	 * Shared on the application context; listening starts in the constructor, and this object is a
	 * call-state listener from start() until recycle().
	 */
	private PhoneStateManager screenHelper = null;
	
	/**
	 * True when lock() found the display wider than tall; it defers start() and makes start()
	 * pause the helper right after resuming it.
	 */
	private boolean swapped = false;

	private long lastTime = 0L;
	
	public EngineConstants(Context context) {
		running = false;
		this.context = context;
		/**
		 *  初始化屏幕状态manager并开始监听
		 */
		screenHelper = PhoneStateManager.getInstance(this.context
				.getApplicationContext());
		screenHelper.startListening();
	}
	
	/**
	 * Lock: attach the status view to WindowManager, then the cover when the screen is portrait.
	 */
	public final void lock() {
		// Ignored only while running, which turns true once the main window is up; a pending or
		// failed start() leaves lock() free to run again.
		if (running) // 已经在运行中
			return;
		DisplayUtils.initDensity(context);
		swapped = false;
		// Puts the longer reported side into screenHeight: a reported 800 by 480 display stores
		// screenHeight 800, takes screenWidth from getScreenHeight() and sets swapped.
		if (DisplayUtils.screenWidth > DisplayUtils.screenHeight) {
			// 屏幕长宽换了
			screenWidth = DisplayUtils.getScreenHeight();
			screenHeight = DisplayUtils.screenWidth;
			swapped = true;
		} else {
			screenWidth = DisplayUtils.screenWidth;
			screenHeight = DisplayUtils.getScreenHeight();
			swapped = false;
		}
		statusBarHeight = DisplayUtils.statusBarHeight;
		landscape = false;
		PreferenceManager.getDefaultSharedPreferences(context);
		locked = true;
		EngineDisplay.displayLocked = true;
		EngineDisplay.density = DisplayUtils.density;
		EngineDisplay.heightPx = DisplayUtils.dpToPx(screenHeight);
		EngineDisplay.widthPx = DisplayUtils.dpToPx(screenWidth);
		
		boolean inverted = swapped;
		
		try {

			if (windowManager == null) {
				windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			}
			
			// The status view reports back to this object only when swapped; otherwise it gets no
			// listener and start() is called directly below.
			statusView = new TopStatusView(context, inverted ? this : null);
			statusParams = new LayoutParams();
			statusParams.type = LayoutParams.TYPE_SYSTEM_ERROR;
			statusParams.format = PixelFormat.RGBA_8888;
			statusParams.width = screenWidth;
			statusParams.height = statusBarHeight;
			statusParams.x = 0;
			statusParams.y = 0;
			statusParams.gravity = Gravity.TOP| Gravity.RIGHT;
			statusParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			statusParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING
					| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
					| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
					| WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
					| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
					| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
			statusParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			
			windowManager.addView(statusView, statusParams);
		} catch (Exception e) {
			Log.e("cover", "addStatusView catch exception ：：" + e.getCause());
		}

		// When swapped, start() is left to onConfigChanged(true), which TopStatusView sends once
		// it sees a display taller than wide.
		if (!swapped) {
			start();
		}
	}

	/**
	 * Reached from lock() or from a taller-than-wide onConfigChanged(). The order is: remove the
	 * status window, measure, inflate, create Engine and CoverHelper, prepare, add the window,
	 * then start and resume the helper.
	 */
	private void start() {
		if (windowManager == null) {
			windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		}

		if (locked || (DeviceFlags.fullScreenCompat && landscape)) {
			try {
				if (statusView != null) {
					windowManager.removeView(statusView);
				}
			} catch (Exception e) {
				Log.w("NewLockScreenManger","init and remove the status view exception ： + "+e.getMessage());
			}
		}
		
		inflater = LayoutInflater.from(context);

		// Measured again because the display may have turned since lock(); swapped keeps the value
		// lock() gave it.
		DisplayUtils.initDensity(context);
		if (DisplayUtils.screenWidth > DisplayUtils.screenHeight) {
			// inverted
			screenWidth = DisplayUtils.getScreenHeight();
			screenHeight = DisplayUtils.screenWidth;
		} else {
			screenWidth = DisplayUtils.screenWidth;
			screenHeight = DisplayUtils.getScreenHeight();
		}


		mainView = (NewMainView) inflater.inflate(R.layout.main_1, null);
		mainView.setCover(this);

		// engine状态接口
		engine = new Engine(context);
		engine.setLockCover(this);

		// 生命周期管理
		coverHelper = new CoverHelper(context, mainView, this,engine);
		// A failed prepare() removes both windows and returns with running still false, before any
		// call-state listener is added.
		if (!coverHelper.prepare(context)) {
			removeViews();
			return;
		} else {
			context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
			if (screenHelper != null) {
				screenHelper.addListener(this);
			}
		}

		mainParams = new LayoutParams();
		mainParams.format = PixelFormat.RGBA_8888;
		
		// With fullScreenCompat and a positive statusMode the height is getScreenHeight(),
		// otherwise the DisplayUtils.screenHeight field; the width is always the portrait-ordered
		// screenWidth.
		if (DeviceFlags.fullScreenCompat && statusMode > 0) {
			mainParams.height = DisplayUtils.getScreenHeight();
		} else {
			if (landscape) { // landscape
				mainParams.height = DisplayUtils.screenHeight;
				mainParams.y = 0;
			} else {
				mainParams.y = 0;
				mainParams.height = DisplayUtils.screenHeight;
			}
		}

		mainParams.x = 0;
		mainParams.width = screenWidth;
		mainParams.gravity = Gravity.TOP| Gravity.RIGHT;
		mainParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		// Unlike the status window, this one lacks FLAG_NOT_FOCUSABLE, so the cover can take key
		// focus.
		mainParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
		| WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING
		| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
		| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
		| WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES
		| WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
		| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
		| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
		| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
		mainParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
		if (DeviceFlags.alertWindowCompat) {
			mainParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
		}

		if (DeviceFlags.alertWindowCompat) {
			mainParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
		} else {
			mainParams.type = LayoutParams.TYPE_PHONE;
		}

		if( LockScreenSettings.getInstance().getBgType() == 1)
		{  //如果是图片背景，需要将主题的背景设置为桌面
			WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
			Drawable wallpaperDrawable = wallpaperManager.getFastDrawable();
			mainView.setBackgroundDrawable(wallpaperDrawable);
		}
		// 在状态栏使用HIDDEN的情况下
		if (landscape) { // status bar in cover mode
			if (DeviceFlags.fullScreenCompat && statusMode > 1) {

				mainParams.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_IMMERSIVE;
			} else {
				if (DeviceFlags.alertWindowCompat) {
					mainParams.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
				} else {
					mainParams.flags = mainParams.flags
							| WindowManager.LayoutParams.FLAG_FULLSCREEN;
				}
			}

		}

		// With the default statusMode 2 and fullScreenCompat set, both system bars are made
		// translucent in any orientation.
		if (DeviceFlags.fullScreenCompat && statusMode > 0) {			
			mainParams.flags |= LayoutParams.FLAG_TRANSLUCENT_STATUS;
			mainParams.flags |= LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
		}
		
		try {
			windowManager.addView(mainView, mainParams);
		} catch (Exception e) {
			// If the window cannot be added, the global locked flag is cleared and start() returns
			// before the helper is started or resumed.
			EngineDisplay.displayLocked = false;
			running = false;
			Log.e("cover", "add mainview exception : " + e.getMessage());
			return;
		}

		running = true;

		Log.d("cover", "onStart");

		if (coverHelper != null) {
			coverHelper.start();
		}
		
		// Resume always runs first; a swapped start then pauses the helper again at once.
		onResume();
		if (swapped) { // pause rotated views.
			onPause();
		}
		
	}

	public final void onResume() {
		Log.d("cover", "onresume");
		if (coverHelper != null) {
			coverHelper.resume();
		}

	}

	public final void onPause() {
		Log.d("cover", "onpause");
		if (coverHelper != null) {
			coverHelper.pause();
		}
	}

	/**
	 * Clears the global locked flag first, then removes the status and main windows. Each removal
	 * has its own try, so one failure does not stop the next. A reference is nulled only after its
	 * removal succeeds, so a later call retries only what is still attached.
	 */
	private void removeViews() {

		EngineDisplay.displayLocked = false;
		Log.d("cover", "removeView now!");

		try {
			if (windowManager != null && statusView != null) {
				windowManager.removeView(statusView);
				statusView = null;
			}
		} catch (Exception e) {
			Log.e("cover", "remove mStatusView exception : " + e.getMessage());
		}

		try {
			if (windowManager != null && mainView != null && mainParams != null) {
				if (landscape) {
					if (DeviceFlags.alertWindowCompat) {
						mainParams.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE;
						mainParams.flags = WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
						windowManager.updateViewLayout(mainView, mainParams);
					}
				}
			}
		} catch (Exception e) {
			Log.e("cover", "update mainView exception : " + e.getMessage());
		}

		try {
			if (windowManager != null && mainView != null) {
				windowManager.removeView(mainView);
				mainView = null;
			}
		} catch (Exception e) {
			Log.e("cover", "remove mainview exception : " + e.getMessage());
		}
		
	}

	/**
	 * Reports the exit to KeyguardController with the last onExit() command, then has the helper
	 * exit. The first failure, including a null helper, skips the rest, is logged and clears the
	 * locked flag. recycle() runs either way.
	 */
	public final void forceExit() {
		Log.d("cover", "cover forceExit");

		try {
			KeyguardController.getInstance().handleCommand(5, 0,exitReason);
			coverHelper.forceExit();
		} catch (Exception e) {
			Log.e("cover", "cover forceExit exception ：" + e.getMessage());
			EngineDisplay.displayLocked = false;
		}

		// 清空合并在一起的方法,recycle()
		this.recycle();
	}

	/**
	 * Undoes start() in reverse: pause, stop and destroy the helper, remove both windows, shut
	 * down the Engine and drop the call-state listener, clearing running last.
	 */
	private final void recycle() {
		onPause(); // for sure

		Log.d("cover", "onstop");
		if (coverHelper != null) {
			coverHelper.stop();
		}

		Log.d("cover", "onDestory");
		if (coverHelper != null) {
			coverHelper.destroy();
			coverHelper = null;
		}
		
		swapped = false;

		removeViews();

		if (engine != null) {
			engine.shutdown();
			engine = null;
		}

		if (screenHelper != null) {
			// 清楚lisener
			screenHelper.removeListener(this);
		}
		
		EngineDisplay.displayLocked = false;
		Log.d("cover", "cover recycle, MobileState.sIsLocked " + EngineDisplay.displayLocked);

		running = false;
	}

	@Override
	public final void dismiss() {
	}

	/** 退出锁屏方法。 */
	@Override
	public final void onExit(LockCommand cmd) {
		// Stores cmd for a later forceExit() and always sends handleCommand(5, 0, cmd) first; a
		// null cmd, as from exit(), skips both branches and goes straight to recycle().
		exitReason = cmd;

		Log.d("cover", "cover main exit : " + toString());
		KeyguardController.getInstance().handleCommand(5, 0,exitReason);
		if(exitReason != null){
			// Type 6 is what the no-argument LockCommand constructor sets. Here the helper is
			// reset and told to exit, and the method returns before recycle(), so the windows,
			// Engine and running flag stay as they are.
			if (exitReason.type == 6) {
				coverHelper.dispatch(109);
				CoverHelper.reset();
				coverHelper.clear();
				coverHelper.forceExit();
				return;
			} else {
				KeyguardController.getInstance().handleCommand(7, 0,exitReason);
			}
		}
		
		// 清空合并在一起的方法,recycle()
		this.recycle();

	}

	/**
	 * Follows the helper, so it turns false once recycle() drops it; isShown() below reports the
	 * running flag instead.
	 */
	@Override
	public final boolean isShowing() {
		return coverHelper != null ? coverHelper.isShowing() : false;
	}

	@Override
	public final void exit() {
		onExit(null);
	}

	public final boolean isShown() {
		return running;
	}

	/**
	 * Re-sync a shown cover, e.g. when the screen goes off again while it is up.
	 */
	public final void refresh() {
		if (running) {
			onResume();
		}
	}

	public final void onScreenOn() {
		if (running) {
			onResume();
		}
	}

	/**
	 * An alarm clock rings: the cover is taken away so the alarm can be seen and stopped.
	 */
	public final void onAlarm() {
		if (running) {
			forceExit();
		}
	}

	/**
	 * Receive Phone state event
	 */
	@Override
	public final void onCallStateChanged(final int ringState) {
		Log.d("cover", "callStatusChange");
		// Only TelephonyManager call-state values act here: ringing hides the cover, idle shows it
		// again and off-hook leaves visibility unchanged. Any other value falls through to default
		// and does nothing.
		switch (ringState) {
		case TelephonyManager.CALL_STATE_IDLE: // 手机电话状态空闲
			Log.d("cover", "CALL_STATE_IDLE");
			if (mainView != null) {
				mainView.setVisibility(View.VISIBLE);
			}
			break;
		case TelephonyManager.CALL_STATE_RINGING:
			Log.d("cover", "CALL_STATE_RINGING");
			// 电话改变状态时 做处理
			if (mainView != null) {
				mainView.setVisibility(View.GONE);
			}
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK: // 开始通话
			Log.d("cover", "CALL_STATE_OFFHOOK");			
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the cover while the phone is idle and hides it during a call.
	 */
	public final void setPhoneIdle(boolean visible) {
		if (mainView != null) {
			mainView.setVisibility( visible ? View.VISIBLE : View.GONE);
		}
	}

	
	/**
	 * 当Cover模式下屏幕转向时
	 * called by TopStatusView when the screen orientation changes.
	 */
	@Override
	public final void onConfigChanged(final boolean isLandscape) {
		Log.d("cover", "onConfigurationChanged");
		// true builds the cover through start(), which has no running check; TopStatusView sends
		// true only once until a false resets it. false tears the cover down via forceExit().
		if (isLandscape) { // fullscreen mode

			start();

		} else { // normal mode
			forceExit();
		}
	}
}
