/*
 * Drives city choosing and weather fetching against the server that StubServerRule starts. City
 * tests go from LockerCitySettingsActivity to AddChinaCityActivity through the hot-city grid, the
 * keyword filter, online search paging and location. They then read the choice back through
 * WeatherStore and the settings summary. Service tests write the city into MyProvider's settings,
 * start WeatherService, and collect its result broadcasts to check the stored forecast and when a
 * refresh is sent.
 */
package com.evrotia.goscreenlock.yijian.weather.util;

import static com.evrotia.testutil.HandlerProbe.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrotia.goscreenlock.defaulttheme.weather.model.DailyForecast;
import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.testutil.HandlerProbe;
import com.evrotia.testutil.StubServerRule;
import com.evrotia.weixun.settings.LockerCitySettingsActivity;
import com.evrotia.weixun.settings.LockerSettingsActivity;
import com.evrotia.weixun.settings.prefs.LockerSettings;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

	@Rule
	public final StubServerRule stub = new StubServerRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void hotCityThenSubCityIsSavedAndShownInSettings() {
		LockerCitySettingsActivity settings = Robolectric.buildActivity(LockerCitySettingsActivity.class).setup().get();
		settings.findViewById(R.id.self_locate).performClick();
		// The picker is built from the very intent the settings screen started, so it gets
		// whatever extras that screen put on it.
		Intent picker = shadowOf(settings).getNextStartedActivity();
		AddChinaCityActivity activity = Robolectric.buildActivity(AddChinaCityActivity.class, picker).setup().get();
		GridView grid = activity.findViewById(R.id.add_china_city_grid);
		// The first tap on grid position 1 swaps currentCities for that hot city's sub-cities,
		// which the next assertion reads. The second tap at position 1 picks a sub-city and
		// finishes the picker.
		activity.onItemClick(grid, null, 1, 1);
		assertEquals("浦东", ((DailyForecast) activity.currentCities.get(1)).getWeekText());
		activity.onItemClick(grid, null, 1, 1);
		assertTrue(activity.isFinishing());

		// The saved city comes back through DailyForecast getters whose names don't match what
		// they hold: the id through getDateText and the label through getWeekText. That label is
		// the one the settings summary shows below.
		DailyForecast saved = WeatherStore.getSavedWeather(app);
		assertEquals("cn0202", saved.getDateText());
		assertEquals("中国", saved.getLowTemp());
		assertEquals("Asia/Shanghai", saved.getDayIcon());
		LockerSettingsActivity locker = Robolectric.buildActivity(LockerSettingsActivity.class).setup().get();
		TextView summary = locker.findViewById(R.id.city).findViewById(R.id.preference_summary);
		assertEquals("浦东", summary.getText().toString());
	}

	@Test
	public void keywordFiltersTheLocalListAndEmptyKeywordShowsAllHotCities() {
		AddChinaCityActivity activity = Robolectric.buildActivity(AddChinaCityActivity.class).setup().get();
		EditText input = activity.findViewById(R.id.add_china_city_search_input);
		input.setText("ZHOU");
		assertEquals(1, activity.searchResults.size());
		assertEquals("cn0301", ((DailyForecast) activity.searchResults.get(0)).getDateText());
		// Clearing the keyword must bring the grid back and restore all four entries of
		// currentCities.
		input.setText("");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.add_china_city_grid).getVisibility());
		assertEquals(4, activity.currentCities.size());
	}

	@Test
	public void onlineSearchPagesTheServersCities() {
		AddChinaCityActivity activity = Robolectric.buildActivity(AddChinaCityActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.add_china_city_search_input)).setText("中国");
		((View) activity.findViewById(R.id.add_china_city_keyword).getParent()).performClick();
		waitFor(() -> activity.searchRows.size() == 10);
		ListView list = activity.findViewById(R.id.add_china_city_list);
		// A click at position 11, past the ten result rows, pages on; the rows must then number 7.
		activity.onItemClick(list, null, 11, 11);
		waitFor(() -> activity.searchRows.size() == 7);
	}

	@Test
	public void locatingFindsTheCityAndAsksToConfirm() {
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.95);
		fix.setLongitude(113.37);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// GPS is enabled and given a fresh last-known fix, so locating can answer without waiting
		// for updates.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		AddChinaCityActivity activity = Robolectric.buildActivity(AddChinaCityActivity.class).setup().get();
		activity.curCityTitle.performClick();
		// Both the dialog and its positive button are checked, because the test must click that
		// button.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
		assertEquals("cn0302", WeatherStore.getSavedWeather(app).getDateText());
	}

	private List<Intent> weatherBroadcasts() {
		// CopyOnWriteArrayList lets the waitFor lambdas read the list while the receiver appends
		// to it.
		List<Intent> got = new CopyOnWriteArrayList<>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				got.add(intent);
			}
		}, new IntentFilter("com.evrotia.goscreenlock.yijian.weatherdfilter"));
		return got;
	}

	private ServiceController<WeatherService> startManualService(String cityId, String cityName) {
		ContentValues values = new ContentValues();
		values.put(MyProvider.prefKeys[1], "0");
		values.put(MyProvider.prefKeys[3], cityId);
		values.put(MyProvider.prefKeys[4], cityName);
		// The settings row is inserted before the service is built, so the service starts with
		// this city already saved.
		app.getContentResolver().insert(MyProvider.settingsUri, values);
		// startCommand(0, 1) passes flags 0 and start id 1.
		return Robolectric.buildService(WeatherService.class, new Intent()).create().startCommand(0, 1);
	}

	private void forceRefresh(boolean force) {
		app.sendBroadcast(new Intent("com.evrotia.goscreenlock.yijian.weatherreflush").putExtra("weather_isforce_reflush", force));
	}

	@Test
	public void serviceFetchesStoresAndBroadcastsThenRefreshesOnlyWhenForced() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi network is reported so the service goes on to fetch.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		List<Intent> got = weatherBroadcasts();
		startManualService("cn0102", "海淀");
		waitFor(() -> !got.isEmpty());
		Intent result = got.get(0);
		// The default false makes the assertion fail when the success extra is missing.
		assertTrue(result.getBooleanExtra("issucced", false));
		WeatherData weather = (WeatherData) result.getSerializableExtra("content");
		assertEquals(3, weather.getWeatherType());
		assertEquals(54f, weather.getHighTemp(), 0.01f);
		assertEquals("cn0102", new WeatherInfoStore(app).loadWeatherInfo().getCityId());
		// The stored info must hold the same city id and all three forecast days.
		assertEquals(3, new WeatherInfoStore(app).loadWeatherInfo().getForecasts().size());

		forceRefresh(false);
		// Twenty idle rounds sleep about 400 ms in all and advance the main looper by 20 s, time
		// enough for an unforced refresh to broadcast if it were going to.
		for (int i = 0; i < 20; i++) {
			HandlerProbe.idle();
		}
		assertEquals(1, got.size());
		forceRefresh(true);
		// Only the forced refresh may produce the second broadcast.
		waitFor(() -> got.size() == 2);
	}

	@Test
	public void noServerBroadcastsTheFailure() {
		stub.server.stop();
		List<Intent> got = weatherBroadcasts();
		// The stored update time is set to -1 before the service starts.
		LockerSettings.getInstance().setWeatherUpdateTime(-1);
		startManualService("cn0102", "海淀");
		forceRefresh(true);
		waitFor(() -> !got.isEmpty());
		// The default true makes this fail when the success extra is missing, not only when it is
		// true.
		assertFalse(got.get(0).getBooleanExtra("issucced", true));
		assertEquals("12", got.get(0).getStringExtra("msg"));
	}
}
