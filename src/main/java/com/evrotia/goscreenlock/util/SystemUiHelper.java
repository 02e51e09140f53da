/*
 * Hides the navigation bar on devices that report hasSmartBar. The static initializer checks this
 * once, through a reflective Build.hasSmartBar call with a fallback to two fixed device names.
 * Only on such devices does it look up View.setSystemUiVisibility and
 * SYSTEM_UI_FLAG_HIDE_NAVIGATION by reflection. hideNavigationBar then applies that flag to the
 * activity's content view.
 */
package com.evrotia.goscreenlock.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class SystemUiHelper {
    private static final boolean hasSmartBar;
    private static Method setUiVisibilityMethod;
    private static Field hideNavigationFlag;
    
    static {
        hasSmartBar = detectSmartBar();
        if (hasSmartBar) {
            try {
                // A failed lookup leaves this null, which turns hideNavigationBar into a no-op.
                setUiVisibilityMethod = View.class.getMethod("setSystemUiVisibility", int.class); 
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            try {
                hideNavigationFlag = View.class.getField("SYSTEM_UI_FLAG_HIDE_NAVIGATION");
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
    }

    private static boolean detectSmartBar() {
        boolean result = false;
        try {
            Class<?>  buildClass = Class.forName("android.os.Build");
            Method method = buildClass.getMethod("hasSmartBar");
            // Uses the device-reported value when Build has a hasSmartBar method; any exception
            // falls back to the device-name check.
            result = (Boolean)method.invoke(null);
        } catch (Exception e) {
            if (Build.DEVICE.equals("mx2")) {
                result = true;
            } else if (Build.DEVICE.equals("mx3")) {
                result = true;
            }
        }
        return result;
    }
    
    public static void hideNavigationBar(final Activity activity) {
        View contentView = activity.findViewById(android.R.id.content);
        // Every one of these must hold, otherwise the method does nothing.
        if (hasSmartBar && contentView != null && setUiVisibilityMethod != null && hideNavigationFlag != null) {
            try {
                Object[] args = new Object[1];
                try {
                    // If reading the flag fails, args[0] stays null, so the invoke below throws
                    // and the outer catch logs it.
                    args[0] = hideNavigationFlag.get(null);
                } catch (Exception e) {
                }
                setUiVisibilityMethod.invoke(contentView, args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
