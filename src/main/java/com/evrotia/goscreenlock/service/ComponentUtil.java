/*
 * PackageManager helpers for the boot-completed receivers. getBootReceivers lists every matching
 * receiver, disabled ones included. getDisabledBootReceivers filters such a list down to one
 * package's receivers that are not explicitly enabled. setComponentEnabled switches a component of
 * this app on or off.
 */
package com.evrotia.goscreenlock.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ComponentUtil {
	public static List getBootReceivers(Context context) {
		PackageManager pm = context.getPackageManager();
		Intent it = new Intent(Intent.ACTION_BOOT_COMPLETED);
		List<ResolveInfo> receivers = pm
				.queryBroadcastReceivers(it, PackageManager.GET_DISABLED_COMPONENTS);
		return receivers;
	}

	//找出指定包中未处于启用状态的BOOT广播接收器
	public static List getDisabledBootReceivers(Context context, List receivers,
			String packageName) {
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> disabledReceivers = new ArrayList<ResolveInfo>();
		ResolveInfo info;
		for (Iterator i = receivers.iterator(); i.hasNext();) {
			info = (ResolveInfo) i.next();
			// Receivers from other packages are skipped; an empty input gives an empty list.
			if (info.activityInfo.packageName.equals(packageName)) {

				int outState = pm.getComponentEnabledSetting(new ComponentName(
						info.activityInfo.packageName, info.activityInfo.name));
				Log.d("BootUtil", "COMPONENT_ENABLED_STATE:" + outState
						+ "\t packageName:" + info.activityInfo.packageName
						+ "\t name:" + info.activityInfo.name);

				// The manifest-default state also counts as not enabled, so a receiver that is
				// enabled only by its manifest is still returned.
				if (outState != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
					disabledReceivers.add(info);
				}
			}
		}
		return disabledReceivers;
	}

	public static void setComponentEnabled(Context context,
			Class componentClass, boolean enabled) {
		Log.d(componentClass.getSimpleName(), "ComponentEnabled" + enabled);
		ComponentName componentName = new ComponentName(context,
				componentClass.getName());
		try {
			// DONT_KILL_APP keeps the app's process alive when the setting changes; any exception
			// is printed and swallowed, so callers get no failure signal.
			context.getPackageManager().setComponentEnabledSetting(
					componentName,
					enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
							: PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
					PackageManager.DONT_KILL_APP);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
