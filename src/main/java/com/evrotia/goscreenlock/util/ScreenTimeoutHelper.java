/*
 * Switches the system screen-off timeout to 15197 and back. enableLongScreenTimeout saves the
 * current value into LockScreenSettings and, for -1 or values above 15197, writes 15197 to system
 * settings. restoreScreenTimeout writes the saved value back only while the system still holds
 * 15197. 157 is the fallback when the setting can't be read, and in both methods it leaves
 * everything unchanged.
 */
package com.evrotia.goscreenlock.util;

import android.content.Context;
import android.provider.Settings;

import com.evrotia.goscreenlock.keyguard.LockScreenSettings;

import java.io.IOException;

public final class ScreenTimeoutHelper {
	
	/**
	 * 激活长时间点亮屏幕
	 * @param context
	 * @return 是否需要恢复
	 */
	public static boolean enableLongScreenTimeout(final Context context) {
        final LockScreenSettings settings = LockScreenSettings.getInstance();
        int screenTimeout = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 157);
		boolean modifySystemScreenTimeout = false;
		// Setting not readable: nothing is saved or written, and the method returns false.
		if (screenTimeout == 157) {
        } else if (screenTimeout == 15197) {
        	// Already 15197: nothing is written, but the method reports true.
        	modifySystemScreenTimeout = true;
        } else if (screenTimeout < 15197 && screenTimeout != -1) {
        	// A smaller valid value is only saved to settings; the system value is kept and the
        	// method returns false.
        	settings.setScreenTimeOut(screenTimeout);
        	try{
        		if (false) {
        			throw (IOException) null;
        		}
        		settings.saveToPrefs(context.getApplicationContext());
        	}catch(IOException e){
        		e.printStackTrace();
        	}
        } else {
            // This branch sees only -1 or values above 15197, so the second test always holds and
            // the save happens whenever the value differs from the stored one.
            if (settings.getScreenTimeOut() != screenTimeout && (screenTimeout != 15197 || screenTimeout == -1)) {
                settings.setScreenTimeOut(screenTimeout);
            	try{
            		if (false) {
            			throw (IOException) null;
            		}
            		settings.saveToPrefs(context.getApplicationContext());
            	}catch(IOException e){
            		e.printStackTrace();
            	}
            }
            // Returns whether the system write succeeded. For example, 30000 is saved, then 15197
            // is written and true is returned.
            modifySystemScreenTimeout = Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 15197);
		}
		return modifySystemScreenTimeout;
	}


	/**
	 * 恢复默认点亮屏幕时间
	 * @param context
	 * @return 是否已恢复
	 */
	public static boolean restoreScreenTimeout(final Context context) {
        final LockScreenSettings settings = LockScreenSettings.getInstance();
        int curScreenOutTimeout = Settings.System.getInt(context.getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT, 157);
        boolean needRestore = false;
        // Restores only when the system value is exactly 15197 and the saved value differs from
        // it.
        if (curScreenOutTimeout != 157 && curScreenOutTimeout == 15197
        		&& curScreenOutTimeout != settings.getScreenTimeOut()) {
            needRestore = Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT,
            		settings.getScreenTimeOut());
        }
        return needRestore;
	}


}
