/*
 * Applies city search outcomes to the add-city activity. Every message first closes the search
 * dialog unless the activity is destroyed. Codes 1 and 4 toast an error and hide the tip, and 3
 * shows the tip. Code 2 rebuilds searchRows from the received group's children and refreshes the
 * list. The activity is held weakly, so messages arriving after it is gone are dropped.
 */
package com.evrotia.goscreenlock.yijian.weather.util;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evrotia.goscreenlock.defaulttheme.weather.model.DailyForecast;
import com.evrotia.goscreenlock.defaulttheme.weather.model.WeatherGroup;
import com.evrotia.goscreenlock.theme.esee.R;

import java.lang.ref.WeakReference;
import java.util.Iterator;

final class CitySearchHandler extends Handler {

    /**
     * The weak reference keeps queued messages from holding the activity reachable.
     */
    WeakReference activityRef;

    public CitySearchHandler(AddChinaCityActivity addCityActivity) {
        activityRef = new WeakReference(addCityActivity);
    }

    @Override
    public final void handleMessage(Message message) {
        AddChinaCityActivity addCityActivity = (AddChinaCityActivity) activityRef.get();
        if (addCityActivity != null) {
            if (addCityActivity.searchDialog != null && !addCityActivity.destroyed) {
                addCityActivity.searchDialog.dismiss();
            }
            //消息类型：1：获取网络信息失败；2：获取信息成功；3；没有找到结果；4：没有网络
            switch (message.what) {
            default:
                break;
            //服务器错误
            case 1:
                Toast.makeText(addCityActivity, R.string.addcity_search_server_error, Toast.LENGTH_SHORT).show();
                addCityActivity.setTipVisible(false);
                break;
            //有城市信息
            case 2:
                // searchSource is null while resetSearchViews runs, and is then set to the newly
                // received group.
                addCityActivity.searchSource = null;
                AddChinaCityActivity.resetSearchViews(addCityActivity);
                addCityActivity.searchRows.clear();
                addCityActivity.searchSource = (WeatherGroup) message.obj;
                Iterator iterator = addCityActivity.searchSource.getChildren().iterator();
                // The loop copies each child's night-icon string in iteration order, so an empty
                // group leaves searchRows empty.
                do {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    DailyForecast element = (DailyForecast) iterator.next();
                    addCityActivity.searchRows.add(element.getNightIcon());
                } while (true);
                addCityActivity.searchAdapter.notifyDataSetChanged();
                // The list jumps back to its first row only when the new group is not expanded.
                if (!addCityActivity.searchSource.isExpanded()) {
                    addCityActivity.cityListView.setSelection(0);
                }
                break;
            //没有找到结果
            case 3:
                addCityActivity.setTipVisible(true);
                break;
            //没有网络
            case 4:
                Toast.makeText(addCityActivity, R.string.addcity_search_no_network, Toast.LENGTH_SHORT).show();
                addCityActivity.setTipVisible(false);
                break;
            }
            // super.handleMessage is reached only while the activity is still alive.
            super.handleMessage(message);
        }
    }
}
