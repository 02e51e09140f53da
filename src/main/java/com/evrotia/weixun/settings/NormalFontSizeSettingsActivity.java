/*
 * Font size choice with three rows, large, middle and small, stored as codes 0, 1 and 2 through
 * LockerSettings. Each row's summary line acts as the "selected" marker, and
 * updateFontSizeSelection shows exactly one marker for a valid code. onCreate sets up the rows and
 * marks the stored code; a click saves the new code and then redraws the markers.
 */
package com.evrotia.weixun.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.weixun.settings.prefs.LockerSettings;

//normal fontsize settings
public class NormalFontSizeSettingsActivity extends Activity implements OnClickListener {
	private View titleView;
	private View largeModeView;
	private View middleModeView;
	private View smallModeView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.normal_font_size_settings);
		
		titleView = findViewById(R.id.font_size_title);
		TextView titleText = (TextView) titleView.findViewById(R.id.tile_text);
		titleText.setText(R.string.normal_font_size_setting);
		View leftImage = titleView.findViewById(R.id.title_image);
		leftImage.setOnClickListener(new FontSizeFinishListener(this));
		
		largeModeView = findViewById(R.id.font_large_mode);
		middleModeView = findViewById(R.id.font_middle_mode);
		smallModeView = findViewById(R.id.font_small_mode);
		TextView largeText = (TextView) largeModeView.findViewById(R.id.preference_title);
		TextView largeSummary = (TextView) largeModeView.findViewById(R.id.preference_summary);
		
		largeText.setText(R.string.normal_font_large_setting);
		// All three summaries get the same "selected" text and start visible; the stored code then
		// hides the two not chosen.
		largeSummary.setText(R.string.locker_city_selected);
		
		largeModeView.findViewById(R.id.preference_summary).setVisibility(View.VISIBLE);
		
		TextView middleText = (TextView) middleModeView.findViewById(R.id.preference_title);
		TextView middleSummary = (TextView) middleModeView.findViewById(R.id.preference_summary);
		
		middleText.setText(R.string.normal_font_middle_setting);
		middleSummary.setText(R.string.locker_city_selected);
		
		middleModeView.findViewById(R.id.preference_summary).setVisibility(View.VISIBLE);
		
		TextView smallText = (TextView) smallModeView.findViewById(R.id.preference_title);
		TextView smallSummary = (TextView) smallModeView.findViewById(R.id.preference_summary);
		
		smallText.setText(R.string.normal_font_small_setting);
		smallSummary.setText(R.string.locker_city_selected);
		
		smallModeView.findViewById(R.id.preference_summary).setVisibility(View.VISIBLE);
		
		largeModeView.setOnClickListener(this);
		middleModeView.setOnClickListener(this);
		smallModeView.setOnClickListener(this);
		
		// Called after all three rows are found, since the update method reads all three fields.
		updateFontSizeSelection(LockerSettings.getInstance().getFontSizeCode());
	}
	
	// 0: large, 1: middle, 2: small
	private void updateFontSizeSelection(int mode){
		// Every marker starts hidden and each case turns on just one; for example mode 2 leaves
		// large and middle GONE and small VISIBLE.
		int largeSelected = View.GONE;
		int middleSelected = View.GONE;
		int smallSelected = View.GONE;
		switch (mode) {
		case 0:
			largeSelected = View.VISIBLE;
			middleSelected = View.GONE;
			smallSelected = View.GONE;
			
			break;
		case 1:
			largeSelected = View.GONE;
			middleSelected = View.VISIBLE;
			smallSelected = View.GONE;
			
			break;
		case 2:
			largeSelected = View.GONE;
			middleSelected = View.GONE;
			smallSelected = View.VISIBLE;
			
			break;
			
		default:
			// An unknown code returns before touching any row, so the markers stay as onCreate
			// left them, all three visible.
			return;
		}
		
		largeModeView.findViewById(R.id.preference_summary).setVisibility(largeSelected);
		middleModeView.findViewById(R.id.preference_summary).setVisibility(middleSelected);
		smallModeView.findViewById(R.id.preference_summary).setVisibility(smallSelected);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.font_large_mode:
			// The code is saved before the markers are redrawn, so the screen always shows what
			// was stored.
			LockerSettings.getInstance().setFontSizeCode(0);
			updateFontSizeSelection(0);
			break;
		case R.id.font_middle_mode:
			LockerSettings.getInstance().setFontSizeCode(1);
			updateFontSizeSelection(1);
			break;
		case R.id.font_small_mode:
			LockerSettings.getInstance().setFontSizeCode(2);
			updateFontSizeSelection(2);
			break;

		default:
			break;
		}
	}
}
