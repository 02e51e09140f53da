/*
 * Holds static device flags and an int-to-int table built once when the class loads, plus a
 * per-activity helper that starts GoDownloadService with a URL and a file name. shouldUseDefault
 * and isSpecialDevice read the public, mutable deviceType, so their answers follow its current
 * value.
 */
package com.evrotia.goscreenlock.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evrotia.goscreenlock.theme.esee.R;

import java.util.Hashtable;

public final class ScreenLockHelper {
    /**
     * Starts at 0, for which shouldUseDefault returns false.
     */
    public static int deviceType = 0;
    
    public boolean downloading = false;
    
    private Context context = null;
    
    private Activity activity = null;
    
    public static boolean enabled = false;
    public static Hashtable resourceMap = null;
    public static boolean initialized = false;
    
    public void release() {
        activity = null;
    }
    
    public static boolean isSupported() {
        return true;
    }
    
    /**
     * Example: deviceType 16 is not listed, so the result is true; 24 (0x18) and 36 (0x24) are
     * listed, so the result is false.
     */
    public static boolean shouldUseDefault() {
        boolean defaultSetting = false;
        switch (deviceType) {
            case 0:
            case 1:
            case 3:
            case 4:
            case 0x18:
            case 0x24:
                defaultSetting = false;
                break;
            default:
                defaultSetting = true;
                break;
        }
        return defaultSetting;
    }
    
    /**
     * release() drops only the activity; startDownload uses the application context taken here, so
     * it still works after release.
     */
    public ScreenLockHelper(Activity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
    }
    
    static {
        // The table is filled once in the static initializer with 33 keys; keys 28 and 2 map to
        // the same value.
        if (resourceMap == null) {
            resourceMap = new Hashtable();

            resourceMap.put(new Integer(6), new Integer(521));
            resourceMap.put(new Integer(5), new Integer(562));
            
            resourceMap.put(new Integer(13), new Integer(563));
            resourceMap.put(new Integer(40), new Integer(998));
            
            resourceMap.put(new Integer(11), new Integer(564));
            resourceMap.put(new Integer(7), new Integer(572));
            
            resourceMap.put(new Integer(14), new Integer(565));
            resourceMap.put(new Integer(15), new Integer(566));
            resourceMap.put(new Integer(9), new Integer(552));
            
            resourceMap.put(new Integer(16), new Integer(567));
            resourceMap.put(new Integer(17), new Integer(568));
            resourceMap.put(new Integer(8), new Integer(551));
            
            resourceMap.put(new Integer(12), new Integer(569));
            resourceMap.put(new Integer(18), new Integer(570));
            
            resourceMap.put(new Integer(19), new Integer(571));
            resourceMap.put(new Integer(10), new Integer(537));
            
            resourceMap.put(new Integer(20), new Integer(573));
            resourceMap.put(new Integer(21), new Integer(574));
            resourceMap.put(new Integer(22), new Integer(575));
            resourceMap.put(new Integer(23), new Integer(576));
            
            resourceMap.put(new Integer(24), new Integer(577));
            resourceMap.put(new Integer(25), new Integer(578));
            resourceMap.put(new Integer(26), new Integer(579));
            resourceMap.put(new Integer(27), new Integer(580));
            
            resourceMap.put(new Integer(28), new Integer(528));
            resourceMap.put(new Integer(2), new Integer(528));
            resourceMap.put(new Integer(29), new Integer(540));
            resourceMap.put(new Integer(30), new Integer(541));
            resourceMap.put(new Integer(31), new Integer(542));
            resourceMap.put(new Integer(32), new Integer(543));
            
            resourceMap.put(new Integer(33), new Integer(581));
            resourceMap.put(new Integer(34), new Integer(582));
            resourceMap.put(new Integer(35), new Integer(524));
            
        }
    }
    
    public static boolean isSpecialDevice() {
        return (deviceType == 16);
    }
    
    /**
     * A null url does nothing. The file name comes from the app_name string, and the literal set
     * above is used only if that lookup throws.
     */
    public void startDownload(final String url) {
        if (url != null) {
            final Intent intent = new Intent();
            intent.setClass(context, GoDownloadService.class);
            String fileName = "易见新闻";

            try {
                fileName = context.getResources().getString(R.string.app_name);
            } catch (Exception e) {
                e.printStackTrace();
            }
            intent.putExtra("downloadFileName", fileName);
            intent.putExtra("downloadUrl", url);

            context.startService(intent);
        }
    }
}
