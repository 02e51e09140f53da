/*
 * Static store of display measurements that initDensity fills in: density, scaled density, dpi,
 * window size from DisplayMetrics, the real display size read by reflection on Display, the status
 * bar height from an internal dimension, and the touch slop. Other code reads the public fields
 * directly. getScreenHeight and getBottomInset choose between real and window values according to
 * DeviceCompat.hasKitKat. All values are snapshots from the last initDensity call and keep their
 * defaults until it runs. Two bitmap helpers, one that scales a bitmap and one that passes it to a
 * stackblur helper, are included.
 */
package com.evrotia.goscreenlock.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.evrotia.common.device.DeviceCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class DisplayUtils {
    /**
     * Stays 1.0 until initDensity runs, so dpToPx returns dp unchanged before then.
     */
    public static float density = 1.0f; // 像素密度
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    private static int realWidth;
    private static int realHeight;
    private static int widthInset;
    private static int heightInset;
    public static float scaledDensity;
    public static int densityDpi;
    
    public static int statusBarHeight = 0;
    public static int navigationBarHeight = 0;
    
    public static int orientation;
    /**
     * A fallback of 15 used until it is replaced by ViewConfiguration's scaled touch slop.
     */
    public static int touchSlop = 15;
    private static Class displayClass = null;
    private static Method realSizeMethod = null;
    private static Method realHeightMethod = null;
    
    public static float xPixelsPerInch = -1;
    public static float yPixelsPerInch = -1;
    
    /**
     * Multiplies the value by the density, rounded to the nearest int.
     * 
     * @param dp
     *            The value to scale.
     * @return The scaled value.
     */
    public static int dpToPx(final float dp) {
        // Multiplies by density: with density 2.0, 10 gives 20.
        return (int) ((dp * density) + 0.5f);
    }
    
    /*
     * 初始化像素密度等参数
     */
    public static void initDensity(final Context context) {
        if (context != null && context.getResources() != null) {
            final DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // 获取像素密度
            density = dm.density;
            scaledDensity = dm.scaledDensity;
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            densityDpi = dm.densityDpi;
            
            if (DeviceCompat.needsAdaptation()) {
                // Example: a real height of 1920 and a window height of 1794 give a
                // navigationBarHeight of 126; this is computed only when needsAdaptation is true.
                navigationBarHeight = getRealHeight(context) - screenHeight;
            }
            
            // readStatusBarHeight catches its own Exceptions; this block catches Errors from
            // either call, logs them and lets the real-size step still run.
            try {
                ViewConfiguration config = ViewConfiguration.get(context);
                if (config != null) {
                    touchSlop = config.getScaledTouchSlop();
                }
                readStatusBarHeight(context);
            } catch (Error e) {
                Log.i("DrawUtils", "resetDensity has error" + e.getMessage());
            }
        }
        if (context != null) {
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            try {
                if (displayClass == null) {
                    displayClass = Class.forName("android.view.Display");
                }
                Point point = new Point();
                // getRealSize is looked up by reflection on every call and fills the point with
                // the full display size.
                Method mtd = displayClass.getMethod("getRealSize", Point.class);
                mtd.invoke(display, point);
                
                realWidth = point.x;
                realHeight = point.y;
                // The insets are real size minus window size, for example 1920 − 1794 = 126 for
                // height.
                widthInset = point.x - screenWidth;
                heightInset = point.y - screenHeight;
                
            } catch (Exception e) {
                // On failure, the real size falls back to the window size and heightInset to 0,
                // while widthInset keeps any earlier value.
                realWidth = screenWidth;
                realHeight = screenHeight;
                heightInset = 0;
            }
        }
        // The value is 1 when the real width exceeds the window width and 2 otherwise; with a null
        // context it compares values left from earlier calls or zeros.
        orientation = realWidth > screenWidth ? 1 : 2;
    }

    /**
     * Any reflection failure, or a zero result, falls back to screenHeight, which makes
     * navigationBarHeight 0 in initDensity; screenHeight must already be set before this is
     * called.
     */
    private static int getRealHeight(Context context) {
        int h = 0;
        if (context != null) {
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            try {
                if (displayClass == null) {
                    displayClass = Class.forName("android.view.Display");
                }
                if (realHeightMethod == null) {
                    realHeightMethod = displayClass.getMethod("getRealHeight");
                }
                h = (Integer) realHeightMethod.invoke(display);
            } catch (Exception e) {
                h = 0;
            }
        }
        if (h == 0) {
            h = screenHeight;
        }
        return h;
    }
    
    private static int readStatusBarHeight(Context context) {
        int statusHeight = 0;
        try {
            // Reads the resource id of status_bar_height from the internal R$dimen class by
            // reflection, then resolves it to pixels. On any failure, statusBarHeight keeps its
            // previous value. initDensity ignores the return value.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusHeight = context.getResources().getDimensionPixelSize(x);
            statusBarHeight = statusHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return statusHeight;
    }
    
    /**
     * Hands the bitmap to the stackblur helper object and returns what a() gives; when fileName is
     * non-null, it also calls a(fileName). An OutOfMemoryError requests a garbage collection, and
     * it, like any Exception, yields null.
     */
    public static Bitmap blurBitmap(Bitmap bitmap, String fileName) {
        try {
            com.enrique.stackblur.b stackBlur = new com.enrique.stackblur.b(bitmap);
            Bitmap blurBitmap = stackBlur.a();
            if (fileName != null)
                stackBlur.a(fileName);
            return blurBitmap;
        } catch (OutOfMemoryError e1) {
            System.gc();
        } catch (Exception e) {
        }
        return null;
    }
    
    public static int getScreenHeight() {
        // Returns the reflected real height when DeviceCompat.hasKitKat is set, otherwise the
        // window height.
        return DeviceCompat.hasKitKat ? realHeight : screenHeight;
    }
    
    public static int getBottomInset() {
        return DeviceCompat.hasKitKat ? heightInset : 0;
    }
    
    /**
     * Scales down keeping the aspect ratio: a 1080x1920 bitmap scaled to width 540 becomes
     * 540x960, and the source is recycled, so the caller must use only the returned bitmap. A
     * source no wider than width is returned as is; any error returns null.
     */
    public static Bitmap scaleBitmapToWidth(Bitmap src, int width) {
        Bitmap dst = null;
        try {
            if (src == null) {
                return null;
            } else if (src.getWidth() > width) {
                final int targetHeight = src.getHeight() * width / src.getWidth();
                dst = Bitmap.createScaledBitmap(src, width, targetHeight, true);
                src.recycle();
            } else {
                dst = src;
            }
        } catch (OutOfMemoryError e2) {
        } catch (Exception e1) {
        }
        return dst;
    }

}
