package com.evrotia.goscreenlock.defaulttheme.weather.search;

import com.evrotia.goscreenlock.defaulttheme.weather.model.WeatherGroup;

/**
 * Hears an online city search. It is called on the search's worker thread.
 */
public interface CitySearchCallback {

	/** A page of cities was found. */
	void onCitiesFound(WeatherGroup group);

	/** There is no network connection. */
	void onNetworkError();

	/** The cities could not be loaded: the server did not answer or gave no usable answer. */
	void onLoading();

	/** The server found no city for the keyword. */
	void onEmpty();
}
