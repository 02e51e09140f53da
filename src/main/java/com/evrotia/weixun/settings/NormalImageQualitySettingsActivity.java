/*
 * Image quality choice with two rows, high and normal, stored as codes 0 and 1 through
 * LockerSettings. As on the font size screen, each row's summary is the "selected" marker, and
 * updateQualitySelection shows the one matching a code. A click saves the quality, redraws the
 * markers and also sets the read mode to 0.
 */
package com.evrotia.weixun.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.weixun.settings.prefs.LockerSettings;

//normal image quality settings
public class NormalImageQualitySettingsActivity extends Activity  implements OnClickListener{
	private View titleView;
	private View highQualityView;
	private View normalQualityView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.normal_image_quality_settings);
		
		titleView = findViewById(R.id.image_quality_title);
		TextView titleText = (TextView) titleView.findViewById(R.id.tile_text);
		titleText.setText(R.string.normal_image_quality_setting);
		View leftImage = titleView.findViewById(R.id.title_image);
		leftImage.setOnClickListener(new ImageQualityFinishListener(this));
		
		highQualityView = findViewById(R.id.image_hight_quality_mode);
		normalQualityView = findViewById(R.id.image_normal_quality_mode);
		TextView highText = (TextView) highQualityView.findViewById(R.id.preference_title);
		TextView highSummary = (TextView) highQualityView.findViewById(R.id.preference_summary);
		
		highText.setText(R.string.normal_height_image_quality_setting);
		// Both rows start with the shared "selected" text visible; the stored quality then hides
		// the other row's marker.
		highSummary.setText(R.string.locker_city_selected);
		
		highQualityView.findViewById(R.id.preference_summary).setVisibility(View.VISIBLE);
		
		TextView normalText = (TextView) normalQualityView.findViewById(R.id.preference_title);
		TextView normalSummary = (TextView) normalQualityView.findViewById(R.id.preference_summary);
		
		normalText.setText(R.string.normal_normal_image_quality_setting);
		normalSummary.setText(R.string.locker_city_selected);
		
		normalQualityView.findViewById(R.id.preference_summary).setVisibility(View.VISIBLE);
		
		highQualityView.setOnClickListener(this);
		normalQualityView.setOnClickListener(this);
		
		// Reads the stored quality only after both rows are found, because the update method uses
		// both fields.
		updateQualitySelection(LockerSettings.getInstance().getImageQuality());
	}
	
	// 0: high quality, 1: normal quality
	private void updateQualitySelection(int quality){
		// Both markers start hidden, and each valid code makes one visible: code 1 shows only the
		// normal row's marker.
		int highSelected = View.GONE;
		int normalSelected = View.GONE;
		switch (quality) {
		case 0:
			highSelected = View.VISIBLE;
			normalSelected = View.GONE;
			
			break;
		case 1:
			highSelected = View.GONE;
			normalSelected = View.VISIBLE;
			
			break;
			
		default:
			// An unrecognised quality code returns early, leaving both markers visible from
			// onCreate.
			return;
		}
		
		highQualityView.findViewById(R.id.preference_summary).setVisibility(highSelected);
		normalQualityView.findViewById(R.id.preference_summary).setVisibility(normalSelected);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_hight_quality_mode:		
			// Both cases save the quality first, redraw, and then set the read mode to 0; choosing
			// either quality resets the read mode the same way.
			LockerSettings.getInstance().setImageQuality(0);
			updateQualitySelection(0);
			LockerSettings.getInstance().setReadMode(0);
			break;

		case R.id.image_normal_quality_mode:
			LockerSettings.getInstance().setImageQuality(1);
			updateQualitySelection(1);
			LockerSettings.getInstance().setReadMode(0);
			break;

		default:
			break;
		}
	}
}
