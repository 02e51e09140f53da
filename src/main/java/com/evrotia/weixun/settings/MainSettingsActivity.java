/*
 * Top-level settings menu with three rows, social binding, locker settings and general settings,
 * each opening its own activity through a single onClick switch on the view id. Every row reuses
 * the preference-item layout: it gets an icon selector and a title, and its summary line is
 * hidden. The header image closes the screen through MainSettingsFinishListener, and leaving with
 * back plays a fade transition.
 */
package com.evrotia.weixun.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.esee.R;

public class MainSettingsActivity extends Activity implements OnClickListener {

	private View titleView;

	private View socialBoundView;
	private View lockerSettingView;
	private View normalSettingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_settings);

		socialBoundView = findViewById(R.id.social_bound_setting);
		lockerSettingView = findViewById(R.id.locker_setting);
		normalSettingView = findViewById(R.id.normal_setting);
		titleView = findViewById(R.id.main_setting_title);
		ImageView leftImage = (ImageView) titleView
				.findViewById(R.id.title_image);
		TextView titleText = (TextView) titleView.findViewById(R.id.tile_text);
		titleText.setText(R.string.main_settings_title);
		leftImage.setOnClickListener(new MainSettingsFinishListener(this));

		// The icon image is hidden in the shared layout, so each row sets its selector drawable
		// and makes it visible.
		ImageView socialIcon = (ImageView) socialBoundView
				.findViewById(R.id.new_setting_option_inside);
		socialIcon.setImageResource(R.drawable.social_item_selector);
		socialIcon.setVisibility(View.VISIBLE);
		TextView socialText = (TextView) socialBoundView
				.findViewById(R.id.preference_title);
		socialText.setText(R.string.social_setting);
		// These menu rows have no summary, so the line is removed to keep only the title.
		socialBoundView.findViewById(R.id.preference_summary).setVisibility(
				View.GONE);

		ImageView lockerIcon = (ImageView) lockerSettingView
				.findViewById(R.id.new_setting_option_inside);
		lockerIcon.setImageResource(R.drawable.locker_item_selector);
		lockerIcon.setVisibility(View.VISIBLE);
		TextView lockerText = (TextView) lockerSettingView
				.findViewById(R.id.preference_title);
		lockerText.setText(R.string.locker_setting);
		lockerSettingView.findViewById(R.id.preference_summary).setVisibility(
				View.GONE);

		ImageView normalIcon = (ImageView) normalSettingView
				.findViewById(R.id.new_setting_option_inside);
		normalIcon.setImageResource(R.drawable.normal_item_selector);
		normalIcon.setVisibility(View.VISIBLE);
		TextView normalText = (TextView) normalSettingView
				.findViewById(R.id.preference_title);
		normalText.setText(R.string.normal_setting);
		normalSettingView.findViewById(R.id.preference_summary).setVisibility(
				View.GONE);

		// All three rows share this activity as their listener, and onClick tells them apart by
		// id.
		socialBoundView.setOnClickListener(this);
		lockerSettingView.setOnClickListener(this);
		normalSettingView.setOnClickListener(this);
	}

	/**
	 * Each case builds an explicit Intent for its screen; ids not listed are ignored.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.social_bound_setting:
			intent = new Intent(this, SocialBoundActivity.class);

			startActivity(intent);

			break;
		case R.id.locker_setting:
			intent = new Intent(this, LockerSettingsActivity.class);
			startActivity(intent);
			break;
		case R.id.normal_setting:
			intent = new Intent(this, NormalSettingsActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	};

	/**
	 * The fade animation is applied after super.onBackPressed so it replaces the default exit
	 * transition.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(android.R.anim.fade_in,
				R.anim.activity_fade_out);
	}
}
