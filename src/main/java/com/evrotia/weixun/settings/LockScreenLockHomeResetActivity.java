/*
 * Disables this activity as an app component as soon as it is created. onCreate builds a
 * ComponentName from the app's package name and this class's full name, then asks the
 * PackageManager to mark that component disabled.
 */
package com.evrotia.weixun.settings;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class LockScreenLockHomeResetActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Context context = this.getApplicationContext();
		PackageManager packageManager = this.getPackageManager();
		String pkgName = context.getPackageName();
		
		ComponentName component = new ComponentName(pkgName,
				"com.evrotia.weixun.settings.LockScreenLockHomeResetActivity");
		
		// DONT_KILL_APP applies the change without stopping the running process; once disabled,
		// the system stops resolving intents to this activity.
		packageManager.setComponentEnabledSetting(component,
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
	}

	
}
