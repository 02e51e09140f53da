/*
 * Lets the user pick a city for the weather settings in three ways. The first is tapping a hot
 * city in the grid and then one of its sub-cities. The second is typing a keyword, which
 * CitySearchHelper matches locally into a list. The third is tapping the list header to run an
 * online CitySearchTask, whose results the static helpers show through searchAdapter. A separate
 * path locates the current position through LocationFinder, stepping through up to three locate
 * calls via sendLocateStatus; a picked sub-city or result row ends in selectCity, which saves it
 * through MyProvider and finishes the activity.
 */
package com.evrotia.goscreenlock.yijian.weather.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.defaulttheme.weather.config.WeatherConfig;
import com.evrotia.goscreenlock.defaulttheme.weather.location.LocationFinder;
import com.evrotia.goscreenlock.defaulttheme.weather.model.DailyForecast;
import com.evrotia.goscreenlock.defaulttheme.weather.model.WeatherGroup;
import com.evrotia.goscreenlock.defaulttheme.weather.search.CitySearchCallback;
import com.evrotia.goscreenlock.defaulttheme.weather.search.CitySearchHelper;
import com.evrotia.goscreenlock.defaulttheme.weather.search.CitySearchTask;
import com.evrotia.goscreenlock.theme.esee.R;

import java.util.ArrayList;
import java.util.List;

public class AddChinaCityActivity
    extends Activity
    implements TextWatcher, View.OnClickListener, View.OnKeyListener, AdapterView.OnItemClickListener
{

    /**
     * Cities built from the hot_location string array by loadHotCities; the grid shows these
     * first.
     */
    private List hotCities;
    /**
     * Sub-cities of the tapped hot city, filled by CitySearchHelper.loadSubCities; the grid shows
     * them while currentCities equals this list.
     */
    private List pickedCities;
    /**
     * Local keyword matches, refilled by CitySearchHelper.searchByKeyword on each text change and
     * cleared when the input empties.
     */
    private List searchCities;
    /**
     * Rows behind cityListAdapter in local mode; list position i maps to index i - 1 because the
     * header takes position 0.
     */
    List searchResults;
    /**
     * The list the grid currently shows, hotCities or pickedCities; onItemClick and onKeyDown
     * compare it to tell the two grid levels apart.
     */
    List currentCities;
    View curCityTitle;
    ListView cityListView;
    private GridView cityGridView;
    private EditText searchInput;
    private ImageView searchSubmit;
    /**
     * Focus target that keeps focus off the search input, so the keyboard is not raised when the
     * screen opens or after hideKeyboard.
     */
    private ImageButton dummyFocus;
    private TextView popularTitle;
    private TextView keywordText;
    private CityListAdapter cityListAdapter;
    private CityGridAdapter cityGridAdapter;
    private RelativeLayout searchLabel;
    private RelativeLayout popularLabel;
    private TextView tipLabel;
    private TextView tipFirst;
    private TextView tipSecond;
    private TextView tipThird;
    ImageView curCityIcon;
    CitySearchTask searchTask;
    /**
     * Group behind the online result rows; if it has a parent, that parent gets a row of its own
     * ahead of the children.
     */
    WeatherGroup searchSource;
    /**
     * Rows behind searchAdapter; a tap on the position just past them reruns the search on
     * searchSource.
     */
    ArrayList searchRows;
    CityListAdapter2 searchAdapter;
    ProgressDialog searchDialog;
    boolean searching;
    /**
     * True while the list shows online results through searchAdapter; showSearchResults sets it
     * back to false, so new typing returns to local matches.
     */
    boolean showingSearch;
    private CitySearchCallback searchCallback;
    private LinearLayout listHeader;
    private CityAsyncQueryHandler cityQueryLoader;
    CitySearchHandler messageHandler;
    LocationFinder locationFinder;
    /**
     * Set when a locate chain starts from the title and cleared by dismissLoading.
     */
    boolean locating;
    LocateResultHandler locationHandler;
    ProgressBar curCityProgress;
    View adView;
    LayoutInflater inflater;
	private BroadcastReceiver localeReceiver;
    /**
     * Set in onDestroy so showMessage opens no dialog for a finished activity.
     */
    boolean destroyed;

    public AddChinaCityActivity()
    {
        searching = false;
        showingSearch = false;
        searchCallback = new AddCityCallback(this);
        searchTask = null;
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.weather_act_add_china_city_layout);
        inflater = getLayoutInflater();
        curCityTitle = findViewById(R.id.add_china_city_title_curcity);
        curCityTitle.setOnClickListener(this);
        curCityIcon = (ImageView)curCityTitle.findViewById(R.id.add_china_city_target);
        curCityProgress = (ProgressBar)curCityTitle.findViewById(R.id.add_china_city_curcity_progress);
        searchLabel = (RelativeLayout)findViewById(R.id.search_city_label);
        popularLabel = (RelativeLayout)findViewById(R.id.search_city_label);
        searchInput = (EditText)findViewById(R.id.add_china_city_search_input);
        searchInput.addTextChangedListener(this);
        searchInput.setOnKeyListener(this);
        searchSubmit = (ImageView)findViewById(R.id.add_china_city_search_submit);
        searchSubmit.setOnClickListener(this);
        dummyFocus = (ImageButton)findViewById(R.id.add_china_city_search_dummy);
        cityListView = (ListView)findViewById(R.id.add_china_city_list);
        cityListAdapter = new CityListAdapter(this, (byte)0);
        cityListView.setOnItemClickListener(this);
        // Giving focus to the dummy button first keeps the soft keyboard from opening for the
        // search input.
        dummyFocus.requestFocus();
        cityGridView = (GridView)findViewById(R.id.add_china_city_grid);
        cityGridAdapter = new CityGridAdapter(this, (byte)0);
        cityGridView.setAdapter(cityGridAdapter);
        cityGridView.setOnItemClickListener(this);
        popularTitle = (TextView)findViewById(R.id.china_popular_city_label);
        popularTitle.setText(getResources().getString(R.string.addcity_popular_city_label));
        hotCities = new ArrayList();
        searchCities = new ArrayList();
        pickedCities = new ArrayList();
        hotCities.clear();
        loadHotCities();
        showPopularCities(hotCities);
        messageHandler = new CitySearchHandler(this);
        locating = false;
        locationFinder = new LocationFinder(this, WeatherConfig.get(this));
        locationHandler = new LocateResultHandler(this);
        cityQueryLoader = new CityAsyncQueryHandler(this, getContentResolver());
        searchRows = new ArrayList();
        searchAdapter = new CityListAdapter2(this, (byte)0);
        listHeader = (LinearLayout)inflater.inflate(R.layout.weather_add_china_city_list_header, null);
        listHeader.setOnClickListener(this);
        keywordText = (TextView)listHeader.findViewById(R.id.add_china_city_keyword);
        // The keyword header is added before setAdapter, an order older ListView versions require;
        // because of it every list position is one past its row index.
        cityListView.addHeaderView(listHeader);
        cityListView.setAdapter(cityListAdapter);
        tipLabel = (TextView)findViewById(R.id.add_china_city_search_tip_label);
        tipFirst = (TextView)findViewById(R.id.add_china_city_search_tip_1);
        tipSecond = (TextView)findViewById(R.id.add_china_city_search_tip_2);
        tipThird = (TextView)findViewById(R.id.add_china_city_search_tip_3);
        adView = findViewById(R.id.weather_guanggao_china);
        adView.setOnClickListener(new WeatherWidgetDownloadClickListener(this));
    }

    /**
     * Points the list back at cityListAdapter for local matches and leaves online mode by clearing
     * showingSearch.
     */
    private void showSearchResults(List list)
    {
        searchResults = list;
        if (popularTitle != null)
            popularTitle.setText(getResources().getString(R.string.addcity_search_result_label));
        cityListView.setAdapter(cityListAdapter);
        showingSearch = false;
    }

    /**
     * Makes the given list, hotCities or pickedCities, the grid's current source; setting the same
     * adapter again makes the grid rebuild its items.
     */
    private void showPopularCities(List list)
    {
        currentCities = list;
        if (popularTitle != null)
            popularTitle.setText(getResources().getString(R.string.addcity_popular_city_label));
        cityGridView.setAdapter(cityGridAdapter);
    }

    /**
     * Fills hotCities only when it is empty, so a second call adds no duplicates; each entry is a
     * DailyForecast with only the array string set, as the second constructor argument.
     */
    private void loadHotCities()
    {
        if (hotCities.size() == 0)
        {
            String as[] = getResources().getStringArray(R.array.hot_location);
            int i = 0;
            while (i < as.length)
            {
                DailyForecast dailyforecast
                    = new DailyForecast(null, as[i], null, null, null, null);
                hotCities.add(dailyforecast);
                i++;
            }
        }
    }

    /**
     * Closes the soft keyboard for the search input and parks focus on dummyFocus so the input
     * does not reopen it.
     */
    private void hideKeyboard() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
		dummyFocus.requestFocus();
	}

    /**
     * Saves the picked city and closes the screen: five forecast getters fill keys 3 to 7 of
     * MyProvider.prefKeys, which MyProvider.insert stores in its shared preferences, leaving the
     * other keys as they were; token.action is not read here.
     */
    void selectCity(CityQueryToken token) {
		DailyForecast forecast = token.city;
		ContentValues values = new ContentValues();

		values.put(MyProvider.prefKeys[3], forecast.getDateText());
		values.put(MyProvider.prefKeys[4], forecast.getWeekText());
		values.put(MyProvider.prefKeys[5], forecast.getLowTemp());
		values.put(MyProvider.prefKeys[6], forecast.getHighTemp());
		values.put(MyProvider.prefKeys[7], forecast.getDayIcon());
		getContentResolver().insert(MyProvider.settingsUri, values);
		finish();
	}

    /**
     * Handles three views: the current-city title starts locating, the submit icon clears the
     * search and returns to the hot-city grid, and the list header starts an online search for the
     * typed text.
     */
    public void onClick(View view)
    {
        // A click while the progress bar shows is ignored because the icon is gone and the title
        // is not clickable until dismissLocating.
        if (view.equals(curCityTitle)) {
        	if (curCityIcon.getVisibility() == View.VISIBLE) {
            	curCityTitle.setClickable(false);
            	curCityIcon.setVisibility(View.GONE);
            	curCityProgress.setVisibility(View.VISIBLE);
            	locating = true;
            	// Starts the locate chain at step 1 with 15; sendLocateStatus moves on to steps 2
            	// and 3.
            	locate(0, 1, 15);
            }
        } else if (view.equals(searchSubmit)) {
			// Clearing the text also runs onTextChanged with empty text, which already shows the
			// grid; the steps after it repeat that and reset the grid to hot cities.
			searchInput.setText("");
			hideKeyboard();
			cityGridView.setVisibility(View.VISIBLE);
			cityListView.setVisibility(View.GONE);
			searchLabel.setVisibility(View.GONE);
			popularLabel.setVisibility(View.VISIBLE);
			showPopularCities(hotCities);
		} else if (view.equals(listHeader)) {
        	String s = searchInput.getText().toString();
            // Only one online search runs at a time; the old task is cancelled before the new one
            // replaces it.
            if (searchTask != null)
                searchTask.cancelSearch();
            searchTask = new CitySearchTask(this, searchCallback, s, WeatherConfig.get(this));
            searchTask.execute();
            hideKeyboard();
            
            String conttent = getResources().getString(R.string.addcity_serach_dialog_content);
            String title = getResources().getString(R.string.addcity_search_dialog_title);
            ProgressDialog searchDialog = new ProgressDialog(this);
            searchDialog.setTitle(title);
            searchDialog.setMessage(conttent);
            searchDialog.setOnDismissListener(null);
            // Kept in the field so dismissProgress and a later rerun from the list can reach the
            // same dialog.
            this.searchDialog = searchDialog;
            searchDialog.setOnDismissListener(new AddCityDismissListener(this));
            searchDialog.show();
            // Already in online mode the old rows are emptied in place; otherwise the list is
            // switched over to searchAdapter.
            if (showingSearch) {
                searchRows.clear();
                searchAdapter.notifyDataSetChanged();
            } else {
                cityListView.setAdapter(searchAdapter);
            }
            setTipVisible(false);
        }
    }

    public void afterTextChanged(Editable editable)
    {
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    /**
     * Runs on each edit: empty text clears local matches and drops back to the grid, while any
     * other text hides the grid, shows the list, reruns the local keyword search and, through
     * showSearchResults, leaves online mode.
     */
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    	if (charsequence.toString().length() == 0) {
    		searchCities.clear();
			cityListView.setVisibility(View.GONE);
			cityGridView.setVisibility(View.VISIBLE);
			searchLabel.setVisibility(View.GONE);
			popularLabel.setVisibility(View.VISIBLE);
			// The emptied list is handed over so the list holds no stale rows when it is shown
			// again.
			showSearchResults(searchCities);
			if (popularTitle != null) {
				popularTitle.setText(getResources().getString(R.string.addcity_popular_city_label));
			}
		} else {
			searchLabel.setVisibility(View.VISIBLE);
			popularLabel.setVisibility(View.GONE);
			if (cityGridView.getVisibility() == View.VISIBLE) {
				cityGridView.setVisibility(View.GONE);
			}
			if (cityListView.getVisibility() == View.GONE) {
				cityListView.setVisibility(View.VISIBLE);
			}
			CitySearchHelper.searchByKeyword(this, charsequence.toString(), searchCities);
			showSearchResults(searchCities);
			setTipVisible(false);
			keywordText.setText(charsequence);
		}
    }

	/**
	 * Consumes only Enter key-downs from the search input, after asking to hide the keyboard;
	 * Enter itself starts no search.
	 */
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		boolean flag = false;
		if (view == searchInput && keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
			InputMethodManager inputmethodmanager = (InputMethodManager) getSystemService("input_method");
			inputmethodmanager.hideSoftInputFromInputMethod(searchInput
							.getWindowToken(), 0);
			flag = true;
		}
		return flag;
	}

    /**
     * Back steps out one level before the activity closes: from the list, online results fall back
     * to local matches and local matches fall back to the hot-city grid; from a grid of sub-cities
     * it returns to hot cities; other cases reach the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (cityListView.getVisibility() == View.VISIBLE) {
				setTipVisible(false);
				if (!showingSearch) {
					searchCities.clear();
					cityListView.setVisibility(View.GONE);
					cityGridView.setVisibility(View.VISIBLE);
					searchLabel.setVisibility(View.GONE);
					popularLabel.setVisibility(View.VISIBLE);
					showPopularCities(hotCities);
					// Clearing the input here also runs the empty branch of onTextChanged.
					searchInput.setText("");
				} else {
					CitySearchHelper.searchByKeyword(this, searchInput.getText().toString(),
							searchCities);
					showSearchResults(searchCities);
				}
				return true;
			}
			if (cityGridView.getVisibility() == View.VISIBLE
					&& currentCities.equals(pickedCities)) {
				showPopularCities(hotCities);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        if (adapterview instanceof GridView)
        {
            if (currentCities != null && i >= 0 && i < currentCities.size())
            {
                DailyForecast dailyforecast = (DailyForecast)currentCities.get(i);
                if (currentCities.equals(hotCities))
                {
                    // The tapped hot city's getWeekText value keys the sub-city lookup that fills
                    // pickedCities.
                    CitySearchHelper.loadSubCities(this, dailyforecast.getWeekText(), pickedCities);
                    showPopularCities(pickedCities);
                } else
                if (currentCities.equals(pickedCities))
                {
                    CityQueryToken dailyForecast = new CityQueryToken();
                    dailyForecast.city = dailyforecast;
                    dailyForecast.action = 1;
                    selectCity(dailyForecast);
                }
            }
        } else
        if (adapterview instanceof ListView)
        {
            if (!showingSearch)
            {
                // Position 0 is the header, so valid rows are 1 to searchResults.size() and
                // position i reads index i - 1; a tap on position 3 picks the third match.
                if (searchResults != null && i > 0 && i <= searchResults.size())
                {
                    InputMethodManager inputmethodmanager = (InputMethodManager)getSystemService("input_method");
                    // 2 is InputMethodManager.HIDE_NOT_ALWAYS.
                    inputmethodmanager.hideSoftInputFromWindow(searchInput.getWindowToken(), 2);
                    DailyForecast dailyforecast = (DailyForecast)searchResults.get(i - 1);
                    CityQueryToken weatherwidget = new CityQueryToken();
                    weatherwidget.city = dailyforecast;
                    weatherwidget.action = 1;
                    selectCity(weatherwidget);
                }
            } else
            if (searchSource != null)
            {
                // After the header, a group with a parent puts a parent row first, then the
                // children, then one row past them. With a parent and three rows, position 1 sends
                // message 2 with the parent, positions 2 to 4 pick children 0 to 2, and position 5
                // reruns the search.
                int j = i - 1;
                if (i != 0)
                {
                    if (searchSource.getParent() != null)
                    {
                        if (j == 0)
                        {
                            Message message = new Message();
                            message.what = 2;
                            message.obj = (searchSource.getParent());
                            messageHandler.sendMessage(message);
                            return;
                        }
                        j--;
                    }
                    // The position just past the rows starts a new CitySearchTask on the same
                    // group and reopens the stored dialog.
                    if (j == searchRows.size())
                    {
                        searchSource.getTitle();
                        if (searchTask != null)
                            searchTask.cancelSearch();
                        searchTask = new CitySearchTask(this, searchCallback, searchSource);
                        searchTask.execute();
                        if (searchDialog != null)
                        {
                            String text = getResources().getString(R.string.addcity_search_dialog_title);
                            searchDialog.setTitle(text);
                            text = getResources().getString(R.string.addcity_serach_dialog_content);
                            searchDialog.setMessage(text);
                            searchDialog.show();
                        }
                    } else
                    {
                        CityQueryToken dailyforecast1 = new CityQueryToken();
                        dailyforecast1.city = (DailyForecast)searchSource.getChildren().get(j);
                        // Action 2 marks a pick from online results; grid and local picks use
                        // action 1.
                        dailyforecast1.action = 2;
                        selectCity(dailyforecast1);
                        return;
                    }
                }
            }
            return;
        }
    }

    // Shows the message in a dialog unless the activity is already destroyed
    static void showMessage(AddChinaCityActivity activity, String message)
    {
        if (!activity.destroyed)
            new MessageDialogBuilder(activity).setup().setMessage(message)
                .setPositiveButton(R.string.button_ok, null).show();
    }

    /**
     * Marks the activity destroyed before stopping the location finder, cancelling any online
     * search and unregistering the locale receiver, so showMessage skips dialogs from late
     * callbacks.
     */
    protected void onDestroy()
    {
        destroyed = true;
        if (locationFinder != null)
            locationFinder.stop();
        if (searchTask != null)
            searchTask.cancelSearch();
        if (localeReceiver != null)
            unregisterReceiver(localeReceiver);
        super.onDestroy();
    }

    /**
     * Drops the locale receiver registered in onPause and hides the ad view when the package named
     * in the check is installed.
     */
    protected void onResume()
    {
        super.onResume();
        if (localeReceiver != null)
            unregisterReceiver(localeReceiver);
        if (adView != null && AppUtils.isPackageInstalled(this, "com.gau.go.launcherex.gowidget.weatherwidget"))
            adView.setVisibility(View.GONE);
    }

    /**
     * Listens for locale changes only while paused; each pause registers a new
     * FinishActivityReceiver.
     */
    protected void onPause()
    {
        super.onPause();
        IntentFilter intentfilter = new IntentFilter("android.intent.action.LOCALE_CHANGED");
        localeReceiver = new FinishActivityReceiver(this);
        registerReceiver(localeReceiver, intentfilter);
    }

    /**
     * Undoes the locating state set in onClick: the progress is hidden, the icon shown and the
     * title made clickable again for the next locate tap.
     */
    static void dismissLocating(AddChinaCityActivity activity)
    {
        activity.curCityProgress.setVisibility(View.GONE);
        activity.curCityIcon.setVisibility(View.VISIBLE);
        activity.curCityTitle.setClickable(true);
    }

    // Locating has ended without a city
    static void dismissLoading(AddChinaCityActivity activity)
    {
        activity.locating = false;
    }

    // Closes the progress dialog if it shows
    static void dismissProgress(AddChinaCityActivity activity)
    {
        if (activity.searchDialog != null && activity.searchDialog.isShowing())
            activity.searchDialog.dismiss();
    }

    // The online search has ended; its rows stay
    static void resetSearch(AddChinaCityActivity activity)
    {
        activity.searchTask = null;
        activity.searching = false;
    }

    // Shows the list of online results
    static void resetSearchViews(AddChinaCityActivity activity)
    {
        // The adapter is swapped only on entering online mode, so one already in place is not
        // reset.
        if (!activity.showingSearch)
            activity.cityListView.setAdapter(activity.searchAdapter);
        activity.showingSearch = true;
        activity.cityGridView.setVisibility(View.GONE);
        activity.cityListView.setVisibility(View.VISIBLE);
    }

    /**
     * The callback is given the first two arguments so a failure can be passed on to
     * sendLocateStatus.
     */
    final void locate(int i, int j, int k)
    {
        locationFinder.requestLocation(i, j, k, new AddCityLocationCallback(this, i, j));
    }

    // Moves on to the next locating step; after the last step the failure is reported
    static void sendLocateStatus(AddChinaCityActivity activity, int i, int j, int k)
    {
        // j is the step that just ended and k its result code; step 2 is called with 15 and step 3
        // with 50. The first argument becomes j unless k is 6 or 7 at step 1, or 1 or 2 at step 2,
        // when i is kept. For example, locate(0, 1, 15) ending with k 3 calls locate(1, 2, 15),
        // which ending with k 1 calls locate(1, 3, 50); the end of step 3 sends message 5 to
        // locationHandler.
        switch (j)
        {
            case 1:
                if (k != 6 && k != 7)
                {
                    activity.locate(j, 2, 15);
                    break;
                }
                activity.locate(i, 2, 15);
                break;
            case 2:
                if (k != 2 && k != 1)
                {
                    activity.locate(j, 3, 50);
                    break;
                }
                activity.locate(i, 3, 50);
                break;
            case 3:
                activity.locationHandler.sendEmptyMessage(5);
                break;
            default:
                break;
        }
    }

    /**
     * Toggles the label and the three tips together; hiding uses INVISIBLE, so they keep their
     * layout space and the views around them do not shift.
     */
    void setTipVisible(boolean flag)
    {
        if (flag)
        {
            tipLabel.setVisibility(View.VISIBLE);
            tipFirst.setVisibility(View.VISIBLE);
            tipSecond.setVisibility(View.VISIBLE);
            tipThird.setVisibility(View.VISIBLE);
            return;
        } else
        {
            tipLabel.setVisibility(View.INVISIBLE);
            tipFirst.setVisibility(View.INVISIBLE);
            tipSecond.setVisibility(View.INVISIBLE);
            tipThird.setVisibility(View.INVISIBLE);
            return;
        }
    }
}
