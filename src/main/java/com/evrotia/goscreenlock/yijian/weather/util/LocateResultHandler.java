/*
 * Turns posted location results into UI for the add-city activity. Codes 2, 3 and 5 close the
 * locating indicator and report a timeout, an unavailable service or no city; 5 also closes
 * loading. Code 4 shows a dialog naming the located city and offering to add it. Other codes are
 * ignored, and every message is dropped once the weakly held activity is gone.
 */
package com.evrotia.goscreenlock.yijian.weather.util;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.evrotia.goscreenlock.defaulttheme.weather.model.DailyForecast;
import com.evrotia.goscreenlock.theme.esee.R;

import java.lang.ref.WeakReference;

final class LocateResultHandler extends Handler {

	WeakReference activityRef;

	public LocateResultHandler(AddChinaCityActivity addCityActivity) {
		activityRef = new WeakReference(addCityActivity);
	}

	@Override
	public final void handleMessage(Message message) {
		AddChinaCityActivity addCityActivity = (AddChinaCityActivity) activityRef.get();
		if (addCityActivity != null) {
			switch (message.what) {
			// 定位超时
			case 2:
				AddChinaCityActivity.dismissLocating(addCityActivity);
				Toast.makeText(addCityActivity, R.string.locate_timeout, Toast.LENGTH_SHORT).show();
				break;

			// 定位服务不可用
			case 3:
				AddChinaCityActivity.dismissLocating(addCityActivity);
				AddChinaCityActivity.showMessage(addCityActivity, addCityActivity
						.getString(R.string.addcity_gps_server_no));
				break;

			// 定位成功
			case 4:
				AddChinaCityActivity.dismissLocating(addCityActivity);
				
				//这里所说的成功，指的是根据位置信息获取到了该位置的城市信息
				DailyForecast city = (DailyForecast) message.obj;
				// The dialog is skipped for a destroyed activity, though the locating indicator
				// above is still dismissed.
				if (!addCityActivity.destroyed) {
					// Non-empty parts are joined as week text, "," plus high temp, then low temp
					// in parentheses. For A, B and C this gives "A,B(C)", and with only A and C it
					// gives "A(C)".
					StringBuilder stringbuilder = new StringBuilder();
					if (!TextUtils.isEmpty(city.getWeekText())) {
						stringbuilder.append(city.getWeekText());
					}
					if (!TextUtils.isEmpty(city.getHighTemp())) {
						stringbuilder.append(",").append(city.getHighTemp());
					}
					if (!TextUtils.isEmpty(city.getLowTemp())) {
						stringbuilder.append("(").append(city.getLowTemp()).append(")");
					}
					AlertDialogBuilder builder = new AlertDialogBuilder(addCityActivity);
					DialogInterface.OnClickListener onclicklistener = new GpsAddCityClickListener(
							this, city, addCityActivity);
					DialogInterface.OnClickListener onclicklistener1 = 
						new GpsCancelClickListener(this);
					// The label fills the format argument of addcity_gps_result_ok. The add button
					// goes to GpsAddCityClickListener, and the negative button's listener does
					// nothing.
					builder.setTitleToCurrentCity()
							.setTips(
									String.format(
											addCityActivity
													.getString(R.string.addcity_gps_result_ok),
											new Object[] { stringbuilder.toString() }))
							.setPositiveButton(R.string.addcity_gps_add_button, onclicklistener)
							.setNegativeButton(onclicklistener1).show();
				}
				break;

			// 定位失败，获取城市返回消息
			case 5:
				AddChinaCityActivity.dismissLocating(addCityActivity);
				AddChinaCityActivity.dismissLoading(addCityActivity);
				AddChinaCityActivity.showMessage(addCityActivity, addCityActivity
						.getString(R.string.addcity_gps_result_no));
				break;
			}
		}
	}
}
