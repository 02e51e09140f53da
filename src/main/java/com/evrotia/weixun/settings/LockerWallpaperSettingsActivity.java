/*
 * Wallpaper settings screen: it clears the new-wallpaper flag when opened, shows a switch for
 * changing the wallpaper at set times, and hosts WallpaperSelectPanel inside a ContentScrollView.
 * The scroll view and the panel are linked in both directions so the panel can follow scrolling.
 * The panel's bitmaps are released when the activity is destroyed.
 */
package com.evrotia.weixun.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.goscreenlock.theme.esee.view.ContentScrollView;
import com.evrotia.weixun.settings.prefs.LockerSettings;

//locker wallpaper settings
public class LockerWallpaperSettingsActivity extends Activity{

	private View titleView;
	WallpaperSelectPanel selectPanel;
	private View nowLocateView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locker_wallpaper_settings);
		// Cleared on entry, so LockerSettingsActivity hides its red dot when the user returns.
		LockerSettings.getInstance().setHasNewWallpaper(false);
		titleView = findViewById(R.id.wallpaper_setting_title);
		ContentScrollView contentScrollView =  (ContentScrollView) findViewById(R.id.wallpaper_scroll);
		selectPanel = (WallpaperSelectPanel) findViewById(R.id.wallpaper_select_panel);
		
		TextView titleText = (TextView) titleView.findViewById(R.id.tile_text);
		titleText.setText(R.string.locker_wallpaper_setting);
		View leftImage = titleView.findViewById(R.id.title_image);
		leftImage.setOnClickListener(new LockerWallpaperFinishListener(this));
		nowLocateView = findViewById(R.id.now_locate);
		
		TextView nowTitle = (TextView) nowLocateView.findViewById(R.id.preference_title);
		// Despite its name this switch shows the change-wallpaper-at-time setting, with the same
		// check_bg/FIT_END look for "on".
		ImageView underWifiUpdateSwitch = (ImageView) nowLocateView.findViewById(R.id.switch_view);
		underWifiUpdateSwitch.setVisibility(View.VISIBLE);
		underWifiUpdateSwitch.setBackgroundResource(LockerSettings.getInstance().isChangeWallpaperAtTime() ? R.drawable.check_bg : R.drawable.no_check_bg);
		underWifiUpdateSwitch.setScaleType(LockerSettings.getInstance().isChangeWallpaperAtTime() ? ImageView.ScaleType.FIT_END : ImageView.ScaleType.FIT_START);
		nowLocateView.setOnClickListener(new LockerWallpaperToggleListener(this, underWifiUpdateSwitch));
		nowTitle.setText(R.string.locker_update_wallpaper_at_time);

		
		// The panel receives scroll events and also keeps a reference to the scroll view, so both
		// links are set.
		contentScrollView.setScrollListener(selectPanel);
		selectPanel.setScrollView(contentScrollView);
		
	}
	
	@Override
	protected void onDestroy() {
		// Bitmaps are released before super.onDestroy while the panel is still in place.
		selectPanel.recycleBitmaps();
		super.onDestroy();
	}
}
