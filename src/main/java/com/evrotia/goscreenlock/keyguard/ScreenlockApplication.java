/*
 * Application entry point that sets up the lock screen before other features. It publishes itself
 * as the controller's context, loads lock screen settings, starts the delayed crash reporter and,
 * when locking is enabled, starts the keyguard service. Content requests, sharing, scheduling,
 * upload and push are set up after that. setAppContext has to come first because the start command
 * builds intents from that static context. Failures to load or save settings are logged and do not
 * stop start-up or termination.
 */
package com.evrotia.goscreenlock.keyguard;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.evrotia.weixun.http.request2.StatisticsManager;
import com.evrotia.base.common.init.AppInitializer;
import com.evrotia.go.push.PushInitializer;
import com.evrotia.goscreenlock.util.DeviceUtils;
import com.evrotia.goscreenlock.util.GOMemPrintService;
import com.evrotia.weixun.http.request2.ArticleRequestManager;
import com.evrotia.weixun.http.request.RequestScheduler;
import com.evrotia.weixun.settings.prefs.LockerSettings;

import java.io.File;
import java.io.IOException;

/**
 * Description: Screenlock Application
 */
public class ScreenlockApplication extends Application
{
	private BroadcastReceiver receiver = null;

	/**
	 * Initialization work of lock screen.
	 */
	public void onCreate()
	{
		super.onCreate();
		KeyguardController.setAppContext(this);
		try
		{
			LockScreenSettings.getInstance().initialize(this);
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
		new CrashReportThread(this).start();

		// 进程监控
		try
		{
			String printPath = Environment.getExternalStorageDirectory()
					+ "/golockerprint.txt";
			File pf = new File(printPath);
			// The memory print service starts only when a marker file exists at the root of
			// external storage; storage errors are logged.
			if (pf.exists())
			{
				GOMemPrintService.startMemPrintService();
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// LockerSettings has to be initialised before isUseLock is read on the next line.
		LockerSettings.init(getApplicationContext());
		
		// 如果开启锁屏服务，则启动锁屏
		if (LockerSettings.getInstance().isUseLock()) {
			// Command 0 with arg1 0 and a null arg2 starts the service without forcing and without
			// showing the lock screen.
			KeyguardController.getInstance().handleCommand(0, 0, null);
		}
		
		ArticleRequestManager.init(getApplicationContext());
		// The share helpers are ready before any screen, such as a detail opened from a push.
		AppInitializer.init(getApplicationContext());
		// The scheduler is set up before it is started, with the same application context for both
		// calls.
		RequestScheduler.getInstance(getApplicationContext()).setUp(getApplicationContext());
		RequestScheduler.getInstance(getApplicationContext()).start(getApplicationContext());

		DeviceUtils.scheduleUpload(getApplicationContext());
		
        Context appContext = getApplicationContext();
        StatisticsManager.getGoId(getApplicationContext());
        PushInitializer.init(appContext);
        Log.i("ZSR", "goid:" + StatisticsManager.getGoId(getApplicationContext()));
	}

	@Override
	public void onTerminate()
	{
		try
		{
			// Settings are written back on terminate; a failure is logged and termination
			// still proceeds.
			LockScreenSettings.getInstance().saveToPrefs(this);
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
		super.onTerminate();
	}
}
