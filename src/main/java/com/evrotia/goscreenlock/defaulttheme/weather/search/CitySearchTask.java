/*
 * Each task runs once on its own thread: it checks the network, posts one paged query, builds a
 * WeatherGroup linked to the previous page, and reports exactly one outcome to the callback on
 * that thread. Cancelling only sets a flag; the query still runs, but the flag is checked before
 * any report.
 */
package com.evrotia.goscreenlock.defaulttheme.weather.search;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evrotia.goscreenlock.defaulttheme.weather.model.DailyForecast;
import com.evrotia.goscreenlock.defaulttheme.weather.model.WeatherGroup;
import com.evrotia.weixun.http.request2.HttpUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * Searches the weather server's cities by keyword, one page at a time, on a worker thread. The
 * first constructor asks for the first page of a keyword; the second for the page after the
 * given one. A cancelled search reports nothing.
 *
 * The server answers {"keyword", "page", "pagesize", "total", "cities": [{"id", "name", "state",
 * "country", "tz", "label"}, ...]}.
 */
public class CitySearchTask {

	private static final String SEARCH_URL = "http://weather.example/weather/citysearch";

	/**
	 * Ten cities a page; also the factor used to tell whether a further page follows.
	 */
	private static final int PAGE_SIZE = 10;

	private final Context context;
	private final CitySearchCallback callback;
	private final String keyword;
	private final String language;
	private final int page;
	private final WeatherGroup previous;
	/**
	 * Volatile because cancel runs on a different thread than search.
	 */
	private volatile boolean cancelled;

	public CitySearchTask(Context context, CitySearchCallback callback, String keyword, String language) {
		this.context = context;
		this.callback = callback;
		this.keyword = keyword;
		this.language = language;
		this.page = 1;
		this.previous = null;
	}

	public CitySearchTask(Context context, CitySearchCallback callback, WeatherGroup group) {
		this.context = context;
		this.callback = callback;
		this.keyword = group.getTitle();
		this.language = group.getLanguage();
		// Asks for the page after the given group and links the new group back to it.
		this.page = group.getPage() + 1;
		this.previous = group;
	}

	public void execute() {
		new Thread() {
			@Override
			public void run() {
				search();
			}
		}.start();
	}

	public void cancelSearch() {
		cancelled = true;
	}

	public void cancel() {
		cancelSearch();
	}

	private void search() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
		// Without an active, connected network the callback gets onNetworkError and no request is
		// sent.
		if (network == null || !network.isConnected()) {
			if (!cancelled) {
				callback.onNetworkError();
			}
			return;
		}
		WeatherGroup group = null;
		try {
			String answer = HttpUtils.post(HttpUtils.resolve(SEARCH_URL) + "?k="
					+ URLEncoder.encode(keyword == null ? "" : keyword, "UTF-8") + "&page=" + page
					+ "&pagesize=" + PAGE_SIZE + "&lang=" + URLEncoder.encode(language == null ? "" : language, "UTF-8"));
			JSONObject json = new JSONObject(answer);
			JSONArray cities = json.getJSONArray("cities");
			// A further page follows while the pages so far hold fewer cities than total; e.g.
			// with total 25, page 2 covers 20 so true, and page 3 covers 30 so false.
			group = new WeatherGroup(keyword, language, page, page * PAGE_SIZE < json.getInt("total"), previous);
			for (int i = 0; i < cities.length(); i++) {
				JSONObject city = cities.getJSONObject(i);
				group.getChildren().add(new DailyForecast(city.getString("id"), city.getString("name"),
						city.optString("country"), city.optString("state"), city.optString("tz"),
						city.optString("label")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cancelled) {
			return;
		}
		// group is null when the request or the top-level answer failed, and that maps to
		// onLoading.
		if (group == null) {
			callback.onLoading();
		} else if (group.getChildren().isEmpty()) {
			callback.onEmpty();
		} else {
			// The previous page is marked expanded only when cities came back, so after a failure
			// or an empty page it can be asked for again.
			if (previous != null) {
				previous.setExpanded(true);
			}
			callback.onCitiesFound(group);
		}
	}
}
