/*
 * Feeds the activity's currentCities list into a grid, with each cell showing a city's week text.
 * Count and cells read that list on every call, so a change to it appears only after the adapter
 * is notified.
 */
package com.evrotia.goscreenlock.yijian.weather.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrotia.goscreenlock.defaulttheme.weather.model.DailyForecast;
import com.evrotia.goscreenlock.theme.esee.R;

final class CityGridAdapter extends BaseAdapter {

    final AddChinaCityActivity activity;

    private CityGridAdapter(AddChinaCityActivity addCityActivity) {
        activity = addCityActivity;
    }

    @Override
    public final int getCount() {
        int count = 0;
        if (activity.currentCities != null) {
            count = activity.currentCities.size();
        }
        return count;
    }

    @Override
    public final Object getItem(int i) {
        // Items are identified by position alone: getItem returns the boxed index, not the city.
        return Integer.valueOf(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View convertView, ViewGroup parent) {
        View v = convertView;
        if (activity.currentCities != null && activity.currentCities.size() > 0) {
            if (v == null) {
                v = activity.inflater.inflate(R.layout.weather_grid_city_item, parent, false);
                // The TextView is kept as the view's tag, so recycled cells skip findViewById.
                TextView textView = (TextView) v.findViewById(R.id.text);
                v.setTag(textView);
            }
            TextView text = (TextView) v.getTag();
            //把城市名放到网格中
            DailyForecast city = (DailyForecast) activity.currentCities.get(i);
            text.setText(city.getWeekText());
        } else {
            // A null or empty list gives getCount 0, so this branch runs only if the list emptied
            // before the grid was notified.
            v = null;
        }
        return v;
    }

    /**
     * The byte argument is ignored, and this constructor only forwards to the private one.
     */
    CityGridAdapter(AddChinaCityActivity addCityActivity, byte byte0) {
        this(addCityActivity);
    }
}
