/*
 * Mutable city bean filled by the locator, the online search and the bundled city list, all
 * through the six-argument constructor in the order id, name, country, state, time zone, label.
 */
package com.evrotia.goscreenlock.defaulttheme.weather.model;

/**
 * A city record kept in the forecast's fields: the date text is the city id, the week text its
 * name, low/high the country and state, the day icon the time zone and the night icon the label
 * shown in lists.
 */
public class DailyForecast {

	private String dateText;
	private String weekText;
	private String lowTemp;
	private String highTemp;
	private String dayIcon;
	private String nightIcon;

	/**
	 * Leaves every field null.
	 */
	public DailyForecast() {
	}

	/**
	 * Callers must pass the country before the state: the country lands in lowTemp and the state
	 * in highTemp.
	 */
	public DailyForecast(String dateText, String weekText, String lowTemp, String highTemp, String dayIcon, String nightIcon) {
		this.dateText = dateText;
		this.weekText = weekText;
		this.lowTemp = lowTemp;
		this.highTemp = highTemp;
		this.dayIcon = dayIcon;
		this.nightIcon = nightIcon;
	}

	public String getDateText() {
		return dateText;
	}

	public void setDateText(String dateText) {
		this.dateText = dateText;
	}

	public String getWeekText() {
		return weekText;
	}

	public void setWeekText(String weekText) {
		this.weekText = weekText;
	}

	public String getLowTemp() {
		return lowTemp;
	}

	public void setLowTemp(String lowTemp) {
		this.lowTemp = lowTemp;
	}

	public String getHighTemp() {
		return highTemp;
	}

	public void setHighTemp(String highTemp) {
		this.highTemp = highTemp;
	}

	public String getDayIcon() {
		return dayIcon;
	}

	public void setDayIcon(String dayIcon) {
		this.dayIcon = dayIcon;
	}

	/**
	 * nightIcon, the label, has no setter, so only the constructor sets it.
	 */
	public String getNightIcon() {
		return nightIcon;
	}
}
