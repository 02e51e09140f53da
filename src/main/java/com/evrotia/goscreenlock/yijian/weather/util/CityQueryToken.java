/*
 * Pairs a city with an action code, passed to selectCity and returned as the token-1 query cookie.
 */
package com.evrotia.goscreenlock.yijian.weather.util;

import com.evrotia.goscreenlock.defaulttheme.weather.model.DailyForecast;

/**
 * 查询城市时携带的城市及操作类型
 *
 */
final class CityQueryToken {
   
	public DailyForecast city;
    public int action;
    
    CityQueryToken() {
    }
}
