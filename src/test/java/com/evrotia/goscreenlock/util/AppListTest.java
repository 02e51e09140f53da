/*
 * Registers three launcher activities with the package manager shadow, opens AppList with the
 * boolean "mIsSave" extra, and taps a row found by its text. With saving on, the tap must write
 * the chosen app's label, class name and package to the default preferences and finish. With
 * saving off, it must hand the ResolveInfo back as an OK result and write nothing.
 */
package com.evrotia.goscreenlock.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.testutil.HandlerProbe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppListTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * One instance both registers the apps in installApps and queries them in the first test, so
	 * both go through the same launcher filter.
	 */
	private final Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

	@Before
	public void installApps() {
		// installed out of alphabetical order: the row tapped must still be the app chosen
		for (String name : new String[] {"Zeta", "Alpha", "Mid"}) {
			ResolveInfo info = new ResolveInfo();
			info.nonLocalizedLabel = name;
			info.activityInfo = new ActivityInfo();
			info.activityInfo.name = "app." + name.toLowerCase() + ".Main";
			info.activityInfo.packageName = "app." + name.toLowerCase();
			info.activityInfo.applicationInfo = new ApplicationInfo();
			info.activityInfo.applicationInfo.packageName = info.activityInfo.packageName;
			shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, info);
		}
	}

	private AppList open(boolean save) {
		Intent intent = new Intent(app, AppList.class).putExtra("mIsSave", save);
		// visible() attaches the window so the ListView lays out its rows; labels and row read
		// only those laid-out children.
		AppList list = Robolectric.buildActivity(AppList.class, intent).setup().visible().get();
		// Rows are read only once the list has an adapter; each polling round runs the main
		// looper.
		HandlerProbe.waitFor(() -> list.getListView().getAdapter() != null);
		return list;
	}

	private static List<String> labels(ListView rows) {
		List<String> shown = new ArrayList<>();
		// getChildCount counts laid-out rows, not the adapter's items, so an app whose row is off
		// screen cannot be found by label.
		for (int i = 0; i < rows.getChildCount(); i++) {
			shown.add(((TextView) rows.getChildAt(i).findViewById(R.id.text_value)).getText().toString());
		}
		return shown;
	}

	private static View row(ListView rows, String label) {
		// A missing label makes indexOf return -1 and getChildAt(-1) return null, so the caller's
		// performClick then throws.
		return rows.getChildAt(labels(rows).indexOf(label));
	}

	@Test
	public void theLauncherAppsAreListedAndATapSavesTheChoice() {
		AppList list = open(true);
		ListView rows = list.getListView();
		// The expected count is what the package manager resolves for the same intent, not a fixed
		// 3, so any other entry it resolves is counted too.
		assertEquals(app.getPackageManager().queryIntentActivities(launcher, 0).size(), rows.getAdapter().getCount());
		assertTrue(labels(rows).containsAll(Arrays.asList("Zeta", "Alpha", "Mid")));

		row(rows, "Mid").performClick();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		assertEquals("Mid", prefs.getString("set_home_hometitle", null));
		assertEquals("app.mid.Main", prefs.getString("set_home_classname", null));
		assertEquals("app.mid", prefs.getString("set_home_pkgname", null));
		assertTrue(list.isFinishing());
	}

	@Test
	public void withoutSavingATapHandsTheChoiceBack() {
		AppList list = open(false);
		row(list.getListView(), "Zeta").performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		ResolveInfo chosen = shadowOf(list).getResultIntent().getParcelableExtra("intent_resolveInfo");
		assertEquals("app.zeta", chosen.activityInfo.packageName);
		assertTrue(list.isFinishing());
		// The empty default makes isEmpty pass when the key was never written.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getString("set_home_pkgname", "").isEmpty());
	}
}
