/*
 * Caches the views of one city list row so CityListAdapter2 can reuse a recycled row without
 * looking its views up again.
 */
package com.evrotia.goscreenlock.yijian.weather.util;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 城市列表数据实体包装类
 */
final class CityItemHolder {
	/**
	 * 城市名称
	 */
	TextView titleView;
	/**
	 * 箭头
	 */
	ImageView moreIconView;
	/**
	 * 城市Activity
	 */
	final AddChinaCityActivity activity;

	CityItemHolder(AddChinaCityActivity activity) {
		this.activity = activity;
	}
}
