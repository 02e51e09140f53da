/*
 * Wires up the main settings screen's title bar and its three menu rows inside a given root view,
 * and opens the matching settings activity when a row is tapped. setupItems must run before
 * refreshRefreshPoint or any click, because it looks up the row views and registers this panel as
 * their click listener. refreshRefreshPoint shows or hides a marker on the locker row, depending
 * on whether LockerSettings reports a new wallpaper.
 */
package com.evrotia.weixun.settings;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.weixun.settings.prefs.LockerSettings;

public final class MainSettingsPanel implements View.OnClickListener {
    /**
     * The root view supplies both the child views and the Context used to start activities.
     */
    View rootView;
    /**
     * These fields stay null until setupItems has run.
     */
    private View titleItem;
    private View lockerItem;
    private View normalItem;
    private View socialItem;

	public MainSettingsPanel(View rootView) {
		this.rootView = rootView;
	}

	/**
	 * All three rows share the same inner view ids, so each gets the same steps: a visible icon, a
	 * title with a colour state list, and a hidden summary, so that only the icon and title show.
	 */
	public final void setupItems() {
		socialItem = rootView.findViewById(R.id.social_bound_setting);
		lockerItem = rootView.findViewById(R.id.locker_setting);
		normalItem = rootView.findViewById(R.id.normal_setting);
		titleItem = rootView.findViewById(R.id.main_setting_title);
		socialItem.setBackgroundResource(R.drawable.main_setting_list_item_selector);
		lockerItem.setBackgroundResource(R.drawable.main_setting_list_item_selector);
		normalItem.setBackgroundResource(R.drawable.main_setting_list_item_selector);
		titleItem.setBackgroundColor(587202559);
		ImageView imageView = (ImageView) titleItem.findViewById(R.id.title_image);
		// The title image is hidden and the text's padding is cleared, so the text alone can be
		// centred by its parent's gravity.
		imageView.setVisibility(View.GONE);
		TextView textView = (TextView) titleItem.findViewById(R.id.tile_text);
		textView.setTextColor(-1);
		textView.setPadding(0, 0, 0, 0);
		// The cast requires the title text to sit directly inside a LinearLayout; any other parent
		// throws ClassCastException.
		LinearLayout linearLayout = (LinearLayout) textView.getParent();
		linearLayout.setGravity(Gravity.CENTER);
		textView.setText(R.string.main_settings_title);
		rootView.findViewById(R.id.title_line).setBackgroundColor(872415231);
		ImageView imageView1 = (ImageView) socialItem.findViewById(R.id.new_setting_option_inside);
		imageView1.setImageResource(R.drawable.social_item_selector);
		imageView1.setVisibility(View.VISIBLE);
		TextView textView1 = (TextView) socialItem.findViewById(R.id.preference_title);
		textView1.setText(R.string.social_setting);
		// A colour state list is used, so the title colour can follow the row's state instead of
		// staying fixed.
		textView1.setTextColor(rootView.getContext().getResources().getColorStateList(R.color.main_setting_text_item_selector));
		TextView textView2 = (TextView) socialItem.findViewById(R.id.preference_summary);
		textView2.setVisibility(View.GONE);
		ImageView imageView2 = (ImageView) lockerItem.findViewById(R.id.new_setting_option_inside);
		imageView2.setImageResource(R.drawable.locker_item_selector);
		imageView2.setVisibility(View.VISIBLE);
		TextView textView3 = (TextView) lockerItem.findViewById(R.id.preference_title);
		textView3.setText(R.string.locker_setting);
		textView3.setTextColor(rootView.getContext().getResources().getColorStateList(R.color.main_setting_text_item_selector));
		TextView textView4 = (TextView) lockerItem.findViewById(R.id.preference_summary);
		textView4.setVisibility(View.GONE);
		ImageView imageView3 = (ImageView) normalItem.findViewById(R.id.new_setting_option_inside);
		imageView3.setImageResource(R.drawable.normal_item_selector);
		imageView3.setVisibility(View.VISIBLE);
		TextView textView5 = (TextView) normalItem.findViewById(R.id.preference_title);
		textView5.setText(R.string.normal_setting);
		textView5.setTextColor(rootView.getContext().getResources().getColorStateList(R.color.main_setting_text_item_selector));
		TextView textView6 = (TextView) normalItem.findViewById(R.id.preference_summary);
		textView6.setVisibility(View.GONE);
		// All three rows report to this panel's onClick, which tells them apart by view id.
		socialItem.setOnClickListener(this);
		lockerItem.setOnClickListener(this);
		normalItem.setOnClickListener(this);
	}

	/**
	 * lockerItem is assigned in setupItems, so calling this first would fail on a null row.
	 */
	public final void refreshRefreshPoint() {
		if (LockerSettings.getInstance().hasNewWallpaper()) {
			lockerItem.findViewById(R.id.has_refresh_point).setVisibility(View.VISIBLE);
			return;
		}
		lockerItem.findViewById(R.id.has_refresh_point).setVisibility(View.GONE);
	}

    @Override
	public final void onClick(View view) {
		// Clicks from any view other than the three rows fall to the default branch and do
		// nothing.
		switch (view.getId()) {
		case R.id.social_bound_setting:
			// Each row starts its activity from the root view's own Context.
			rootView.getContext().startActivity(new Intent(rootView.getContext(), SocialBoundActivity.class));
			return;
		case R.id.locker_setting:
			rootView.getContext().startActivity(new Intent(rootView.getContext(), LockerSettingsActivity.class));
			return;
		case R.id.normal_setting:
			rootView.getContext().startActivity(new Intent(rootView.getContext(), NormalSettingsActivity.class));
			return;
		default:
			return;
		}
	}
}
