/*
 * Linked chain of search pages built by CitySearchTask: each page points back to the one it
 * followed, and its children list is filled in place after construction.
 */
package com.evrotia.goscreenlock.defaulttheme.weather.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of an online city search: the keyword (title), the language and number of the page,
 * the cities found on it (DailyForecast), whether a further page follows, and the page before it
 * (the parent, null on the first page). A page counts as expanded once the page after it has been
 * loaded from it.
 */
public class WeatherGroup {

	private final String title;
	private final String language;
	private final int page;
	private final boolean nextPage;
	private final WeatherGroup parent;
	/**
	 * Filled by CitySearchTask after the group is built; the getter returns this list itself.
	 */
	private final List children = new ArrayList();
	private boolean expanded;

	public WeatherGroup(String title, String language, int page, boolean nextPage, WeatherGroup parent) {
		this.title = title;
		this.language = language;
		this.page = page;
		this.nextPage = nextPage;
		this.parent = parent;
	}

	public String getTitle() {
		return title;
	}

	public String getLanguage() {
		return language;
	}

	public int getPage() {
		return page;
	}

	public List getChildren() {
		return children;
	}

	public boolean hasNextPage() {
		return nextPage;
	}

	public WeatherGroup getParent() {
		return parent;
	}

	/**
	 * Returns the same field as getParent.
	 */
	public WeatherGroup getPreviousPage() {
		return parent;
	}

	public boolean isExpanded() {
		return expanded;
	}

	/**
	 * CitySearchTask sets this on a page only when the page after it came back with cities.
	 */
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
}
