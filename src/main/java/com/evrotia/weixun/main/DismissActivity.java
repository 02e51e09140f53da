/*
 * Short-lived activity that is shown over the keyguard and asks the system to dismiss it. It
 * matches the window's system UI to the lock screen's full-screen setting and soft-key mode, then
 * finishes on the first window focus change.
 */
package com.evrotia.weixun.main;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evrotia.goscreenlock.engine.EngineConstants;
import com.evrotia.goscreenlock.keyguard.LockScreenSettings;
import com.evrotia.goscreenlock.theme.ThemeInfo;
import com.evrotia.goscreenlock.util.DeviceFlags;

/**
 * 关闭锁屏的Activity
 */
public class DismissActivity extends Activity {

	/**
	 * Holds the lock screen full-screen setting read in onCreate, which selects the window style.
	 */
	private boolean locked = false;
	private ThemeInfo theme = null;
	/**
	 * Copied from EngineConstants.statusMode when the activity is created. A positive value on a
	 * device with soft keys selects the translucent immersive layout.
	 */
	private int uiMode = EngineConstants.statusMode ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This flag is set before super.onCreate, ahead of the other window setup.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		super.onCreate(savedInstanceState);
		
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		winParams.flags |= (WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | 
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		win.setAttributes(winParams);
		Log.d("cover", "dismissActivity oncreate");
		locked = LockScreenSettings.getInstance().getFullScreen();
		// requestWindowFeature must run before any content is added, and this activity never sets
		// content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if(locked){
			// Full-screen with soft keys: the layout extends under both bars, and sticky immersive
			// mode lets swiped-in bars hide again.
			if(DeviceFlags.hasSoftKeys && uiMode > 0){
				this.getWindow().getDecorView().setSystemUiVisibility(
								View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
								| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_FULLSCREEN );
				this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			}else{
				// Without soft keys or a positive mode, only the status bar is hidden.
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		}else{
			if(DeviceFlags.hasSoftKeys && uiMode > 0){
				// Not full-screen with soft keys: a stable layout under the navigation bar, using
				// non-sticky immersive mode.
				this.getWindow().getDecorView().setSystemUiVisibility(
								View.SYSTEM_UI_FLAG_LAYOUT_STABLE
								| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_IMMERSIVE );
				this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
					
			}else{
				// This keeps the status bar visible.
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			}
		}
		
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The activity finishes on any focus change, whether focus is gained or lost.
		this.finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// DeviceFlags.exitOnBack chooses between finishing directly and the default back handling.
		if (DeviceFlags.exitOnBack) {
			finish();
		} else {
			super.onBackPressed();
		}
	}
	
}
