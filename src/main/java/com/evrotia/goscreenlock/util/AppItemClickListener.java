/*
 * Handles a tap on an app row. It reads the row position from the ViewHolder tag and marks that
 * row selected in AppList's adapter. It then either saves the picked app as the home app or
 * returns its ResolveInfo as the activity result, and finishes AppList in both cases.
 */
package com.evrotia.goscreenlock.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;

final class AppItemClickListener implements View.OnClickListener {
	final AppList appList;

	AppItemClickListener(AppList appList1) {
		super();
		this.appList = appList1;
	}

	@Override
	public void onClick(View v) {
		// A view without a ViewHolder tag is ignored, so no position is read and nothing closes.
		if (v.getTag() == null || !(v.getTag() instanceof ViewHolder)) {
			return;
		}
		final ViewHolder holder = (ViewHolder) v.getTag();
		int position = holder.position;
		this.appList.m_adapter.selectedPosition = position;
		// With no loaded app list there is nothing to pick, so the screen closes without setting a
		// result.
		if (AppList.appList == null) {
			appList.finish();
		} else {
			final ResolveInfo info = (ResolveInfo) AppList.appList.get(position);
			// m_bSave chooses between saving the choice directly and handing it back to the
			// starting activity under the extra key intent_resolveInfo.
			if (appList.m_bSave) {
				String name = info.loadLabel(AppList.m_pm).toString();
				String className = info.activityInfo.name;
				String pkgName = info.activityInfo.applicationInfo.packageName;
				AppList.saveHomeApp(appList, name, className, pkgName);
			} else {
				Intent returnIntent = appList.getIntent();
				Bundle b = new Bundle();
				b.putParcelable("intent_resolveInfo", info);
				returnIntent.putExtras(b);
				appList.setResult(Activity.RESULT_OK, returnIntent);
			}
			appList.finish();
		}
	}

}
