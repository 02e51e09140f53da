/*
 * Resolves a display name for a theme id. The two built-in ids map to the app's own string
 * resources. Any other id is treated as an installed package, and its string resource named
 * theme_name is looked up. The result is null when the package cannot be found or lacks that
 * resource.
 */
package com.evrotia.goscreenlock.theme;

import android.content.Context;
import android.content.pm.PackageManager;

import com.evrotia.goscreenlock.theme.esee.R;

public final class ThemeNames {
	private static ThemeNames instance = null;
	private static Context sContext = null;
	public static int themeRevision = 0;

	public static String getThemeName(Context context, String themeId) {
		String themeName = null;
		try {
			if (themeId != null && themeId.equals("default")) {
				themeName = context.getResources().getString(R.string.default_theme_name);
			} else if (themeId != null
					&& themeId.equals("com.evrotia.goscreenlock.theme.random")) {
				themeName = context.getResources().getString(R.string.random_theme_name);
			} else {
				Context appContext = context.createPackageContext(themeId,
						Context.CONTEXT_IGNORE_SECURITY);
				int resId = appContext.getResources().getIdentifier(
						"theme_name", "string", themeId);
				// getIdentifier returns 0 when no such resource exists, and that case yields null
				// instead of calling getString.
				themeName = resId != 0 ? appContext.getResources().getString(resId) : null;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return themeName;
	}
}
