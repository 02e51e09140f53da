/*
 * A read-only content provider that exposes a single row of lock-screen theme state. query answers
 * one authority and path only: it gathers its values from LockScreenSettings, UidReader and
 * KeyguardController.appContext and returns them in a MatrixCursor. Any other URI yields null.
 * Writes change nothing: insert returns null, delete 0 and update -1.
 */
package com.evrotia.goscreenlock.service;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Log;

import com.evrotia.goscreenlock.keyguard.KeyguardController;
import com.evrotia.goscreenlock.keyguard.LockScreenSettings;
import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.goscreenlock.util.UidReader;

public class KeyguardProvide extends ContentProvider {

	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		// Code 0 is the only match; every other URI resolves to NO_MATCH.
		uriMatcher.addURI("com.evrotia.goscreenlock.theme.mini", "theme", 0);
	}

	private static final String[] themeColumnNames = {"themeName", "defaultThemePackageName",
		"usingThemePackageName", "uid", "newSettingOption", "isUseGOLocker"};

	@Override
	public boolean onCreate() {
		return false;
	}

	/**
	 * 查询主题信息
	 * 查询格式 ：
	 * uri : content://com.evrotia.goscreenlock.theme.mini/theme
	 * 输出列名：themeName, defaultThemePackageName, usingThemePackageName, uid, newSettingOption, isUseGOLocker
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		MatrixCursor cursor = null;
		if (uriMatcher.match(uri) == 0) {
			// Values come from the static KeyguardController.appContext rather than getContext(),
			// so query needs that context set in this process.
			String themeName = LockScreenSettings.getInstance().getThemeName(KeyguardController.appContext);
			String defaultThemePackageName = KeyguardController.appContext.getString(R.string.default_theme_package_name);
			String usingThemePackageName = LockScreenSettings.getInstance().getThemeSelect();
			// The placeholder "default" is swapped for the real default package name; a null
			// selection passes through unchanged.
			if (null != usingThemePackageName && usingThemePackageName.equals("default")) {
				usingThemePackageName = defaultThemePackageName;
			}
			String uid = UidReader.readUid(KeyguardController.appContext);
			int newSetting = 0;
			// Any non-zero sign, negative included, becomes 1.
			if (0 != LockScreenSettings.getInstance().getOutsideNewSign()) {
				newSetting = 1;
			}
			Log.d("INSERT_SET_NEW_SIGN", "newSettingOption " + newSetting);
			// Booleans are exported as 0 or 1 integers.
			int useGOLocker = LockScreenSettings.getInstance().getUseLock() ? 1 : 0;

			cursor = new MatrixCursor(themeColumnNames);
			// Values must stay in the same order as themeColumnNames.
			cursor.addRow(new Object[]{themeName, defaultThemePackageName, usingThemePackageName, uid, newSetting, useGOLocker});

		}
		// Null for any URI other than the theme path.
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues contentValues) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues contentValues, String selection,
			String[] selectionArgs) {
		// Returns -1 rather than a row count, with nothing updated.
		return -1;
	}
}
