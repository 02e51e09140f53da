/*
 * On click, opens a market details page for the weather widget with referrer parameters. When
 * AppUtils.openInMarket returns false, it opens a direct download URL instead.
 */
package com.evrotia.goscreenlock.yijian.weather.util;

import android.view.View;

/**
 * 天气更多列表的回调
 */
final class WeatherWidgetDownloadClickListener implements View.OnClickListener {

	final AddChinaCityActivity activity;

	WeatherWidgetDownloadClickListener(AddChinaCityActivity addCityActivity) {
		activity = addCityActivity;
	}

	@Override
	public final void onClick(View v) {
		//在这里调往市场下载我们自己的天气小部件，打不开市场时改为直接下载
		boolean marketLaunched = AppUtils.openInMarket(activity, "market://details?id=com.gau.go.launcherex.gowidget.weatherwidget"
                + "&referrer=utm_source%3Dweatherinfo" + "%26utm_medium%3DHyperlink%26utm_campaign%3DGOLocker");
        if (!marketLaunched) {
			AppUtils.openUrl(activity, "http://download.example/soft/" + "widget/weather_203.apk");
        }
	}
}
