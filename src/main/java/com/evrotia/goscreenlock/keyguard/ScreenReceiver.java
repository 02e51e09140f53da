/*
 * Broadcast receiver registered by KeyguardController that maps system and in-app broadcasts onto
 * the controller. Screen-off and launcher-lock broadcasts show the lock screen when the phone is
 * idle. Screen-on and alarm broadcasts go to the lock screen engine. SIM, airplane-mode,
 * device-policy and user-present broadcasts toggle the system keyguard. The launcher-lock path
 * sets the controller's shared resetScheduled flag, which UnlockResetTask clears one second later.
 * Every Exception inside onReceive is caught and logged, so none is thrown out to the system.
 */
package com.evrotia.goscreenlock.keyguard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.evrotia.goscreenlock.service.AlarmIntentActions;
import com.evrotia.goscreenlock.util.DeviceUtils;
import com.evrotia.weixun.settings.LockerSettingsActivity;

final class ScreenReceiver extends BroadcastReceiver {
    
    final KeyguardController controller;

    ScreenReceiver(KeyguardController c) {
        controller = c;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)
                    || "com.evrotia.intent.action.LAUNCHER_LOCK".equals(action)) {
            	// lock screen if phone is not occupied
                if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    // The lock screen is shown only when the idle check passes; otherwise
                    // screen-off is ignored.
                    if (DeviceUtils.isPhoneIdle(context)) {
                        controller.showLockScreen(context);    
                    }
                } else {
                    if (DeviceUtils.isPhoneIdle(context)) {
                        controller.showLockScreen(context);                    
                    }
                
                    // The flag allows at most one pending reset: repeated launcher-lock broadcasts
                    // within that second start no further threads.
                    if (!controller.resetScheduled) {
                    	// clear the lock flags after 1s
                    	controller.resetScheduled = true;
                        new Thread(new UnlockResetTask(this)).start();
                    }
                }
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                // Screen-on is forwarded only while an engine exists and is shown, together with
                // the current idle state.
                if (controller.lockScreenManager != null && controller.lockScreenManager.isShown()) {
                    controller.lockScreenManager.onScreenOn();
                    controller.lockScreenManager.setPhoneIdle(DeviceUtils.isPhoneIdle(KeyguardController.appContext));
                }
                
            } else if ("android.intent.action.SIM_STATE_CHANGED".equals(action)) {
                // Only an extra equal to "READY" disables the keyguard, and without force, so a
                // showing keyguard stays.
                String state = intent.getStringExtra("ss");
                if (state != null && "READY".equals(state)) {
                    controller.disableKeyguard(false);
                }
                TelephonyManager tm = (TelephonyManager) KeyguardController.appContext
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // Whatever the extra said, a SIM that now needs a PIN or PUK forces the keyguard
                // back on; this runs after the disable above, so reenable wins.
                int simState = tm.getSimState();
                switch (simState) {
                    case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                    case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                        controller.reenableKeyguard(true);
                        break;
                }
            } else if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(action)) {
                // A missing extra defaults to false, which is handled as airplane mode switched
                // off and forces the keyguard back on.
                boolean state = intent.getBooleanExtra("state", false);
                if (!state) // disable airplane mode
                {
                    controller.reenableKeyguard(true);
                }
            } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // nothing to do
            } else if (action.equals("ejnews.intent.action.AUTO_UPLOAD")) {
                // nothing to do
            } else if ("android.app.action.DEVICE_POLICY_MANAGER_STATE_CHANGED"
                    .equals(action)) {
                // Both calls are unforced: while the keyguard is showing neither acts, and
                // otherwise the keyguard ends disabled.
                controller.reenableKeyguard(false);
                controller.disableKeyguard(false);
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            	// Same unforced reenable-then-disable pair as for the policy change, applied when
            	// the user dismisses the keyguard.
            	controller.reenableKeyguard(false);
                controller.disableKeyguard(false);
            } else if ("open_nitify_memory_setting".equals(action)) {
                Intent i = new Intent(KeyguardController.appContext,
						LockerSettingsActivity.class);
				// The extra marks this launch for the settings screen; CLEAR_TOP reuses an
				// existing instance on top of the stack.
				i.putExtra("NO_LOCKHOME_VIEW", "NO_LOCKHOME_VIEW");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				KeyguardController.appContext.startActivity(i);
            } else {
                // Any other action is compared against the alarm list; a match is forwarded to the
                // engine if one exists and handling stops.
                for (int i = 0; i < AlarmIntentActions.alarmActions.length; i++) {
                    if (action.equals(AlarmIntentActions.alarmActions[i])) {
                        if (controller.lockScreenManager != null) {
                            controller.lockScreenManager.onAlarm();
                        }
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
