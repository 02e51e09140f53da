/*
 * Singleton that turns integer commands from other modules into keyguard actions: starting or
 * stopping the keyguard service, registering broadcast receivers, showing the lock screen,
 * unlocking, launching apps and toggling the system keyguard. setAppContext must run before any
 * command, because every path builds intents or looks up services from the static context, and
 * ScreenlockApplication sets it in onCreate. The registered ScreenReceiver calls back into
 * showLockScreen, disableKeyguard and reenableKeyguard, and reads and writes the lockScreenManager
 * and flag fields this class shares with it. The keyguard manager and lock are created lazily on
 * first use, and the stop command drops them so a later call recreates them.
 */
package com.evrotia.goscreenlock.keyguard;

import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;

import com.evrotia.goscreenlock.engine.EngineConstants;
import com.evrotia.goscreenlock.engine.EngineDisplay;
import com.evrotia.goscreenlock.engine.LockCommand;
import com.evrotia.goscreenlock.monitor.MonitorManager;
import com.evrotia.goscreenlock.service.AlarmIntentActions;
import com.evrotia.goscreenlock.service.EseeKeyguardService;
import com.evrotia.goscreenlock.util.ScreenlockIntents;
import com.evrotia.goscreenlock.util.SoundPlayer;
import com.evrotia.weixun.main.DismissActivity;
import com.evrotia.weixun.settings.prefs.LockerSettings;

/**
 * Description: Control of the keyguard, work as a reciever for commands(handleCommand).
 */
public final class KeyguardController {

    /**
     * Lazily created by getInstance; never reset, so every caller shares one controller for the
     * life of the process.
     */
    private static KeyguardController instance = null;
    /**
     * Application context read statically here, by ScreenReceiver and by launchLauncherActivity;
     * it stays null until setAppContext runs, and any command issued before then fails.
     */
    public static Context appContext = null;
    /**
     * Non-null only between registration and the stop command; registerReceivers treats a non-null
     * value as already registered and skips a second registration.
     */
    private BroadcastReceiver screenReceiver = null;
    /**
     * Made from keyguardManager with the package name as tag and reused afterwards, so disable and
     * reenable calls act on the same lock object.
     */
    private KeyguardManager.KeyguardLock keyguardLock = null;
    private KeyguardManager keyguardManager = null;
    /**
     * Replaced on each showLockScreen call and acquired with a timeout, so it is never released
     * explicitly.
     */
    private PowerManager.WakeLock wakeLock = null;
    private MonitorManager screenMonitor = null;
    private boolean lockEnabled = true;
    /**
     * Lock screen engine, created on the first showLockScreen and kept afterwards; package-private
     * so ScreenReceiver can forward screen-on and alarm events while it is non-null.
     */
    EngineConstants lockScreenManager = null;
    
    // Cleared one second after a lock request.
    boolean pendingLock = false;
    
    // Set while the clearing of the lock flags is scheduled.
    boolean resetScheduled = false;

    /**
     * The private construction for singleton.
     */
    private KeyguardController() {
    }

    /**
     * Set Application Context used by the controller.
     * @param context
     */
    public static void setAppContext(Context context) {
        appContext = context;
    }
    /**
     * Create and return a GO Screen Lock Instance.
     * @return an existed or newly created GO Screen Lock instance.
     */
    public synchronized static KeyguardController getInstance() {
        // The synchronized method keeps two threads from each creating a controller on the first
        // call.
        if (instance == null) {
            instance = new KeyguardController();
        }
        return instance;
    }

    /**
     * Handle request from other modules.
     * @param what an integer value indicating controlling function:
     * <ul>0: start the keyguard service</ul>
     * <ul>1: stop the keyguard service</ul>
     * <ul>2: register the screen receivers</ul>
     * <ul>4: stop</ul>
     * <ul>5: unlock</ul>
     * <ul>6: start the screen monitor</ul>
     * <ul>7: launch an app</ul>
     * <ul>8: disable the keyguard</ul>
     * @param arg1
     * @param arg2
     * @return
     */
    public Object handleCommand(int what, int arg1, Object arg2) {
        // No branch assigns a result, so every command returns null.
        Object obj = null;
        switch (what) {
            case 0:
            	// 如果开启了锁屏则进入锁屏模式
            	if (LockerSettings.getInstance().isUseLock()) {
	                try {
	                	// arg1: if it is 1, force to disable keyguard
	                	Intent i = new Intent(appContext, EseeKeyguardService.class);
	                	i.putExtra("IS_FORCE_DISABLE_KEYGUARD", arg1 == 1);
	                    appContext.startService(i);
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
            	}

                // This check is independent of the setting above: a Boolean true shows the lock
                // screen even when the service was not started, while null, false or any other
                // type skips it.
                if (arg2 != null && (arg2 instanceof Boolean) && (Boolean) arg2) {
                    showLockScreen(appContext);
                }
                break;
            case 1:
                // Stop failures are logged and the command still completes.
                try {
                    Intent stopIntent = new Intent(appContext, EseeKeyguardService.class);
                    appContext.stopService(stopIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                registerReceivers();
                break;
            // Tear-down order matters: sound is released first, then the monitors are stopped and
            // the display state reset, then the keyguard is reenabled, and only then are the
            // receiver and all system handles dropped, so a later start rebuilds them from
            // scratch.
            case 4: 
                SoundPlayer.getInstance().release();
                releaseScreenMonitor();
                // The keyguard is forced back on while keyguardLock still holds the object that
                // disabled it, before that field is cleared below.
                reenableKeyguard(true);
                try {
                    if (screenReceiver != null) {
                        // Unregistering a receiver the system no longer holds throws; the catch
                        // logs it and the fields are still cleared.
                        appContext.unregisterReceiver(screenReceiver);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                screenReceiver = null;
                keyguardLock = null;
                keyguardManager = null;
                wakeLock = null;
                screenMonitor = null;
                break;
            case 5:
                // A LockCommand in arg2 supplies the sound; with a null arg2 the default sound is
                // used and the unlock still runs.
                LockCommand unlockCmd = null;
                String lockScreenSound = null;
                if (arg2 != null) {
                    unlockCmd = (LockCommand) arg2;
                    lockScreenSound = unlockCmd.sound;
                    // A command of type 6 ends the unlock here, with no sound and no keyguard
                    // toggle.
                    if (unlockCmd.type == 6) {
                        break;
                    }
                }

                // The sound plays only when the unlock-sound setting is on and the custom on-ring
                // type is non-zero; sound type 1 is passed with the command's sound, which may be
                // null.
                if (LockerSettings.getInstance() != null
                        && LockerSettings.getInstance().isOpenUnlockerSound()
                        && LockScreenSettings.getInstance().getCustomOnRingType() != 0) {
                    SoundPlayer.getInstance().playKeySoundAsync(appContext,
                            1, lockScreenSound);
                }
                
                // The keyguard toggle runs on a separate thread after a short delay, so this
                // command returns at once.
                new KeyguardUnlockThread(this).start();
                break;
            case 6:

                startScreenMonitor();
                break;
            case 7:
                // arg2 must be a LockCommand, and its type selects the launch: 0 by a built-in
                // name, 1 by class and package, 2 by an intent URI in target, 4 and 5 by a
                // prepared intent, 7 by a pending intent; other types do nothing.
                LockCommand cmd = (LockCommand) arg2;
                if (cmd.type == 0) {
                    // built-in apps
                    if (cmd.name.equals("phone")) {
                        ScreenlockIntents.openPhone(appContext);
                    } else if (cmd.name.equals("sms")) {
                        // The system SMS app is used when configured; otherwise the component
                        // saved in default preferences is launched, and nothing happens if either
                        // saved name is empty.
                        if (LockScreenSettings.getInstance().getSysSms()) {
                            ScreenlockIntents.openSms(appContext);
                        } else {
                            // Launch the sms app chosen in settings
                            SharedPreferences prefs = PreferenceManager
                                    .getDefaultSharedPreferences(appContext);
                            String clsn = prefs.getString("set_sms_classname", "");
                            String pkgn = prefs.getString("set_sms_pkgname", "");
                            if (!clsn.equals("") && !pkgn.equals("")) {
                                launchLauncherActivity(clsn, pkgn);
                            }
                        }
                    } else if (cmd.name.equals("camera")) {
                        Intent intent = new Intent();
                        // Launches the still-image camera action; NEW_TASK is needed because the
                        // start comes from an application context, and a missing camera app is
                        // only logged.
                        intent.setAction(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        try {
                            appContext.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (cmd.name.equals("browser")) {
                        ScreenlockIntents.openBrowser(appContext, null);
                    } else if (cmd.name.indexOf("http") == 0) {
                        ScreenlockIntents.openBrowser(appContext, cmd.name);
                    } else if (cmd.name.equals("picture")) {
                        ScreenlockIntents.openPicture(appContext);
                    } else if (cmd.name.equals("music")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Appending a null segment to the internal audio URI and typing it as mp3
                        // opens a music viewer; failures are only logged.
                        intent.setDataAndType(Uri.withAppendedPath(
                                MediaStore.Audio.Media.INTERNAL_CONTENT_URI, null), "audio/mp3");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            appContext.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (cmd.name.equals("godial")) {
                        Intent intent = new Intent();
                        // If this fixed external component cannot be started, the platform phone
                        // app opens instead.
                        intent.setClassName("com.jbapps.contactpro", "com.jbapps.contactpro.ui.MainEntry");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            appContext.startActivity(intent);
                        } catch (Exception e) {
                            ScreenlockIntents.openPhone(appContext);
                        }
                    } else if (cmd.name.equals("gosms")) {
                        Intent intent = new Intent();
                        // Falls back to the platform SMS app when this fixed component cannot be
                        // started.
                        intent.setClassName("com.jb.gosms", "com.jb.gosms.ui.mainscreen.GoSmsMainActivity");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            appContext.startActivity(intent);
                        } catch (Exception e) {
                            ScreenlockIntents.openSms(appContext);
                        }
                    } else if (cmd.name.equals("golauncher")) {
                        Intent intent = new Intent();
                        // A failure to start this fixed component is only logged, with no
                        // fallback.
                        intent.setClassName("com.gau.go.launcherex",
                                "com.evrotia.ggheart.apps.desks.diy.GoLauncher");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            appContext.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (cmd.type == 1) {
                    // launchLauncherActivity takes the class name first and the package second,
                    // matching the order of the command's fields here.
                    launchLauncherActivity(cmd.target, cmd.packageName);
                } else if (cmd.type == 2) {
                    // target holds an intent URI
                    try {
                        // The target string is parsed into an intent; a malformed URI throws and
                        // is logged, and nothing is launched.
                        Intent intent = Intent.getIntent(cmd.target);
                        if (intent != null) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            appContext.startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (cmd.type == 4){
                    if (cmd.intent != null) {
                        try {
                            // The command's own intent object is changed in place: its flags are
                            // replaced with NEW_TASK only.
                            cmd.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            appContext.startActivity(cmd.intent);
                        } catch (ActivityNotFoundException e) {
                            // Do nothing here.
                        }
                    }
                } else if (cmd.type == 5){
                	
                    if (cmd.intent != null) {
                        try {
                            cmd.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            appContext.startActivity(cmd.intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (cmd.type == 7){
                    if(cmd.pendingIntent != null){
                        try {
                            // Sending runs whatever the pending intent targets; cancelled or
                            // failing intents are logged.
                            cmd.pendingIntent.send();
                        } catch (PendingIntent.CanceledException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 8:
                // arg1 equal to 1 forces the disable even while the keyguard is showing; any other
                // value disables only when it is not.
                disableKeyguard(arg1 == 1);
                break;
                
        }
        return obj;
    }
    
    /**
     * If new Broadcasts were arrived, the receiver will handle it and use the methods
     * defined in the KeyguardController.
     */
    private void registerReceivers() {
        // The receiver is created and registered once; later calls reuse it.
        boolean registered = screenReceiver != null;
        if (!registered) {
            screenReceiver = new ScreenReceiver(this);
        }

        // The filter is rebuilt on every call but used only for the first registration.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);

        filter.addAction(Intent.ACTION_SCREEN_ON);
        
        filter.addAction("com.evrotia.intent.action.LAUNCHER_LOCK");
        filter.addAction("android.intent.action.SIM_STATE_CHANGED");
        filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        // This in-app action makes the receiver open the settings screen.
        filter.addAction("open_nitify_memory_setting");

        // listen for device policy manager activation state changes
        filter.addAction("android.app.action.DEVICE_POLICY_MANAGER_STATE_CHANGED");
        
        // unlock receiver
        filter.addAction(Intent.ACTION_USER_PRESENT);

        // listen for alarm actions
        for (int i = 0; i < AlarmIntentActions.alarmActions.length; i++) {
            filter.addAction(AlarmIntentActions.alarmActions[i]);
        }
        if (!registered) {
            appContext.registerReceiver(screenReceiver, filter);
        }

        // The monitor restarts on every call, including when the receiver was already registered.
        startScreenMonitor();

        SoundPlayer.getInstance().init(appContext);
    }

    /**
     * Show lock screen.
     * @param ctx
     */
    void showLockScreen(Context ctx) {
        // A new partial wake lock keeps the CPU running while the lock screen is built; the 8000
        // ms timeout releases it automatically.
        wakeLock = ((PowerManager) appContext.getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "goscreenlock WakeLock");
        wakeLock.acquire(8000L);
        // The start-up path runs only when no lock screen is currently shown; an already shown
        // screen only gets the refresh below.
        if (lockScreenManager == null ||
        		(lockScreenManager != null && !lockScreenManager.isShown())) 
        {
            // start a blank activity before the lock screen is shown
            Intent homeIntent = new Intent();
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
            homeIntent.setClass(ctx, DismissActivity.class);
            // ctx may be the receiver's context, so NEW_TASK is set above; NO_HISTORY keeps this
            // activity out of the back stack.
            ctx.startActivity(homeIntent);
            
            
        	Log.d("cover", "initNewManager");
        	if(lockScreenManager == null) {
        		Log.d("cover", "initNewManager  mNewLockScreenManager == null");
				lockScreenManager = new EngineConstants(appContext);
			}
			
			// Locks when the display is not yet marked as locked; otherwise the existing lock view
			// is refreshed.
			if (!EngineDisplay.displayLocked) {
				Log.d("cover", "initNewManager  if (!MobileState.sIsLocked) ");
				lockScreenManager.lock();
			} else {
				Log.d("cover", "initNewManager  if (!MobileState.sIsLocked)  else ");
				lockScreenManager.refresh();
			}
			// The lock sound uses type 0 with no custom sound, and plays only when the custom
			// off-ring type is non-zero.
			if (LockScreenSettings.getInstance().getCustomOffRingType() != 0) {
	            SoundPlayer.getInstance().playKeySoundAsync(appContext,
	                    0, null);
	        }
        }
        
        // Runs on both paths, so a screen that has just locked and reports itself shown is
        // refreshed once more.
        if(lockScreenManager != null && lockScreenManager.isShown()) {
        	lockScreenManager.refresh();
        }
    }

    /**
     * Disable the keyguard.
     * @param force if force is true, it will disable keyguard even while it is locked,
     *    otherwise it will disable keyguard only when it is not in locked state.
     */
    synchronized void disableKeyguard(boolean force) {
        // Synchronized together with reenableKeyguard so that the lazy creation and the toggles
        // from the unlock thread and from the receiver never interleave.
        try {
            if (keyguardManager == null) {
                keyguardManager = (KeyguardManager) appContext.getSystemService(Context.KEYGUARD_SERVICE);
            }
            if (keyguardLock == null) {
                keyguardLock = keyguardManager.newKeyguardLock(appContext.getPackageName());
            }
            // inKeyguardRestrictedInputMode is true while the keyguard is showing; in that case
            // only a forced call disables it. Any failure, such as a null context, is logged.
            if (!keyguardManager.inKeyguardRestrictedInputMode()) {
            	// keyguard is not locked
                keyguardLock.disableKeyguard();
            } else {
                if (force) {
                    keyguardLock.disableKeyguard();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-enable the keyguard.
     * @param force if force is true, it will enable keyguard even while it is locked,
     *    otherwise it will enable keyguard only when it is not in locked state.
     */
    synchronized void reenableKeyguard(boolean force) {
        // Mirrors disableKeyguard: without force, nothing happens while the keyguard is showing;
        // with force, the lock is always reenabled.
        try {
            if (keyguardManager == null) {
                keyguardManager = (KeyguardManager) appContext.getSystemService(Context.KEYGUARD_SERVICE);
            }
            if (keyguardLock == null) {
                keyguardLock = keyguardManager.newKeyguardLock(appContext.getPackageName());
            }
            if (!keyguardManager.inKeyguardRestrictedInputMode()) {
                keyguardLock.reenableKeyguard();
            } else {
                if (force) {
                    keyguardLock.reenableKeyguard();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Start to listen phone state changed.
     */
    private void startScreenMonitor() {
        // The previous monitor is released first, which also resets EngineDisplay, so repeated
        // calls leave only the newly created monitor running.
        if (screenMonitor != null) {
            releaseScreenMonitor();
        }

        screenMonitor = new MonitorManager(appContext);
        screenMonitor.startMonitor(1);
        screenMonitor.startMonitor(0);
        screenMonitor.startMonitor(2);  
        screenMonitor.startMonitor(3);
    }

    /**
     * Stop to listen phone state changed.
     */
    private void releaseScreenMonitor() {
        if (screenMonitor != null) {
            screenMonitor.release();
        }
        screenMonitor = null;
        // EngineDisplay is reset even when no monitor existed.
        EngineDisplay.reset();
    }

    /**
     * Launch an activity by its class and package name.
     * 
     * @param className
     * @param pkgName
     */
    private static void launchLauncherActivity(String className, String pkgName) {
        // Builds an explicit MAIN/LAUNCHER intent so the app opens as if from the home screen;
        // RESET_TASK_IF_NEEDED brings an existing task back to its root, and a missing component
        // is only logged.
        ComponentName com = new ComponentName(pkgName, className);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(com);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        try {
            appContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
