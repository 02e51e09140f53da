/*
 * Shows city search results from activity.searchResults. A null list shows no rows. An empty list
 * shows one disabled row with the "none found, try again" text, recolored. Otherwise each row
 * shows a result's night-icon string, with the part after its first ", " recolored, and the "more"
 * arrow hidden. Rows use one of two layouts depending on whether results exist.
 */
package com.evrotia.goscreenlock.yijian.weather.util;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.defaulttheme.weather.model.DailyForecast;
import com.evrotia.goscreenlock.theme.esee.R;

/**
 * 查找城市列表的适配器
 */
final class CityListAdapter extends BaseAdapter {
	final AddChinaCityActivity activity;

	private CityListAdapter(AddChinaCityActivity addCityActivity) {
		activity = addCityActivity;
	}

	/**
	 * The byte argument is ignored, and this constructor only forwards to the private one.
	 */
	CityListAdapter(AddChinaCityActivity addCityActivity, byte byte0) {
		this(addCityActivity);
	}

	@Override
	public final int getCount() {
		//如果搜索到城市有多个，以后就返回多少个，仅有一个的话就返回多少个，搜索结果为零的话就返回1
		//因为在界面上需要显示“未找到城市，请尝试重新搜索”
		if (activity.searchResults != null) {
			return activity.searchResults.size() > 0? activity.searchResults.size() : 1;
		}
		return 0;
	}

	@Override
	public final Object getItem(int position) {
		// Items are identified by position alone, so callers read the city from searchResults
		// themselves.
		return Integer.valueOf(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final boolean isEnabled(int position) {
		//没有搜索结果的时候View的作用只是为了显示“未找到城市，请尝试重新搜索”，不可点击
		if (activity.searchResults != null && activity.searchResults.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final View getView(int i, View convertView, ViewGroup parent) {
		View v = convertView;
		if (activity.searchResults != null && activity.searchResults.size() > 0) {
			if (v == null) {
				v = activity.inflater.inflate(R.layout.weather_china_list_city_item, parent, false);
			}
			DailyForecast forecast = (DailyForecast) activity.searchResults.get(i);
			TextView textView = (TextView) v.findViewById(R.id.addcity_list_item_title);
			ImageView imageView = (ImageView) v.findViewById(R.id.addcity_list_item_more);
			// Example: for "Haidian, Beijing" j is 7, so the span runs from index 9 and covers
			// "Beijing". With no ", " j is -1, and the span starts at index 1, covering all but
			// the first character.
			int j = forecast.getNightIcon().indexOf(", ");
			SpannableStringBuilder stringbuilder = new SpannableStringBuilder(forecast.getNightIcon());
			stringbuilder.setSpan(new ForegroundColorSpan(-7829368), j + 2, forecast.getNightIcon().length(), 34);
			textView.setText(stringbuilder);
			imageView.setVisibility(View.GONE);
			
		} else if (activity.searchResults != null && activity.searchResults.size() == 0) {
			if (v == null) {
				v = activity.inflater.inflate(R.layout.weather_addcity_list_item_layout, parent, false);
			}
			TextView textview = (TextView) v.findViewById(R.id.addcity_list_item_title);
			ImageView imageview = (ImageView) v.findViewById(R.id.addcity_list_item_more);
			String s = activity.getString(R.string.none_try_search_again);
			SpannableStringBuilder stringbuilder = new SpannableStringBuilder(s);
			stringbuilder.setSpan(new ForegroundColorSpan(-7829368), 0, s.length(), 34);
			textview.setText(stringbuilder);
			imageview.setVisibility(View.GONE);
		} else {
			// A null list gives getCount 0, so this branch is reached only if the list became null
			// before the adapter was notified.
			v = null;
		}
		return v;
	}
}
