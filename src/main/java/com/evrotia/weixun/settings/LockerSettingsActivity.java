/*
 * Main locker settings screen: builds rows for activating the locker, choosing the city,
 * wallpapers, updating only on Wi-Fi, the unlock sound and an always-on service, each filled from
 * the LockerSettings singleton. The four switch rows are drawn as images whose background and
 * scale type show on or off, and each row's clicks go to its own listener class; the city and
 * wallpaper rows are handled by onClick here, which opens their sub-screens. setItemsEnabled greys
 * out every row except the activate row whenever the locker is off. onResume refreshes the
 * wallpaper count, the city summary and the new-wallpaper dot each time the screen comes back, and
 * opens the always-open-service dialog when the intent asks for it.
 */
package com.evrotia.weixun.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.defaulttheme.weather.model.DailyForecast;
import com.evrotia.goscreenlock.service.EseeKeyguardService;
import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.goscreenlock.yijian.weather.util.WeatherStore;
import com.evrotia.weixun.settings.prefs.LockerSettings;

//locker settings activity
public class LockerSettingsActivity extends Activity implements OnClickListener{
	private View titleView;
	/**
	 * Each row view is a shared preference-item layout holding a title, a summary, a switch image
	 * and a disabled overlay.
	 */
	private View activateLockerView;
	private View cityView;
	private View wallpaperView;
	private View underWifiUpdateView;
	private View unlockerSoundView;
	private View alwaysOpenServiceView;

	/**
	 * Panel shown only on newer API levels; it stays with the layout's own visibility otherwise.
	 */
	private View highSettingPanel;

	/**
	 * Created lazily by showAlwaysOpenDialog and then reused for every later show.
	 */
	AlertDialog alwaysOpenDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locker_settings);
		titleView = findViewById(R.id.locker_title);
		TextView titleText = (TextView) titleView.findViewById(R.id.tile_text);
		titleText.setText(R.string.locker_setting);
		View leftImage = titleView.findViewById(R.id.title_image);
		leftImage.setOnClickListener(new LockerSettingsFinishListener(this));
		
		activateLockerView = findViewById(R.id.activate_locker);
		cityView = findViewById(R.id.city);
		wallpaperView = findViewById(R.id.locker_wallpaper);
		underWifiUpdateView = findViewById(R.id.under_wifi_update);
		unlockerSoundView = findViewById(R.id.open_unlocker_sound);
		alwaysOpenServiceView = findViewById(R.id.always_open_service);
		
		highSettingPanel = findViewById(R.id.hight_setting_panel);
		
		TextView activateLockerText = (TextView) activateLockerView.findViewById(R.id.preference_title);
		ImageView activateLockerSwitch = (ImageView) activateLockerView.findViewById(R.id.switch_view);
		activateLockerSwitch.setVisibility(View.VISIBLE);
		// An "on" switch uses check_bg with FIT_END and an "off" one no_check_bg with FIT_START,
		// so the knob image sits at the right or left edge; the toggle listener is handed the
		// image so it can redraw it.
		activateLockerSwitch.setBackgroundResource(LockerSettings.getInstance().isUseLock() ? R.drawable.check_bg : R.drawable.no_check_bg);
		activateLockerSwitch.setScaleType(LockerSettings.getInstance().isUseLock() ? ImageView.ScaleType.FIT_END : ImageView.ScaleType.FIT_START);
		activateLockerView.setOnClickListener(new LockerSettingToggleListener(this,activateLockerSwitch));
		activateLockerText.setText(R.string.locker_activate_locker_setting);
		
		TextView cityText = (TextView) cityView.findViewById(R.id.preference_title);
		TextView citySummary = (TextView) cityView.findViewById(R.id.preference_summary);
		cityText.setText(R.string.locker_city_setting);
		citySummary.findViewById(R.id.preference_summary).setVisibility(View.VISIBLE);
		// Any state other than 1 is treated as a manual city; if no weather has been saved the
		// summary keeps its layout text here and onResume handles it.
		if (LockerSettings.getInstance().getWeatherState()!=1) {
			DailyForecast weather =WeatherStore.getSavedWeather(this);
			if (weather!=null) {				
				citySummary.setText(weather.getWeekText());
			}
		} else {
			
			citySummary.setText(R.string.locker_city_now_position);
		}

		TextView wallpaperText = (TextView) wallpaperView.findViewById(R.id.preference_title);
		TextView wallpaperSummary = (TextView) wallpaperView.findViewById(R.id.preference_summary);
		wallpaperText.setText(R.string.locker_wallpaper_setting);
		// This summary counts only local wallpapers; onResume, which always runs after onCreate,
		// replaces it with local plus network wallpapers.
		String[] selectWallpaperIds = LockerSettings.getInstance().getSelectWallpapers().split(",");
		wallpaperSummary.setText(selectWallpaperIds.length + getString(R.string.locker_wallpaper_unit));
		wallpaperView.findViewById(R.id.preference_summary).setVisibility(View.VISIBLE);
		
		
		TextView underWifiUpdateText = (TextView) underWifiUpdateView.findViewById(R.id.preference_title);
		ImageView underWifiUpdateSwitch = (ImageView) underWifiUpdateView.findViewById(R.id.switch_view);
		underWifiUpdateSwitch.setVisibility(View.VISIBLE);
		underWifiUpdateSwitch.setBackgroundResource(LockerSettings.getInstance().isOnlyUpdateOnWifi() ? R.drawable.check_bg : R.drawable.no_check_bg);
		underWifiUpdateSwitch.setScaleType(LockerSettings.getInstance().isOnlyUpdateOnWifi() ? ImageView.ScaleType.FIT_END : ImageView.ScaleType.FIT_START);
		underWifiUpdateView.setOnClickListener(new LockerOptionToggleListener(this, underWifiUpdateSwitch));
		underWifiUpdateText.setText(R.string.locker_under_wifi_update_setting);
		
		TextView unlockerSoundText = (TextView) unlockerSoundView.findViewById(R.id.preference_title);
		ImageView unlockerSoundSwitch = (ImageView) unlockerSoundView.findViewById(R.id.switch_view);
		unlockerSoundSwitch.setVisibility(View.VISIBLE);
		unlockerSoundSwitch.setBackgroundResource(LockerSettings.getInstance().isOpenUnlockerSound() ? R.drawable.check_bg : R.drawable.no_check_bg);
		unlockerSoundSwitch.setScaleType(LockerSettings.getInstance().isOpenUnlockerSound() ? ImageView.ScaleType.FIT_END : ImageView.ScaleType.FIT_START);
		unlockerSoundView.setOnClickListener(new LockerFlagToggleListener(this,unlockerSoundSwitch));
		unlockerSoundText.setText(R.string.locker_unlocker_sound_setting);
		
		TextView alwaysOpenServiceText = (TextView) alwaysOpenServiceView.findViewById(R.id.preference_title);
		ImageView alwaysOpenServiceSwitch = (ImageView) alwaysOpenServiceView.findViewById(R.id.switch_view);
		alwaysOpenServiceSwitch.setVisibility(View.VISIBLE);
		alwaysOpenServiceSwitch.setBackgroundResource(LockerSettings.getInstance().isAlwaysOpenService() ? R.drawable.check_bg : R.drawable.no_check_bg);
		alwaysOpenServiceSwitch.setScaleType(LockerSettings.getInstance().isAlwaysOpenService() ? ImageView.ScaleType.FIT_END : ImageView.ScaleType.FIT_START);
		alwaysOpenServiceView.setOnClickListener(new LockerEnableToggleListener(this, alwaysOpenServiceSwitch));
		alwaysOpenServiceText.setText(R.string.locker_always_open_service_setting);
		
		if (EseeKeyguardService.isApiAbove17) {
			highSettingPanel.setVisibility(View.VISIBLE);
		}
		
		cityView.setOnClickListener(this);
		wallpaperView.setOnClickListener(this);

		// Applied last, after every row has been found, because setItemsEnabled touches five of
		// the row fields.
		setItemsEnabled(LockerSettings.getInstance().isUseLock());
	}
	
	// covers the items with the disabled overlay while the locker is off
	public final void setItemsEnabled(boolean isEnable)
	{
		int viewSelected = View.VISIBLE;
		if (isEnable)
		{
			viewSelected = View.GONE;
		}
		
		if (!isEnable)
		{
			cityView.setClickable(false);
			wallpaperView.setClickable(false);
			alwaysOpenServiceView.setClickable(false);
			underWifiUpdateView.setClickable(false);
			unlockerSoundView.setClickable(false);
		} else
		{
			cityView.setClickable(true);
			wallpaperView.setClickable(true);
			alwaysOpenServiceView.setClickable(true);
			underWifiUpdateView.setClickable(true);
			unlockerSoundView.setClickable(true);
		}
		cityView.findViewById(R.id.unable_click_view).setVisibility(viewSelected);
		wallpaperView.findViewById(R.id.unable_click_view).setVisibility(viewSelected);
		underWifiUpdateView.findViewById(R.id.unable_click_view).setVisibility(viewSelected);
		alwaysOpenServiceView.findViewById(R.id.unable_click_view).setVisibility(viewSelected);
		unlockerSoundView.findViewById(R.id.unable_click_view).setVisibility(viewSelected);
	}
	
	/**
	 * Builds the custom dialog on the first call only; later calls just show it again.
	 */
	public final void showAlwaysOpenDialog() {
		if (alwaysOpenDialog==null) {
			alwaysOpenDialog = new LockerSettingsDialog(LockerSettingsActivity.this, this);
			// The switch image is passed to the OK listener so it can redraw the always-open
			// switch.
			ImageView alwaysOpenServiceSwitch = (ImageView) alwaysOpenServiceView.findViewById(R.id.switch_view);
			// show() comes before the window content is replaced, because an AlertDialog builds
			// its own content when first shown and would cover a layout set earlier.
			alwaysOpenDialog.show();
			Window window = alwaysOpenDialog.getWindow();

			LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
			View dialogView = inflater.inflate(R.layout.locker_always_open_service_settings, null);
			window.setContentView(dialogView);

			// Both buttons are looked up in the window after the custom layout has been set, since
			// they belong to that layout.
			window.findViewById(R.id.ok).setOnClickListener(new LockerEnableDismissListener(this, alwaysOpenServiceSwitch));
			window.findViewById(R.id.cancel).setOnClickListener(new LockerDialogDismissListener(this));
		}else{
			alwaysOpenDialog.show();

		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		//update wallpaper
		String[] selectWallpaperIds ={};
		int selectWallpapercount=0;
		// The empty check matters because in Java "".split(",") returns one empty element, which
		// would count as one wallpaper. For example, local "3,7" and network "" give 2 + 0, so the
		// summary reads "2" followed by the unit string.
		if (!LockerSettings.getInstance().getSelectWallpapers().equals("")) {
			selectWallpaperIds = LockerSettings.getInstance().getSelectWallpapers().split(",");
			selectWallpapercount = selectWallpaperIds.length;
		}

		int selectNetWallpapercount=0;
		if (!LockerSettings.getInstance().getSelectNetWallpapers().equals("")) {
			String[] selectNetWallpaperIds = LockerSettings.getInstance().getSelectNetWallpapers().split(",");
			selectNetWallpapercount = selectNetWallpaperIds.length;
		}

		((TextView) wallpaperView.findViewById(R.id.preference_summary)).setText(selectWallpapercount+selectNetWallpapercount+getString(R.string.locker_wallpaper_unit));
		//update city
		if (LockerSettings.getInstance().getWeatherState()==1) {
			((TextView) cityView.findViewById(R.id.preference_summary)).setText(R.string.locker_city_now_position);
		} else {
			DailyForecast weather =WeatherStore.getSavedWeather(this);
			if (weather!=null) {
				((TextView) cityView.findViewById(R.id.preference_summary)).setText(weather.getWeekText());
			}else {
			    // A manual city without saved weather falls back to current position, saved as
			    // code 1 so the city screen shows the same choice.
			    LockerSettings.getInstance().saveValueToProvider(1);
			    ((TextView) cityView.findViewById(R.id.preference_summary)).setText(R.string.locker_city_now_position);

			}
		}

		// The dialog opens on every resume while the launching intent carries this extra with the
		// same value, not only on the first one.
		String isNoLock = getIntent().getStringExtra("NO_LOCKHOME_VIEW");
		if(isNoLock!=null&&isNoLock.equals("NO_LOCKHOME_VIEW")){
			showAlwaysOpenDialog();
		}
		
		// red point on the wallpaper item when there are new wallpapers
		if(LockerSettings.getInstance().hasNewWallpaper()){
			wallpaperView.findViewById(R.id.has_refresh_point).setVisibility(View.VISIBLE);
		}else{
			wallpaperView.findViewById(R.id.has_refresh_point).setVisibility(View.GONE);

		}

	}

	/**
	 * Only the city and wallpaper rows are registered with this listener; the switch rows have
	 * their own listeners.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.city:
			startActivity(new Intent(this, LockerCitySettingsActivity.class));
			break;
		case R.id.locker_wallpaper:
			startActivity(new Intent(this, LockerWallpaperSettingsActivity.class));
			break;
		default:
			break;
		}
	}
}
