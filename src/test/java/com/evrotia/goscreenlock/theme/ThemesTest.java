/*
 * Robolectric tests of the theme data. KeyguardProvide, registered under its authority, must
 * answer a query on /theme with one row of fixed theme columns whose isUseGOLocker follows the
 * lock switch, and null for any other path. ThemeManager must hold exactly the three built-in
 * themes with their names and preview files, which are read through field by reflection.
 */
package com.evrotia.goscreenlock.theme;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.evrotia.goscreenlock.service.KeyguardProvide;
import com.evrotia.weixun.settings.prefs.LockerSettings;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemesTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the object's own class, so a field inherited from a
		// superclass is not found.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	@Test
	public void theProviderAnswersItsOneRowForItsUriAndNullForAnother() {
		// Registers the provider under this authority, so the resolver routes the content URIs
		// below to it.
		Robolectric.setupContentProvider(KeyguardProvide.class, "com.evrotia.goscreenlock.theme.mini");
		ContentResolver resolver = app.getContentResolver();
		Uri theme = Uri.parse("content://com.evrotia.goscreenlock.theme.mini/theme");
		try (Cursor row = resolver.query(theme, null, null, null, null)) {
			assertEquals(1, row.getCount());
			// A cursor starts before its first row, so moveToFirst is needed before reading.
			row.moveToFirst();
			assertEquals("默认主题", row.getString(row.getColumnIndex("themeName")));
			assertEquals("com.evrotia.goscreenlock.theme.esee", row.getString(row.getColumnIndex("defaultThemePackageName")));
			assertEquals("com.evrotia.goscreenlock.theme.esee", row.getString(row.getColumnIndex("usingThemePackageName")));
			assertEquals("200", row.getString(row.getColumnIndex("uid")));
			assertEquals(0, row.getInt(row.getColumnIndex("newSettingOption")));
			assertEquals(1, row.getInt(row.getColumnIndex("isUseGOLocker")));
		}
		// The query is run again after switching the lock off, so the column must be computed per
		// query rather than fixed when the provider is set up.
		LockerSettings.getInstance().setUseLock(false);
		try (Cursor row = resolver.query(theme, null, null, null, null)) {
			row.moveToFirst();
			assertEquals(0, row.getInt(row.getColumnIndex("isUseGOLocker")));
		}

		assertNull(resolver.query(Uri.parse("content://com.evrotia.goscreenlock.theme.mini/other"), null, null, null, null));
	}

	@Test
	public void theBuiltInThemesAreListedWithTheirPreviews() throws Exception {
		// nothing in the app reads the list yet, so it is looked at directly
		Map themes = (Map) field(ThemeManager.getInstance(app), "mThemes");
		// The keys are compared as sets, so their order does not matter, but there must be exactly
		// three.
		assertEquals(new HashSet<>(Arrays.asList("default", "OLD_default", "com.evrotia.goscreenlock.theme.random")),
				themes.keySet());
		ThemeInfo standard = (ThemeInfo) themes.get("default");
		assertEquals("默认主题", standard.name);
		assertArrayEquals(new String[] {"preview_01.png"}, (String[]) field(standard, "previewNames"));
		assertTrue(((ThemeInfo) themes.get("OLD_default")).isOldVersion);
		assertEquals("随机主题", ((ThemeInfo) themes.get("com.evrotia.goscreenlock.theme.random")).name);
	}
}
