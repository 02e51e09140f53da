/*
 * Lazily creates one process-wide ThemeManager and fills its theme map with three entries built
 * into the app: a default theme, a random theme and an old-style default. The selected theme name
 * comes from LockScreenSettings and falls back to default when unset. The theme context is simply
 * the context first passed in. Later getInstance calls return the same object and ignore their
 * argument.
 */
package com.evrotia.goscreenlock.theme;

import android.content.Context;
import android.content.res.Resources;

import com.evrotia.goscreenlock.keyguard.LockScreenSettings;
import com.evrotia.goscreenlock.theme.esee.R;

import java.util.HashMap;
import java.util.Map;

public final class ThemeManager {
	private static ThemeManager sInstance = null;
	protected int themeType;
	
	public static final int[] DEFAULT_VALUES = new int[1];
	public static final String[] DEFAULT_NAMES = new String[] {
		"default"
	};
	
	protected Context mContext = null;
	protected Context mThemeContext = null;
	private Map mThemes = null;
	private String mThemeName = null;
	private Resources mResources = null;
	private String mPackageName = null;
	private final HashMap mSkinCache;
	private static String TAG = "ThemeSkin";

	/**
	 * Synchronized so that concurrent first calls cannot each build an instance. All setup runs
	 * inside the null check, so the selected name and the map are computed only on the first call.
	 */
	public static synchronized ThemeManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ThemeManager(context);
			sInstance.mThemeName = LockScreenSettings.getInstance().getThemeSelect();
			sInstance.mThemeContext = sInstance.mContext;
			if (sInstance.mThemeName == null) {
				sInstance.mThemeName = "default";
			}
			// themeType is assigned 0 only for the two default names. For any other name it keeps
			// its field default, which is also 0.
			if (sInstance.mThemeName.equals("default")
					|| sInstance.mThemeName.equals("OLD_default")) {
				sInstance.themeType = 0;
			}
			if (sInstance.mThemes == null) {
				sInstance.mThemes = new HashMap();
			}
			sInstance.mThemes.clear();
			ThemeInfo themeInfo = new ThemeInfo();
			themeInfo.setMinVersion(11);
			themeInfo.setThumbRes(DEFAULT_VALUES[0]);
			themeInfo.name = sInstance.mContext.getResources().getString(
					R.string.default_theme_name);
			themeInfo.setThemeId("default");
			themeInfo.setThumbName("thumb.jpg");
			themeInfo.hasPreview = true;
			themeInfo.setDescription(sInstance.mContext.getResources().getString(
					R.string.default_theme_info));
			// The theme id is already default when this runs, so loadPreviews takes the built-in
			// branch and lists the app's own preview assets. The package argument is not used on
			// that path.
			themeInfo.loadPreviews(sInstance.mContext, "com.evrotia.goscreenlock");
			themeInfo.setContact("contact@themes.example");
			themeInfo.isSystem = true;
			themeInfo.isOldVersion = false;
			themeInfo.markLoaded();
			sInstance.mThemes.put("default", themeInfo);
			
			// Unlike the two default entries, the random entry gets no thumbnail resource, no
			// loaded previews, no contact and no markLoaded call, and isSystem stays false.
			ThemeInfo randomThemeInfo = new ThemeInfo();
			randomThemeInfo.setMinVersion(21);
			randomThemeInfo.name = sInstance.mContext.getResources().getString(
					R.string.random_theme_name);
			randomThemeInfo.setThemeId("com.evrotia.goscreenlock.theme.random");
			randomThemeInfo.setThumbName("random_thumb.jpg");
			randomThemeInfo.hasPreview = true;
			randomThemeInfo.setDescription(sInstance.mContext.getResources().getString(
					R.string.default_theme_info));
			sInstance.mThemes.put("com.evrotia.goscreenlock.theme.random", randomThemeInfo);
			
			// The old default matches the default entry except for its id and isOldVersion.
			// Nothing here sets useOldPreview, so its previews also come from the preview folder.
			ThemeInfo oldThemeInfo = new ThemeInfo();
			oldThemeInfo.setMinVersion(11);
			oldThemeInfo.setThumbRes(DEFAULT_VALUES[0]);
			oldThemeInfo.name = sInstance.mContext.getResources().getString(
					R.string.default_theme_name);
			oldThemeInfo.setThemeId("OLD_default");
			oldThemeInfo.setThumbName("thumb.jpg");
			oldThemeInfo.hasPreview = true;
			oldThemeInfo.setDescription(sInstance.mContext.getResources().getString(
					R.string.default_theme_info));
			oldThemeInfo.loadPreviews(sInstance.mContext, "com.evrotia.goscreenlock");
			oldThemeInfo.setContact("contact@themes.example");
			oldThemeInfo.isSystem = true;
			oldThemeInfo.isOldVersion = true;
			oldThemeInfo.markLoaded();
			sInstance.mThemes.put("OLD_default", oldThemeInfo);
		}
		return sInstance;
	}

	/**
	 * Only stores the context. The name, theme context and map are filled in by getInstance right
	 * after construction.
	 */
	private ThemeManager(Context context) {
		mContext = null;
		mThemeName = null;
		mResources = null;
		mPackageName = null;
		mSkinCache = new HashMap();
		mContext = context;
	}

	/**
	 * Returns the context given at first creation, the same object as mContext.
	 */
	public final Context getContext() {
		return mThemeContext;
	}
}
