/*
 * Lets the user choose between weather for the current position and weather for a city chosen by
 * hand, storing the choice as a state code in the LockerSettings singleton. Each of the two rows
 * shows its summary line only while it is the selected option, and updateLocateSelection switches
 * those summaries from a state code. Tapping the manual row opens AddChinaCityActivity. When the
 * user returns, onResume looks for saved weather in WeatherStore: if there is some, its week text
 * becomes the manual row's summary; if there is none, the state is saved back as current position.
 */
package com.evrotia.weixun.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.evrotia.goscreenlock.defaulttheme.weather.model.DailyForecast;
import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.goscreenlock.yijian.weather.util.AddChinaCityActivity;
import com.evrotia.goscreenlock.yijian.weather.util.WeatherStore;
import com.evrotia.weixun.settings.prefs.LockerSettings;

//locker city settings
public class LockerCitySettingsActivity extends Activity implements OnClickListener{
	/**
	 * Header bar whose image acts as the back button through CitySettingsFinishListener.
	 */
	private View titleView;
	/**
	 * The two option rows; their preference_summary child doubles as the "selected" marker.
	 */
	private View nowLocateView;
	private View selfLocateView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locker_city_settings);
		
		titleView = findViewById(R.id.city_setting_title);
		TextView titleText = (TextView) titleView.findViewById(R.id.tile_text);
		titleText.setText(R.string.locker_city_setting);
		View leftImage = titleView.findViewById(R.id.title_image);
		leftImage.setOnClickListener(new CitySettingsFinishListener(this));
		
		nowLocateView = findViewById(R.id.now_locate);
		selfLocateView = findViewById(R.id.self_locate);
		
		TextView nowTitle = (TextView) nowLocateView.findViewById(R.id.preference_title);
		TextView nowSummary = (TextView) nowLocateView.findViewById(R.id.preference_summary);
		
		nowTitle.setText(R.string.locker_city_now_position);
		nowSummary.setText(R.string.locker_city_selected);
		nowLocateView.findViewById(R.id.preference_summary).setVisibility(View.VISIBLE);
		
		TextView selfTitle = (TextView) selfLocateView.findViewById(R.id.preference_title);
		selfTitle.setText(R.string.locker_city_self_position);
		
		selfLocateView.findViewById(R.id.preference_summary).setVisibility(View.GONE);
		
		nowLocateView.setOnClickListener(this);
		selfLocateView.setOnClickListener(this);
		
		// The stored state picks which marker is visible on first display, so onCreate must finish
		// finding both rows before this call.
		updateLocateSelection(LockerSettings.getInstance().getWeatherState());
	}
	
	// 0: city chosen by hand, 1: current position
	private void updateLocateSelection(int locateState){
		// Both markers start hidden; only the matching case makes one visible.
		int nowViewSelected = View.GONE;
		int selfViewSelected = View.GONE;
		switch (locateState) {
		case 0:
			selfViewSelected = View.VISIBLE;
			nowViewSelected = View.GONE;
			
			break;
		case 1:
			selfViewSelected = View.GONE;
			nowViewSelected = View.VISIBLE;
			
			break;
		// An unknown state code returns early and leaves the markers as they are, so the now row
		// keeps the visible summary set in onCreate.
		default:
			return;
		}
		
		nowLocateView.findViewById(R.id.preference_summary).setVisibility(nowViewSelected);
		selfLocateView.findViewById(R.id.preference_summary).setVisibility(selfViewSelected);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.now_locate:			
			// Choosing current position saves code 1 and marks that row at once.
			LockerSettings.getInstance().saveValueToProvider(1);
			updateLocateSelection(1);
			// The update time is set to -1 after every change of source, in both branches.
			LockerSettings.getInstance().setWeatherUpdateTime(-1);
			break;
		case R.id.self_locate:
			// The city picker is opened before code 0 is saved, and the marker is not moved here;
			// onResume moves it once a city's weather has been saved.
			startActivity(new Intent(this, AddChinaCityActivity.class));
			LockerSettings.getInstance().saveValueToProvider(0);
			LockerSettings.getInstance().setWeatherUpdateTime(-1);
			break;

		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		// Only the manual mode needs checking on return, because a manual choice without saved
		// weather cannot be shown.
		if(LockerSettings.getInstance().getWeatherState()==0){
			
			DailyForecast weather =WeatherStore.getSavedWeather(this);
			if (weather!=null) {
				TextView summary = (TextView) selfLocateView.findViewById(R.id.preference_summary);
				summary.setText(weather.getWeekText());
				updateLocateSelection(0);
				LockerSettings.getInstance().saveValueToProvider(0);
			}else {
				// With no saved weather the manual choice is dropped: code 1 is saved and the
				// markers are redrawn from the state read back from LockerSettings.
				LockerSettings.getInstance().saveValueToProvider(1);
				updateLocateSelection(LockerSettings.getInstance().getWeatherState());
			}
		}
		super.onResume();
	}
}
