/*
 * Static flags that decide whether the lock screen is relaunched after a phone call.
 * armCallPending marks a call while the lock is enabled and interception is on. resetAfterCall
 * relaunches the lock screen once the phone is not ringing and a mark is pending, then clears the
 * flags. suppressNextUnlock and disableInterception drop any pending mark.
 */
package com.evrotia.goscreenlock.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.evrotia.goscreenlock.engine.EngineDisplay;

public final class ScreenInterceptHelper {
    private static boolean callPending = false;
    private static boolean suppressed = false;
    // 拦截开关
    private static boolean disabled = false;

    // 来电不再响铃且有待处理标记时重新启动锁屏
    public static void resetAfterCall(final Context context) {
        if (EngineDisplay.isLockEnabled) {
            int callState = ((TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE)).getCallState();
            // Any state other than ringing, idle or off-hook, allows the relaunch.
            if (callState != TelephonyManager.CALL_STATE_RINGING && callPending) {
                DeviceUtils.launchLockScreen(context.getApplicationContext());
            }
        }

        // Both flags are cleared whether or not the lock screen was launched.
        callPending = false;
        suppressed = false;
    }

    public static void suppressNextUnlock() {
        suppressed = true;
        callPending = false;
    }

    public static void enableInterception() {
        disabled = false;
    }

    public static void armCallPending() {
        if (EngineDisplay.isLockEnabled) {
            callPending = true;
        }
        // 如果拦截功能关闭则不执行
        if (disabled) {
            // Clearing after arming means a disabled switch wins even while the lock is enabled.
            callPending = false;
        }
    }

    public static void disableInterception() {
        disabled = true;
        callPending = false;
    }
}
