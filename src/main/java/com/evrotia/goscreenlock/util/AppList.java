/*
 * An activity that lists apps for the user to pick from. onCreate reads the filter flags and the
 * title from the intent, then starts a LoadAppsTask thread. When handleMessage receives
 * MSG_NOTIFY_LOADING_DATA_FINISH on the main thread, it hides the progress bar and fills an
 * AppListAdapter from a fresh queryLauncherApps call, preselecting the saved home package.
 * queryLauncherApps picks the intent from the SMS and HOME flags. compareByMethod supports
 * sorting, and saveHomeApp stores a chosen home app.
 */
package com.evrotia.goscreenlock.util;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrotia.common.device.DeviceCompat;
import com.evrotia.goscreenlock.theme.esee.R;

import java.lang.reflect.Method;
import java.text.Collator;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class AppList extends ListActivity implements Callback {

	private boolean m_bFilterSMS = false;
	private boolean m_bFilterHOME = false;
	boolean m_bSave = false;
	/**
	 * Static so that the static helpers can reach it; queryLauncherApps reads it.
	 */
	static PackageManager m_pm = null;
	
	static final int MSG_NOTIFY_LOADING_DATA_FINISH = 1;
	
	Handler m_handler = new Handler(this);
	
	/**
	 * Shared across instances; loadApps fills it and onDestroy empties it.
	 */
	static List appList = null; // 用来存储apk的可启动应用程序
	
	AppListAdapter m_adapter = null;
	
	private SharedPreferences mPrefs;
	
	private boolean mIsNewDefault =false;
	private int mPos = 0;
	
	private boolean mIsNotNeedLauncher = false;
	private ProgressBar progressBar = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.golocker_setting_home_choose_dialog_for_listactivity);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		TextView tt = (TextView)this.findViewById(R.id.dialog);
		tt.setText(R.string.list_of_applications);
		// 删除右下角的确认键
		final View btn = this.findViewById(R.id.next);
		btn.setVisibility(View.GONE);

		// Set before the loader thread starts, because queryLauncherApps depends on it.
		m_pm = this.getPackageManager();
		this.findViewById(R.id.cancel).setOnClickListener(new CloseClickListener(this));
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			m_bFilterSMS = bundle.getBoolean("isfiltersms", false);
			m_bFilterHOME = bundle.getBoolean("isfilterhome", false);
			m_bSave = bundle.getBoolean("mIsSave", false);
			String message=bundle.getString("activity_title");
			if(message!=null&&!message.equals(""))
				tt.setText(message);
		}
		
		// These come straight from the intent, so they fall back to their defaults when there are
		// no extras.
		mIsNewDefault =	getIntent().getBooleanExtra("is_new_default", false);
		mPos = getIntent().getIntExtra("position", 0);
		mIsNotNeedLauncher = getIntent().getBooleanExtra("is_not_need_launcher", false);
		
		Thread loadDataThread = new Thread(new LoadAppsTask(this));
		loadDataThread.start();
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == MSG_NOTIFY_LOADING_DATA_FINISH) {
			progressBar.setVisibility(View.GONE);
			m_adapter = new AppListAdapter(this);
			m_adapter = new AppListAdapter(this);
			if(mPrefs==null) {
				mPrefs=PreferenceManager.getDefaultSharedPreferences(getApplicationContext()); 
			}
			// Reads the package that saveHomeApp stores; the value is empty when none has been
			// saved.
			String pkgname = mPrefs.getString("set_home_pkgname", "");
			m_adapter.selectedPackage = pkgname;
			// The adapter gets a new, unsorted query here, not the sorted static appList.
			m_adapter.setItems(queryLauncherApps());
			m_adapter.clearSelectedComponent();
			// When no launcher is needed, the preselection is dropped after the items are set.
			if (mIsNotNeedLauncher) {
				m_adapter.selectedPackage = null;
			}
			AppItemClickListener clickListener = new AppItemClickListener(this);
			m_adapter.setItemClickListener(clickListener);

			AppList.this.setListAdapter(m_adapter);
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

	// 查询应用列表并按标题排序
	static void loadApps(AppList list) {
		// Assigns the shared static list. A null query result leaves appList null and skips
		// sorting, and any sort error is only logged.
		if ((appList = list.queryLauncherApps()) != null) {
			try {
				Collections.sort(appList, new AppComparator("getTitle", "ASC"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Frees the shared list so that it doesn't outlive the activity.
		if (appList != null) {
			appList.clear();
			appList = null;
		}
		m_adapter = null;
		super.onDestroy();
	}
	
	final List queryLauncherApps() {
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		// The SMS flag takes priority over the HOME flag and matches activities by MIME type
		// instead of by category.
		if (m_bFilterSMS) {
			mainIntent.setType("vnd.android.cursor.dir/mms");
		} else {
			if (m_bFilterHOME)
				mainIntent.addCategory(Intent.CATEGORY_HOME);
			else
				mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		}

		List<ResolveInfo> applications = null;
		try {
			applications = m_pm.queryIntentActivities(mainIntent, 0);
			// For the home list, this app and three fixed package names are removed from the
			// results.
			if (m_bFilterHOME && applications != null) {
				Iterator<ResolveInfo> i = applications.iterator();
				while (i.hasNext()) {
					ResolveInfo reinfo = i.next();
					String apkName = reinfo.activityInfo.applicationInfo.packageName;
					if (apkName != null && (apkName.equals("com.evrotia.goscreenlock.pro") || apkName.equals("com.evrotia.goscreenlock") || apkName.equals("com.miui.home"))|| apkName.equals(getPackageName())) {
						i.remove();
					}
				}
			}
		} catch (OutOfMemoryError e) {
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Null when the query itself threw. An OutOfMemoryError is swallowed without any log.
		return applications;
	}

	/**
	 * Reflectively calls methodName on both objects, upper-cases the results, and compares them
	 * with a Chinese-locale Collator. "DESC" swaps the operands, and any other order, including
	 * null, sorts ascending. A null result or any exception yields 0, so the pair counts as equal.
	 */
	static int compareByMethod(String methodName, Class[] clsPara, Object[] param, String order, Object o1, Object o2) {
		int result = 0;

		try {
			Method mthd1 = o1.getClass().getMethod(methodName, clsPara);
			Method mthd2 = o2.getClass().getMethod(methodName, clsPara);

			if (mthd1.invoke(o1, param) == null || mthd2.invoke(o2, param) == null) {
				return 0;
			}

			String string1 = mthd1.invoke(o1, param).toString();
			String string2 = mthd2.invoke(o2, param).toString();
			if (order == null || !"DESC".equals(order)) {
				result = Collator.getInstance(Locale.CHINESE).compare(string1.toUpperCase(), string2.toUpperCase());
			} else {
				result = Collator.getInstance(Locale.CHINESE).compare(string2.toUpperCase(), string1.toUpperCase());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Saves the title, class and package of the chosen home app; handleMessage later reads
	 * set_home_pkgname back to preselect it.
	 */
	static void saveHomeApp(AppList list, String title, String className, String pkgName) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(list.getApplicationContext())
				.edit();
		editor.putString("set_home_hometitle", title);
		editor.putString("set_home_classname", className);
		editor.putString("set_home_pkgname", pkgName);
		// commit writes synchronously on the calling thread.
		editor.commit();
	}
	
	@Override
	public void onBackPressed() {
		// When DeviceCompat.hasIceCreamSandwich is set, Back simply finishes the activity.
		if (DeviceCompat.hasIceCreamSandwich) {
			finish();
		} else {
			super.onBackPressed();
		}
	}

}
