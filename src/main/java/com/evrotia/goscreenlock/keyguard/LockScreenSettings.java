/*
 * Holds the lock screen settings as one shared in-memory object and stores them in a private
 * "config" SharedPreferences file, with a few values kept in the default preferences. initialize
 * calls loadFromPrefs and then checks the network state to fill the public network fields.
 * loadFromPrefs reads each key only when the stored schema version is newer than the version that
 * added that key, then raises the stored version to 33. It also sets ScreenLockHelper's static
 * region and device-type fields. saveToPrefs writes the fields back, storing each list as a count
 * key plus one indexed key per item. The getters read the in-memory fields, so initialize should
 * run first, and getSecurityMode and the coordinate setters need prefs already set by an earlier
 * load or save.
 */
package com.evrotia.goscreenlock.keyguard;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evrotia.goscreenlock.launcher.WidgetResponseArea;
import com.evrotia.goscreenlock.theme.ThemeNames;
import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.goscreenlock.util.DeviceUtils;
import com.evrotia.goscreenlock.util.ScreenLockHelper;
import com.evrotia.goscreenlock.util.NetworkUtils;
import com.evrotia.goscreenlock.util.UidReader;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Every setting is an instance field. The object returned by getInstance is the one other code
 * shares, but the public constructor can still create separate copies that load and save the same
 * stores.
 */
public final class LockScreenSettings {

	/**
	 * Created lazily by getInstance and never cleared here.
	 */
	public static LockScreenSettings sInstance = null;
	/**
	 * Schema version of the stored layout. During loadFromPrefs it holds the stored value so it
	 * can gate which keys exist, and it is set back to 33 at the end of the load so that the next
	 * save writes the current version.
	 */
	private long version;
	private boolean useLock;

	private boolean playSound;
	private boolean useLockEmergent;
	private boolean quake;
	private boolean fullScreen;
	private boolean displayDate;
	private boolean lockSound;
	private boolean volumeLock;
	private boolean musicPlay;
	/**
	 * Index into the date-format string array. resolveDateFormat turns it into dateFormat, and any
	 * index outside the array gives "default".
	 */
	private long dataFormatIndex;
	private String dateFormat;
	private long bgType;
	private long customOffRingType;
	private long customOnRingType;
	private long emergencyUnlockType;
	private boolean sysSms;

	/**
	 * "default" and "OLD_default" both mean the built-in theme. Any other value is treated as a
	 * package name by getThemeVersionCode.
	 */
	public String themeSelect;
	private long themeChecked;
	private String themeName;
	/**
	 * Stored as a long, but getScreenTimeOut narrows it to int.
	 */
	private long screenTimeOut;
	/**
	 * Set together with oldTheme when the stored theme's name can no longer be resolved.
	 * themeSelect is then reset to "default".
	 */
	private boolean themeFallback;
	private String oldTheme;
	private boolean time24;
	private boolean gestureEnable;
	private long escAnimation;
	private int escIndex;
	/**
	 * Persisted as a count plus indexed ints. A load keeps at most the first 5 entries.
	 */
	private ArrayList<Integer> escDiyRandomList;
	private long curVersionCode;
	// 首页摇晃解锁
	private boolean shakeUnlock;
	private float shakeEffort;

	/**
	 * A load keeps at most 100 entries. A save turns an empty list into ["default"].
	 */
	private ArrayList<String> themeRandomList;
	/**
	 * Same count-plus-index layout, capped at 100 on load. An empty list is saved with a single
	 * fixed entry.
	 */
	private ArrayList<String> selectedBgList;
	private int lastBg;

	private boolean versionUpdateSign;
	private String versionUpdateTip;
	private String newVersionName;
	private String newVersionUrl;
	private long updateTime;
	/** 锁屏是否开启 */
	private boolean lockScreenEnable;

	/**
	 * Go锁屏的评分
	 */
	private long goLockerStarCount;
	/**
	 * sat第一次启动从系统向Locker切换
	 */
	private boolean satFirstStart;
	private long firstInstallDay;
	private boolean pushedToday;
	/**
	 * 是否已发送Go锁屏快捷方式
	 */
	private boolean sendGoLockerShortcut;

	/** 是否可以锁屏推送主题 */
	private boolean pushTheme;

	/** 是否在通话状态下自动后台锁屏 */
	private long callInBackgroundType;

	/** 是否可以周日推送launcher */
	private boolean pushLauncherInSunday;

	/** 是否要跳转到主题tab */
	private boolean goToLauncherTab;

	/** 界外入口new标识 */
	private long outsideNewSign;
	/** 大标识 */
	private long significeBit;

	// 弹出解锁屏计数器，通过点击Home键锁屏
	private long lockHomeKeyPopCount;
	
	private boolean pendingFlag;

	/**
	 * 白名单应用列表
	 */
	private ArrayList<String> whiteAppLists;

	/**
	 * Kept in the default SharedPreferences, not the "config" file, together with
	 * settingDataZipPath.
	 */
	private boolean settingDataUsingZip;

	private String settingDataZipPath;

	/**
	 * Null until initialize, loadFromPrefs or saveToPrefs assigns the "config" file.
	 * getSecurityMode and the coordinate setters use it without assigning it themselves.
	 */
	private SharedPreferences prefs = null;

	private int randomType;

	/** 是否使用默认锁屏,不需要保存到prefs */
	private boolean defaultEnabled;

	/** 是否开启widget锁屏 */
	private boolean usingWidget;

	/** 是否安装了启动器 */
	private boolean installedLauncher;

	/** 是否安装了Go锁屏的主题 */
	private boolean installedGOLockerTheme;

	/** 是否使用过widget锁屏 */
	private boolean usedWidget;

	/** widget锁屏响应区域信息模型 */
	private WidgetResponseArea widgetRespondArea;

	/** 通知条通知时间 */
	private long statusBarNotifyTime;

	/** 记录当前网络环境流量占比值 */
	public int mobileValue = 0;

	/**
	 * 记录当前网络环境用wifi占比值
	 */
	public int wifiValue = 0;

	/**
	 * 记录当前网络环境类型
	 */
	public int networkType = 0;

	/**
	 * 是否是从v3.11版本升级上来
	 */
	private boolean updateFrom311;
	
	/**
	 * 是否是从3.2.0版本升级上来
	 */
	private boolean isFrom320;

	private boolean hasShowOldThemeGuide;
	
	/**
	 * 记录是否显示主题兼容性界面
	 */
	private boolean needShowOldThemeDialog;
	/**
	 * 是否启用安全模式(安全模式主题)
	 */
	private boolean securityMode;

	/**
	 * 安全模式主题提示框是否需要显示
	 */
	private boolean securityModeDialogShow;
	
	/** 通知提醒使用标志 */
	private boolean useNotifier;
	
	private boolean useNotifierApp;
	
	private boolean useNotifierSmsPhone;
	
	private boolean useNotifierWeather;
	
	private boolean useNotifierSchedual;
	
	private boolean hasNotifierShowFirst;
	
	private long firstTutorialTime;
	
	private long preUploadDismissTime;
	
	private String currLongitude = "";
	private String currLatitude = "";
	
	private Handler handler = null;
	private Runnable refreshTask = null;
	/**
	 * Synchronized so that concurrent first callers still create only one instance. It does not
	 * load anything, so callers still need initialize before reading settings.
	 */
	public synchronized static LockScreenSettings getInstance() {
		if (null == sInstance) {
			sInstance = new LockScreenSettings();
		}
		return sInstance;
	}

	/**
	 * These defaults also act as the fallback for most keys when an older store lacks them,
	 * because loadFromPrefs passes the current field value as the default to each get call.
	 */
	public LockScreenSettings() {
		version = 33;
		useLock = true;
		playSound = true;
		useLockEmergent = false;
		quake = true;
		fullScreen = false;
		displayDate = true;
		lockSound = false;
		volumeLock = false;
		musicPlay = false;
		dataFormatIndex = 0;
		dateFormat = "default";
		bgType = 0;

		customOffRingType = 0;
		customOnRingType = 1;
		emergencyUnlockType = 0;
		sysSms = true;
		themeSelect = "default";
		themeChecked = -1;
		themeName = "";
		screenTimeOut = 15001;
		themeFallback = false;
		oldTheme = "";
		time24 = true;
		gestureEnable = false;
		escAnimation = -1;
		escIndex = -1;
		escDiyRandomList = new ArrayList<Integer>();
		curVersionCode = -1;

		shakeUnlock = false;
		shakeEffort = 100.0f;
		themeRandomList = new ArrayList<String>();
		selectedBgList = new ArrayList<String>();
		lastBg = -1;

		versionUpdateSign = false;
		versionUpdateTip = "";
		newVersionName = "";
		newVersionUrl = "";
		updateTime = 0;
		lockScreenEnable = true;
		goLockerStarCount = 0;
		satFirstStart = true;
		firstInstallDay = 0;
		pushedToday = false;
		sendGoLockerShortcut = false;
		pushTheme = true;
		callInBackgroundType = 0;
		pushLauncherInSunday = false;
		goToLauncherTab = false;
		outsideNewSign = 0;
		significeBit = 0;
		lockHomeKeyPopCount = 0;
		pendingFlag = false;
		whiteAppLists = new ArrayList<String>();
		settingDataUsingZip = false;
		settingDataZipPath = null;
		prefs = null;
		randomType = 0;
		defaultEnabled = true;
		usingWidget = false;
		installedLauncher = false;
		installedGOLockerTheme = false;
		usedWidget = false;
		widgetRespondArea = null;
		statusBarNotifyTime = 0;
		updateFrom311 =false;
		isFrom320 = false;
		
		hasShowOldThemeGuide = false;
		needShowOldThemeDialog = false;
		
		securityMode = false;
		securityModeDialogShow = false;
		
		useNotifier = true;
		useNotifierApp = false;
		useNotifierSmsPhone = true;
		useNotifierWeather = true;
		useNotifierSchedual = true;
		hasNotifierShowFirst = false;
		
		firstTutorialTime = 0;
		
		this.preUploadDismissTime = 0;
		this.currLongitude = "";
		this.currLatitude = "";
		
		handler = null;
		refreshTask = null;
	}

	/**
	 * Writes all persisted "config" keys through one editor and commits synchronously, then
	 * commits the two zip keys to the default preferences. statusBarNotifyTime, the widget area,
	 * the security-mode keys and the old-theme-guide flag are not written here, so they keep
	 * whatever other code stored.
	 */
	public synchronized void saveToPrefs(final Context context) {
		prefs = getPrefs(context);
		final SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("mVersion", version);
		editor.putBoolean("mIsUseLock", useLock);
		editor.putBoolean("mIsPlaySound", playSound);
		editor.putBoolean("mIsUseLockEmergent", useLockEmergent);
		editor.putString("mThemeSelect", themeSelect);
		editor.putLong("mScreenTimeOut", screenTimeOut);
		editor.putBoolean("mIsQuake", quake);
		editor.putLong("mDataFormatIndex", dataFormatIndex);
		editor.putLong("mBgType", bgType);
		editor.putBoolean("mIsFullScreen", fullScreen);
		editor.putBoolean("mIsDisplayDate", displayDate);
		editor.putBoolean("mIsLockSound", lockSound);
		editor.putBoolean("mIsVolumeLock", volumeLock);
		editor.putBoolean("mIsTime24", time24);
		editor.putBoolean("mGestureEnable", gestureEnable);
		editor.putLong("mEscAnimation", escAnimation);
		// Each list is stored as a count under the base key and one item per base key plus index.
		// For example, [3, 7] becomes mEscDiyRamdomList=2, mEscDiyRamdomList0=3 and
		// mEscDiyRamdomList1=7. Leftover higher-index keys from a longer earlier list stay in the
		// file but are ignored, because loading stops at the count.
		editor.putInt("mEscDiyRamdomList", escDiyRandomList.size());
		for (int i = 0; i < escDiyRandomList.size(); i++) {
			String selKey = "mEscDiyRamdomList" + i;
			editor.putInt(selKey, escDiyRandomList.get(i));
		}
		editor.putLong("mCurVersionCode", curVersionCode);
		editor.putBoolean("mIsMusicPlay", musicPlay);
		editor.putLong("mCustomOffRingType", customOffRingType);
		editor.putLong("mCustomOnRingType", customOnRingType);
		editor.putBoolean("mIsSysSMS", sysSms);
		editor.putBoolean("mIsShakeUnlock", shakeUnlock);
		editor.putFloat("mShakeEffory", shakeEffort);
		editor.putBoolean("mLockscreenEnable", lockScreenEnable);
		// This also changes the in-memory list, so after a save themeRandomList is never empty.
		if (themeRandomList.size() == 0) {
			themeRandomList.add("default");
		}
		editor.putInt("mThemeRandomList", themeRandomList.size());
		for (int i = 0; i < themeRandomList.size(); i++) {
			String selKey = "mThemeRandomList" + i;
			editor.putString(selKey, themeRandomList.get(i));
		}
		editor.putBoolean("mVersionUpdateSign", versionUpdateSign);
		editor.putString("mVersionUpdateTip", versionUpdateTip);
		editor.putString("mNewVersionName", newVersionName);
		editor.putString("mNewVersionUrl", newVersionUrl);
		editor.putLong("mUpdateTime", updateTime);
		editor.putLong("mGoLockerStarCount", goLockerStarCount);
		editor.putBoolean("mIsSatFirstStart", satFirstStart);

		if (selectedBgList.size() == 0) {
			selectedBgList.add("501com.evrotia.goscreenlock");
		}
		editor.putInt("mSelectedBgList", selectedBgList.size());
		for (int i = 0; i < selectedBgList.size(); i++) {
			String selKey = "mSelectedBgList" + i;
			editor.putString(selKey, selectedBgList.get(i));
		}
		editor.putInt("mLastBg", lastBg);
		editor.putLong("mEmergencyUnlockType", emergencyUnlockType);
		// The current time in milliseconds is stamped only when the field is unset (zero or
		// negative). It therefore records the first save, and later saves keep that value.
		if (firstInstallDay <= 0) {
			firstInstallDay = new Date().getTime();
		}
		editor.putLong("mFirstInstallDay", firstInstallDay);
		editor.putBoolean("mIsPushedToday", pushedToday);
		editor.putBoolean("mIsSendGOLockerShortcut", sendGoLockerShortcut);
		editor.putBoolean("mIsPushTheme", pushTheme);
		editor.putLong("mCallInBackgroundType", callInBackgroundType);
		editor.putBoolean("mIsPushLauncherInSunday", pushLauncherInSunday);
		editor.putBoolean("mIsGoToLauncherTab", goToLauncherTab);

		editor.putLong("mOutsideNewSign", outsideNewSign);
		editor.putLong("mSignificeBit", significeBit);
		editor.putLong("mLockHomeKeyPopCount", lockHomeKeyPopCount);

		editor.putInt("mWhiteAppLists", whiteAppLists.size());
		if (whiteAppLists.size() > 0) {
			for (int i = 0; i < whiteAppLists.size(); i++) {
				String selKey = "mWhiteAppLists" + i;
				editor.putString(selKey, whiteAppLists.get(i));
			}
		}
		editor.putInt("mRandomType", randomType);
		editor.putBoolean("mIsUsingWidget", usingWidget);
		editor.putBoolean("mIsInstalledLauncher", installedLauncher);
		editor.putBoolean("mIsInstalledGOLockerTheme", installedGOLockerTheme);
		editor.putBoolean("mIsUsedWidget", usedWidget);
		editor.putBoolean("mIsUseNotifier", useNotifier);
		editor.putBoolean("mIsUseNotifierApp", useNotifierApp);
		editor.putBoolean("mIsUseNotifierSmsPhone", useNotifierSmsPhone);
		editor.putBoolean("mIsUseNotifierWeather", useNotifierWeather);
		editor.putBoolean("mIsUseNotifierSchedual", useNotifierSchedual);
		editor.putBoolean("mHasNotifierShowFirst", hasNotifierShowFirst);
		
		editor.putLong("mPreUploadDismissTime", this.preUploadDismissTime);
		editor.putLong("mFirstTutoralTime", firstTutorialTime);
		editor.commit();

		// These two keys live in the default preferences and are read back by loadFromPrefs only
		// when the stored version is above 27.
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		prefs.edit()
				.putBoolean("SETTING_DATA_USING_IS_ZIP", settingDataUsingZip)
				.commit();
		prefs.edit()
				.putString("SETTING_DATA_ZIP_PATH", settingDataZipPath)
				.commit();

	}

	/**
	 * Loads the stored settings first and then recomputes the network fields from the live
	 * connection state. Those fields are never persisted and are reset to zero on every call.
	 */
	public synchronized void initialize(final Context context) {
		prefs = getPrefs(context);

		loadFromPrefs(context);
		mobileValue = 0;
		wifiValue = 0;
		// networkType ends as 1 for mobile only, 2 for Wi-Fi only, 3 for both and 4 for no
		// connection. It stays 0 until initialize has run.
		if (DeviceUtils.isWifiConnected(context)) {
			// 网络是wifi
			networkType = 2;
			if (NetworkUtils.isMobileConnected(context)) {
				// 同时有移动网络
				networkType = 3;
			}
		} else {
			if (NetworkUtils.isMobileConnected(context)) {
				// 使用的是移动网络
				networkType = 1;
			} else {
				// 网络完全不可用
				networkType = 4;
			}
		}

		// Only connected kinds get a value. For type 4 both values stay at the zeros set just
		// above.
		if (networkType == 1) {
			mobileValue = NetworkUtils.getMobileValue(context);
		} else if (networkType == 2) {
			wifiValue = NetworkUtils.getWifiValue(context);
		} else if (networkType == 3) {
			mobileValue = NetworkUtils.getMobileValue(context);
			wifiValue = NetworkUtils.getWifiValue(context);
		}

		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		prefs.getBoolean("mIsUpdateFrom311", false);
		final SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Every initialize clears the upgrade-from-3.11 state, both in memory and in the default
		// preferences.
		updateFrom311 = false;
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("mIsUpdateFrom311", false);
		editor.commit();

		if (!DeviceUtils.isLockEnabled()) {
			ScreenLockHelper.isSupported();
		}

		
	}

	/**
	 * The -10 sentinel tells a fresh install (no mVersion key) apart from an existing store. A
	 * fresh install saves the defaults, while an existing store is read key by key under version
	 * gates. Both paths then build the widget area and set the region, device type, date format
	 * and install flags.
	 */
	private synchronized void loadFromPrefs(final Context context) {
		prefs = getPrefs(context);
		if (prefs.getLong("mVersion", -10L) == -10L) {

			// 首次安装
			if (DeviceUtils.isPhCountry(context.getApplicationContext())) {
				usingWidget = true;
			}

			// The save writes mVersion=33, so every later load takes the else branch.
			saveToPrefs(context); // 写一个默认的

			// Only when a specific external package is missing are the two show flags written into
			// "config". They are set to need-show true and has-shown false.
			if (!isCleanMasterInstalled(context)) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("cm_need_show", true);
				editor.putBoolean("cm_has_show", false);
				editor.commit();
			}
		} else {
			// The -1 default cannot apply here because the key was just found. The later check
			// against -1 still excludes it.
			version = prefs.getLong("mVersion", -1L);
			useLock = prefs.getBoolean("mIsUseLock", useLock);
			/**
			 * 是否有音效
			 */
			playSound = prefs.getBoolean("mIsPlaySound", playSound);

			/**
			 * 是否有呼救功能
			 */
			useLockEmergent = prefs.getBoolean("mIsUseLockEmergent", useLockEmergent);

			screenTimeOut = prefs.getLong("mScreenTimeOut", screenTimeOut);

			themeSelect = prefs.getString("mThemeSelect", themeSelect);
			// Both built-in names resolve to the localized default name. Anything else goes
			// through ThemeNames, where a null result means the theme is gone and triggers the
			// fallback below.
			if (themeSelect.equals("default")
					|| themeSelect.equals("OLD_default")) {
				themeName = context.getResources().getString(R.string.default_theme_name);
			} else {
				themeName = ThemeNames.getThemeName(context, themeSelect);
			}
			if (null == themeName) {
				// 主题已经不存在
				themeFallback = true;
				oldTheme = themeSelect;
				themeName = context.getResources().getString(R.string.default_theme_name);															
				themeSelect = "default";
			}

			// Each key is read only if the stored version is greater than the version that
			// introduced it. For example, a stored version of 5 reads quake and dataFormatIndex
			// (>1), bgType (>2) and the three display flags (>4), but skips volumeLock (>5) and
			// everything later, which keep their constructor defaults.
			if (version > 1) {
				quake = prefs.getBoolean("mIsQuake", quake);
				/**
				 * 锁屏时间显示格式索引
				 */
				dataFormatIndex = prefs.getLong("mDataFormatIndex", dataFormatIndex);

			}
			if (version > 2) {
				/**
				 * 背景类型
				 */
				bgType = prefs.getLong("mBgType", bgType);
			}
			if (version > 4) {
				/**
				 * 是否全屏幕显示
				 */
				fullScreen = prefs.getBoolean("mIsFullScreen", fullScreen);
				/**
				 * 是否默认显示日期时间
				 */
				displayDate = prefs.getBoolean("mIsDisplayDate", displayDate);
				/**
				 * 是否显示锁屏音效
				 */
				lockSound = prefs.getBoolean("mIsLockSound", lockSound);
			}
			if (version > 5) {
				/**
				 * 是否启用音量加减键
				 */
				volumeLock = prefs.getBoolean("mIsVolumeLock", volumeLock);
			}
			if (version > 6) {
				/**
				 * 是否按24小时显示时间
				 */
				time24 = prefs.getBoolean("mIsTime24", time24);
			}
			if (version > 7) {
				/**
				 * 是否启用手势解锁
				 */
				gestureEnable = prefs.getBoolean("mGestureEnable", gestureEnable);
			}
			if (version > 8) {
				/**
				 * 退出动画
				 */
				escAnimation = prefs.getLong("mEscAnimation", escAnimation);
			}
			if (version > 9) {
				// A missing count reads as -1, so the loop does not run and the list stays empty.
				// A missing item within the count is added as -1.
				long count = prefs.getInt("mEscDiyRamdomList", -1);
				if (count > 5) {
					count = 5;
				}

				escDiyRandomList.clear();

				for (int i = 0; i < count; i++) {
					String selKey = "mEscDiyRamdomList" + i;

					int value = prefs.getInt(selKey, -1);
					escDiyRandomList.add(value);
				}

			}
			if (version > 10) {
				/**
				 * package version code
				 */
				curVersionCode = prefs.getLong("mCurVersionCode", curVersionCode);
			}
			if (version > 11) {
				/**
				 * Play music when lockscreen.
				 */
				musicPlay = prefs.getBoolean("mIsMusicPlay", musicPlay);

				customOffRingType = prefs.getLong("mCustomOffRingType", customOffRingType);

				
				customOnRingType = prefs.getLong("mCustomOnRingType", customOnRingType);

				/**
				 * 是否使用系统短信
				 */
				sysSms = prefs.getBoolean("mIsSysSMS", sysSms);
			}
			if (version > 12) {
				/**
				 * 是否启用摇晃解锁
				 */
				shakeUnlock = prefs.getBoolean("mIsShakeUnlock", shakeUnlock);

				/**
				 * 摇晃解锁力度
				 */
				shakeEffort = prefs.getFloat("mShakeEffory", shakeEffort);
			}
			if (version > 14) {
				/**
				 * 是否启用锁屏
				 */
				lockScreenEnable = prefs.getBoolean("mLockscreenEnable", lockScreenEnable);

				// A missing theme entry within the count is added as an empty string instead of
				// being skipped, so the list length always equals the capped count.
				long size = prefs.getInt("mThemeRandomList", -1);
				if (size > 100) {
					size = 100;
				}

				themeRandomList.clear();

				for (int i = 0; i < size; i++) {
					String selKey = "mThemeRandomList" + i;

					String value = prefs.getString(selKey, "");
					themeRandomList.add(value);
				}

			}
			if (version > 15) {
				versionUpdateSign = prefs.getBoolean("mVersionUpdateSign", versionUpdateSign);
				versionUpdateTip = prefs.getString("mVersionUpdateTip", versionUpdateTip);
				newVersionName = prefs.getString("mNewVersionName", versionUpdateTip);
				newVersionUrl = prefs.getString("mNewVersionUrl", newVersionUrl);
				updateTime = prefs.getLong("mUpdateTime", updateTime);
			}

			if (version > 16) {
				/**
				 * Go锁屏的评分
				 */
				goLockerStarCount = prefs.getLong("mGoLockerStarCount", goLockerStarCount);
			}

			if (version > 17) {
				/**
				 * sat首次启动
				 */
				satFirstStart = prefs.getBoolean("mIsSatFirstStart", satFirstStart);
			}

			if (version > 18) {
				long size = prefs.getInt("mSelectedBgList", -1);
				if (size > 100) {
					size = 100;
				}

				selectedBgList.clear();

				for (int i = 0; i < size; i++) {
					String selKey = "mSelectedBgList" + i;

					String value = prefs.getString(selKey, "");
					selectedBgList.add(value);
				}
				lastBg = prefs.getInt("mLastBg", lastBg);
			}
			if (version > 19) {
				/** 急速解锁类型值 */
				emergencyUnlockType = prefs.getLong("mEmergencyUnlockType", emergencyUnlockType);
			}
			if (version > 20) {
				/** 用户第一次安装Go锁屏的日期 */
				firstInstallDay = prefs.getLong("mFirstInstallDay", firstInstallDay);
				/** 今天是否已经推送过 */
				pushedToday = prefs.getBoolean("mIsPushedToday", pushedToday);
			}
			if (version > 22) {
				pushTheme = prefs.getBoolean("mIsPushTheme", pushTheme);
			}
			if (version > 23) {
				callInBackgroundType = prefs.getLong("mCallInBackgroundType", callInBackgroundType);
			}
			if (version > 24) {
				pushLauncherInSunday = prefs.getBoolean("mIsPushLauncherInSunday", pushLauncherInSunday);
				goToLauncherTab = prefs.getBoolean("mIsGoToLauncherTab", goToLauncherTab);
			}
			if (version > 25) {
				outsideNewSign = prefs.getLong("mOutsideNewSign", outsideNewSign);
				significeBit = prefs.getLong("mSignificeBit", significeBit);
				lockHomeKeyPopCount = prefs.getLong("mLockHomeKeyPopCount", lockHomeKeyPopCount);
			}
			if (version > 26) {
				long size = prefs.getInt("mWhiteAppLists", -1);
				if (size > 500) {
					size = 500;
				}

				whiteAppLists.clear();

				for (int i = 0; i < size; i++) {
					String selKey = "mWhiteAppLists" + i;
					String value = prefs.getString(selKey, "");
					whiteAppLists.add(value);
				}

			}
			if(version > 27){
				// This local variable shadows the field only inside the block, so the two zip keys
				// come from the default preferences while everything else still uses "config".
				final SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(context);
				settingDataUsingZip = prefs.getBoolean("SETTING_DATA_USING_IS_ZIP", false);
				settingDataZipPath = prefs.getString("SETTING_DATA_ZIP_PATH", null);
			}
			if (version > 28) {
				randomType = prefs.getInt("mRandomType", 0);
			}
			
			// Once stored as true the flag is never cleared here. Any store whose version is below
			// 30 is marked as an upgrade, and then the old-theme dialog flag defaults to true
			// instead of false.
			isFrom320 = prefs.getBoolean("SETTING_DATA_IS_FROM_320", false);
			if (version < 30 && version != -1) {
				prefs.edit()
						.putBoolean("SETTING_DATA_IS_FROM_320", true)
						.commit();
				isFrom320 = true;
				needShowOldThemeDialog = prefs.getBoolean("SETTING_DATA_IS_NEED_SHOW_OLD_THEME_DIALOG", true);
			} else {
				needShowOldThemeDialog = prefs.getBoolean("SETTING_DATA_IS_NEED_SHOW_OLD_THEME_DIALOG", false);
			}
			boolean isNeedShowDialogOldTheme = needShowOldThemeDialog;
			if (null != prefs) {
				prefs.edit()
						.putBoolean("SETTING_DATA_ENABLE_CHANGE_DEFAULT_THEME",
								isNeedShowDialogOldTheme);
			}
			
			// Stores at version 30 or below keep the constructor defaults for both security-mode
			// fields.
			if (version > 30) {
				securityMode = prefs.getBoolean("security_mode_key", false);
				securityModeDialogShow = prefs.getBoolean("security_mode_dialog_show_key", true);
			}
			
			// This is a one-time migration for upgraded stores. The enable flag defaults to true
			// and is committed as false on first use, and during that pass a theme of "default" or
			// the app's own package becomes "OLD_default". The new value reaches storage only
			// through a later saveToPrefs.
			if (isFrom320) {
				boolean enableChangeDefaultTheme = prefs.getBoolean("SETTING_DATA_ENABLE_CHANGE_DEFAULT_THEME", true);
				if (enableChangeDefaultTheme) {
					prefs.edit().putBoolean("SETTING_DATA_ENABLE_CHANGE_DEFAULT_THEME", false).commit();
				}
				if (enableChangeDefaultTheme) {
					// 3.2.0版本已设置的主题不满足需要变更的情况，不再替换默认主题
					if (null != themeSelect && (themeSelect.equals("default") 
							|| themeSelect.equals("com.evrotia.goscreenlock"))) {
						themeSelect = "OLD_default";
					}
				}
			}
			
			
			// Raising the stored version means the next load passes every gate. The in-memory
			// version keeps the old value until the end of this method.
			if (version != 33) {
				prefs.edit().putLong("mVersion", 33)
						.commit();
			}
			
			// These keys are read at every version, with literal defaults instead of the field
			// values.
			usingWidget = prefs.getBoolean("mIsUsingWidget", false);
			installedLauncher = prefs.getBoolean("mIsInstalledLauncher", false);
			installedGOLockerTheme = prefs.getBoolean("mIsInstalledGOLockerTheme", false);
			
			useNotifier = prefs.getBoolean("mIsUseNotifier", true);
			useNotifierApp = prefs.getBoolean("mIsUseNotifierApp", false);// 默认false
			useNotifierSmsPhone = prefs.getBoolean("mIsUseNotifierSmsPhone", true);
			useNotifierWeather = prefs.getBoolean("mIsUseNotifierWeather", true);
			useNotifierSchedual = prefs.getBoolean("mIsUseNotifierSchedual", true);
			hasNotifierShowFirst = prefs.getBoolean("mHasNotifierShowFirst", false);
			firstTutorialTime = prefs.getLong("mFirstTutoralTime", 0);
			preUploadDismissTime = prefs.getLong("mPreUploadDismissTime", 0);
			
			usedWidget = prefs.getBoolean("mIsUsedWidget", false);
			statusBarNotifyTime = prefs.getLong("statusBarNotifyTime", 0);
			
			hasShowOldThemeGuide = prefs.getBoolean("SETTING_DATA_HAS_SHOW_OLD_THEME_GUIDE", false);
		}

		// This is built on both branches. The right-side defaults mirror the left across the
		// vertical center: with the left defaults x=0 and width=0.05, right x = 1.0 − 0 − 0.05 =
		// 0.95, and y=0.08 and height=0.84 are copied unchanged.
		widgetRespondArea = new WidgetResponseArea();
		widgetRespondArea.setLeftAreaX(prefs.getFloat("mWidgetResponAreaInfoLeftAreaX", 0f));
		widgetRespondArea.setLeftAreaY(prefs.getFloat("mWidgetResponAreaInfoLeftAreaY", 0.08f));
		widgetRespondArea.setLeftAreaWidth(prefs.getFloat("mWidgetResponAreaInfoLeftAreaWidth", 0.05f));
		widgetRespondArea.setLeftAreaHeight(prefs.getFloat("mWidgetResponAreaInfoLeftAreaHeight", 0.84f));

		widgetRespondArea.setRightAreaX(prefs.getFloat("mWidgetResponAreaInfoRightAreaX", 1.0f - widgetRespondArea.getLeftAreaX() - widgetRespondArea.getLeftAreaWidth()));
		widgetRespondArea.setRightAreaY(prefs.getFloat("mWidgetResponAreaInfoRightAreaY", widgetRespondArea.getLeftAreaY()));
		widgetRespondArea.setRightAreaWidth(prefs.getFloat("mWidgetResponAreaInfoRightAreaWidth", widgetRespondArea.getLeftAreaWidth()));
		widgetRespondArea.setRightAreaHeight(prefs.getFloat("mWidgetResponAreaInfoRightAreaHeight", widgetRespondArea.getLeftAreaHeight()));

		
		Context ctx = context.getApplicationContext();
		// Newlines are removed so that the channel value can be parsed as an integer further down.
		String uid = UidReader.readUid(ctx).replace("\n", "");
		boolean isChinaVersion = false;

		// ScreenLockHelper.enabled ends up true when a ready SIM has an operator code starting
		// with "460". With no ready SIM or an empty operator code, it falls back to whether the
		// default locale's country contains "CN".
		if (ctx != null) {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			int simState = tm.getSimState();
			boolean isSimReady = simState == TelephonyManager.SIM_STATE_READY;
			String simOperator = tm.getSimOperator();
			if (!isSimReady || TextUtils.isEmpty(simOperator)) {
				String country = Locale.getDefault().getCountry();
				if (country != null && country.contains("CN")) {
					isChinaVersion = true;
				} else {
					isChinaVersion = false;
				}
			} else if (simOperator.startsWith("460")) {
				isChinaVersion = true;
			} else {
				isChinaVersion = false;
			}

		} else {
			isChinaVersion = false;
		}

		ScreenLockHelper.enabled = isChinaVersion;
		// A uid that is not a decimal integer makes Integer.valueOf throw NumberFormatException,
		// which ends the load before the date format and install flags are set. Values not listed
		// in the switch fall to deviceType 0, the same as 200.
		int intValue = Integer.valueOf(uid);
		// 按渠道号设置设备类型
		switch (intValue) {
		case 200:
			ScreenLockHelper.deviceType = 0;
			break;
		case 201:
			ScreenLockHelper.deviceType = 6;
			break;
		case 203:
			ScreenLockHelper.deviceType = 39;
			break;
		case 205:
			ScreenLockHelper.deviceType = 37;
			break;
		case 311:
			ScreenLockHelper.deviceType = 28;
			break;
		case 312:
			ScreenLockHelper.deviceType = 7;
			break;
		case 313:
			ScreenLockHelper.deviceType = 36;
			break;
		case 346:
			ScreenLockHelper.deviceType = 1;
			break;
		case 347:
			ScreenLockHelper.deviceType = 4;
			break;
		case 518:
			ScreenLockHelper.deviceType = 3;
			break;
		case 524:
			ScreenLockHelper.deviceType = 35;
			break;
		case 528:
			ScreenLockHelper.deviceType = 2;
			break;
		case 537:
			ScreenLockHelper.deviceType = 10;
			break;
		case 540:
			ScreenLockHelper.deviceType = 29;
			break;
		case 541:
			ScreenLockHelper.deviceType = 30;
			break;
		case 542:
			ScreenLockHelper.deviceType = 31;
			break;
		case 543:
			ScreenLockHelper.deviceType = 32;
			break;
		case 551:
			ScreenLockHelper.deviceType = 8;
			break;
		case 552:
			ScreenLockHelper.deviceType = 9;
			break;
		case 562:
			ScreenLockHelper.deviceType = 5;
			break;
		case 563:
			ScreenLockHelper.deviceType = 13;
			break;
		case 564:
			ScreenLockHelper.deviceType = 11;
			break;
		case 565:
			ScreenLockHelper.deviceType = 14;
			break;
		case 566:
			ScreenLockHelper.deviceType = 15;
			break;
		case 567:
			ScreenLockHelper.deviceType = 16;
			break;
		case 568:
			ScreenLockHelper.deviceType = 17;
			break;
		case 569:
			ScreenLockHelper.deviceType = 12;
			break;
		case 570:
			ScreenLockHelper.deviceType = 18;
			break;
		case 571:
			ScreenLockHelper.deviceType = 19;
			break;

		case 573:
			ScreenLockHelper.deviceType = 20;
			break;
		case 574:
			ScreenLockHelper.deviceType = 21;
			break;

		case 575:
			ScreenLockHelper.deviceType = 22;
			break;

		case 576:
			ScreenLockHelper.deviceType = 23;
			break;

		case 577:
			ScreenLockHelper.deviceType = 24;
			break;

		case 578:
			ScreenLockHelper.deviceType = 25;
			break;

		case 579:
			ScreenLockHelper.deviceType = 26;
			break;
		case 580:
			ScreenLockHelper.deviceType = 27;
			break;

		case 581:
			ScreenLockHelper.deviceType = 33;
			break;
		case 582:
			ScreenLockHelper.deviceType = 34;
			break;
		case 600:
			ScreenLockHelper.deviceType = 38;
			break;
		case 613:
			ScreenLockHelper.deviceType = 45;
			break;
		case 991:
			ScreenLockHelper.deviceType = 46;
			break;
		case 998:
			ScreenLockHelper.deviceType = 40;
			break;
		default:
			ScreenLockHelper.deviceType = 0;
			break;
		}

		// This must run after the index has been loaded, because resolveDateFormat reads
		// dataFormatIndex.
		dateFormat = resolveDateFormat(context);

		// Resetting the in-memory version means a later saveToPrefs writes 33 and not the older
		// stored value.
		version = 33;
		
		// Both install flags are sticky. Once detected, each is committed at once and is never
		// reset by this method.
		if (!installedLauncher
				&& DeviceUtils.isKeyguardMode()) {
			installedLauncher = true;
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("mIsInstalledLauncher", true);
			editor.commit();
		}
		if (!installedGOLockerTheme
				&& DeviceUtils.isThemeInstalled(context.getApplicationContext())) {
			installedGOLockerTheme = true;
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("mIsInstalledGOLockerTheme", true);
			editor.commit();
		}
	}

	/**
	 * Returns true only when getPackageInfo finds the package. NameNotFoundException is caught,
	 * printed and treated as not installed.
	 */
	private static boolean isCleanMasterInstalled(Context context) {
		PackageInfo installed = null;
		try {
			installed = context.getPackageManager().getPackageInfo("com.cleanmaster.mguard", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return !(installed == null);
	}

	/**
	 * Every "config" read and write in this class goes through this private file. Only the zip and
	 * upgrade keys use the default preferences.
	 */
	private static SharedPreferences getPrefs(final Context context) {
		return context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	/**
	 * Updates only the in-memory flag, which is persisted by a later saveToPrefs. It tells
	 * KeyguardController (0, 1) when enabling and (1, 0) when disabling.
	 */
	public void setUseLock(boolean useLock2) {
		useLock = useLock2;
		if (useLock) {
			KeyguardController.getInstance().handleCommand(0, 1, null);
		} else {
			KeyguardController.getInstance().handleCommand(1, 0, null);
		}
	}

	public boolean getUseLock() {
		return useLock;
	}

	public boolean getPlaySound() {
		return playSound;
	}

	public String getThemeSelect() {
		return themeSelect;
	}

	/**
	 * Recomputes the name on every call from the shared instance's themeSelect and writes it into
	 * that instance. When this is called on the getInstance object, the returned field is the one
	 * just written. Here "OLD_default" is not special-cased, so it goes through the ThemeNames
	 * lookup.
	 */
	public String getThemeName(Context context) {
		if (sInstance.themeSelect.equals("default")) {
			sInstance.themeName = 
					context.getResources().getString(R.string.default_theme_name);
		} else {
			sInstance.themeName = ThemeNames.getThemeName(context,
					sInstance.themeSelect);
		}
		return themeName;
	}

	/**
	 * The new value stays in memory and is persisted only by the next saveToPrefs.
	 */
	public void setScreenTimeOut(int screenTimeOut2) {
		screenTimeOut = screenTimeOut2;
	}

	public int getScreenTimeOut() {
		return (int) screenTimeOut;
	}

	public boolean getQuake() {
		return quake;
	}

	/**
	 * Falls back to "default" if the resource array cannot be loaded or the index is out of range.
	 * For example, index 2 with five entries returns the third entry, while index 7 or -1 returns
	 * "default".
	 */
	private String resolveDateFormat(final Context context) {

		String result = "default";
		final String[] dateFormats;
		try {
			dateFormats = context.getApplicationContext().getResources().getStringArray(R.array.go_lock_date_format_array);

		} catch (Exception e) {
			return result;
		}

		int dataFormatIndex2 = (int) dataFormatIndex;
		if (dataFormatIndex2 >= 0 && dataFormatIndex2 < dateFormats.length) {
			result = dateFormats[dataFormatIndex2];
		}
		return result;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public int getBgType() {
		return (int) bgType;
	}

	public int getEmergencyUnlockType() {
		return (int) emergencyUnlockType;
	}

	public int getCustomOffRingType() {
		return (int) customOffRingType;
	}

	public int getCustomOnRingType() {
		return (int) customOnRingType;
	}

	public boolean getSysSms() {
		return sysSms;
	}

	public boolean getFullScreen() {
		return fullScreen;
	}

	public boolean getDisplayDate() {
		return displayDate;
	}

	public boolean getLockSound() {
		return lockSound;
	}

	public boolean getTime24() {
		return time24;
	}

	public int getEscAnimation() {
		return (int) escAnimation;
	}

	public ArrayList<Integer> getEscDiyRandomList() {
		return escDiyRandomList;
	}

	/**
	 * The built-in theme names map to the app's own package. Any theme package that is not
	 * installed leaves the result at -1.
	 */
	public int getThemeVersionCode(Context context) {
		int version = -1;
		try {
			PackageManager pm = context.getPackageManager();
			String themeNameToCheck = themeSelect;
			if ("default".equals(themeNameToCheck)
					|| "OLD_default".equals(themeNameToCheck)) {
				themeNameToCheck = "com.evrotia.goscreenlock";
			}
			PackageInfo packageInfo = pm.getPackageInfo(themeNameToCheck, 0);
			version = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	public long getOutsideNewSign() {
		return outsideNewSign;
	}

	public boolean getUsingWidget() {
		return usingWidget;
	}

	/**
	 * Reads the stored key instead of the field loaded earlier, so it reflects writes made by
	 * other code after loading. It also works for stores at version 30 or below.
	 */
	public boolean getSecurityMode() {
		return prefs.getBoolean("security_mode_key", false);
	}
	
	/**
	 * 设置经度
	 * 
	 * @param currLongitude
	 */
	public void setCurrLongitude(String currLongitude) {
		// The value is committed to "config" at once, unlike most setters, which wait for
		// saveToPrefs.
		this.currLongitude = currLongitude;
		prefs.edit()
		        .putString("mCurrLongitude", this.currLongitude)
		        .commit();
	}

	/**
	 * 设置纬度
	 * 
	 * @param currLatitude
	 */
	public void setCurrLatitude(String currLatitude) {
		// Committed immediately in the same way as the longitude, so prefs must already be set.
		this.currLatitude = currLatitude;
		prefs.edit()
		        .putString("mCurrLatitude", this.currLatitude)
		        .commit();
	}
	
}
