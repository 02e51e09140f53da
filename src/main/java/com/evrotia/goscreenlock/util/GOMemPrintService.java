/*
 * A service that shows a small, non-focusable overlay TextView in the top-left corner of the
 * screen. onCreate adds the overlay, looks up ActivityManager.getProcessMemoryInfo by reflection
 * for this process's pid, and starts a background HandlerThread for MemPrintHandler. onStart then
 * schedules MemPrintTask on a Timer. getMemoryInfo returns this process's Debug.MemoryInfo, or
 * null when the reflective setup failed. onDestroy stops the looper, the timer and the overlay.
 */
package com.evrotia.goscreenlock.util;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Debug;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.evrotia.goscreenlock.keyguard.KeyguardController;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

public class GOMemPrintService extends Service {
	TextView floatingView = null;
	WindowManager windowManager = null;
	Context context = null;
	private Timer timer = null;
	private TimerTask timerTask = null;

	MemPrintHandler monitorHandler = null;

	private Looper looper = null;

	String label = "";
	RectF rect = null;
	Paint paint = null;

	/**
	 * Used as both the first delay and the period of the timer, in milliseconds.
	 */
	private static int printIntervalMs = 1000;
	
	private Method memInfoMethod = null;
	private int[] pidArray = null;
	ActivityManager am = null;
	int savedValue1 = 0;
	int savedValue2 = 0;
	int savedValue3 = 0;
	

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		// The null check stops repeated startService calls from scheduling a second timer.
		if (timer == null) {
			timer = new Timer();
			timerTask = new MemPrintTask(this);
			timer.schedule(timerTask, printIntervalMs, printIntervalMs);
		}

	}
	

	final Debug.MemoryInfo getMemoryInfo() {
		Debug.MemoryInfo memInfo = null;
		if (memInfoMethod != null) {
			try {
				Object obj = memInfoMethod.invoke(am,
						new Object[] { pidArray });
				// Only one pid is queried, so the first array entry belongs to this process. Any
				// failure leaves the result null.
				memInfo = ((Debug.MemoryInfo[]) obj)[0];
			} catch (Exception e) {}
		}
		return memInfo;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Depends on KeyguardController.appContext being set before the service is created.
		context = KeyguardController.appContext;

		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		floatingView = new MemPrintView(this, context);

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		// TYPE_PHONE places the overlay above apps, and FLAG_NOT_FOCUSABLE lets key input go to
		// the windows behind it.
		lp.type = WindowManager.LayoutParams.TYPE_PHONE;
		lp.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		lp.gravity = Gravity.LEFT | Gravity.TOP;
		lp.x = 0;
		lp.y = 0;
		// A fixed strip 350 pixels wide and 25 pixels high.
		lp.width = 350;
		lp.height = 25;

		floatingView.setText("");
		windowManager.addView(floatingView, lp);
		
		try {
			am = (ActivityManager)KeyguardController.appContext
			           .getSystemService(Context.ACTIVITY_SERVICE);
			pidArray = new int[] { android.os.Process.myPid() };
			Class amClass = Class.forName("android.app.ActivityManager");
			// If this lookup fails, memInfoMethod stays null and getMemoryInfo returns null.
			memInfoMethod = amClass.getDeclaredMethod("getProcessMemoryInfo", int[].class);
		} catch(Exception e) {
			
		}

		HandlerThread looperThread = new HandlerThread("mem_print",
				Process.THREAD_PRIORITY_BACKGROUND);
		looperThread.start();
		looper = looperThread.getLooper();

		monitorHandler = new MemPrintHandler(this, looper);
		
		rect = new RectF();
		paint = new Paint();
		paint.setColor(Color.RED);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Quitting the looper ends the mem_print background thread.
		looper.quit();
		timerTask.cancel();
		timer.cancel();
		windowManager.removeView(floatingView);
	}

	/**
	 * Static entry point: startService creates the service if needed and then delivers onStart.
	 */
	public static void startMemPrintService() {
		Context context = KeyguardController.appContext;
		Intent intent = new Intent(context, GOMemPrintService.class);
		context.startService(intent);
	}
}
