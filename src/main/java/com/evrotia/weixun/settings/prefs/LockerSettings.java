/*
 * Keeps the app's user settings and small bits of saved state in one private preference file,
 * locker_setting_data, and answers layout questions from those settings and the screen size. A
 * single instance is created by init and then fetched with getInstance; each getter reads one key
 * with its own default and each setter writes it with a synchronous commit. The font size code,
 * stored as an int, picks one of three dimension resources in every text-size and line-spacing
 * getter. setUseLock also updates LockScreenSettings and sends a command to KeyguardController,
 * and two setters call the inherited notifyListeners after saving. A few methods reach outside the
 * file: one inserts into MyProvider through the ContentResolver, one asks WeatherStore for a
 * display mode, and one builds a wallpaper file path under the directory that
 * ArticleRequestManager returns.
 */
package com.evrotia.weixun.settings.prefs;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.DisplayMetrics;

import com.evrotia.goscreenlock.keyguard.KeyguardController;
import com.evrotia.goscreenlock.keyguard.LockScreenSettings;
import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.goscreenlock.util.DisplayUtils;
import com.evrotia.goscreenlock.yijian.weather.util.MyProvider;
import com.evrotia.goscreenlock.yijian.weather.util.WeatherStore;
import com.evrotia.weixun.http.request2.ArticleRequestManager;
import com.evrotia.weixun.http.request2.NewsApi;
import com.evrotia.weixun.http.listener.ListenerRegistry;

/**
 * Extends ListenerRegistry so that setFontSizeCode and setReadMode can call the inherited
 * notifyListeners; every other setter here only writes preferences.
 */
public final class LockerSettings extends ListenerRegistry{
	/**
	 * Used for the preference file, resources, display metrics, package name and ContentResolver.
	 * It is set once in the constructor and not checked for null, so init must be given a usable
	 * Context.
	 */
	Context context;

	/**
	 * Null until init runs. A later init call replaces it with a new object bound to the new
	 * Context.
	 */
	private static LockerSettings instance;

	/**
	 * Must run before any code calls getInstance; each call builds a fresh instance rather than
	 * reusing the old one.
	 */
	public static void init(Context context) {
		instance = new LockerSettings(context);
	}
	
	/**
	 * Returns null if init has not run yet, so an early caller fails on its first method call
	 * rather than here.
	 */
	public static LockerSettings getInstance() {
		return instance;
	}

	/**
	 * Private, so instances come only from init.
	 */
	private LockerSettings(Context context) {
		this.context = context;
	}

	/**
	 * Only writes false; no method in this class writes true back, so once marked the flag stays
	 * false.
	 */
	public final void markNewVersionSeen() {
		Editor editor = context.getSharedPreferences("locker_setting_data",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("isNewVersion", false);
		// commit writes synchronously and blocks until the file is saved; each preference setter
		// in this class follows the same pattern.
		editor.commit();
	}

	public final boolean isNewVersion() {
		SharedPreferences prefs = context
				.getSharedPreferences("locker_setting_data",
						Context.MODE_PRIVATE);
		// Defaults to true, so a fresh install reports a new version until markNewVersionSeen has
		// run.
		boolean isNewVersion = prefs.getBoolean("isNewVersion", true);
		return isNewVersion;
	}

	/**
	 * 是否使用锁屏
	 * @param isUseLock
	 */
	public final void setUseLock(boolean isUseLock) {
		// LockScreenSettings is updated first, then the value is saved, then KeyguardController
		// gets its command. As a result, anything reading LockScreenSettings or the saved key
		// while that command runs already sees the new value.
		LockScreenSettings.getInstance().setUseLock(isUseLock);
		Editor editor = context.getSharedPreferences("locker_setting_data",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("mIsUseLock", isUseLock);
		editor.commit();
		// Enabling sends handleCommand(0, 1, null) and disabling sends handleCommand(1, 0, null).
		// The two argument pairs are mirror images, so swapping them would send the opposite
		// command.
		if (isUseLock) {
			KeyguardController.getInstance().handleCommand(
					0, 1, null);
		} else {
			KeyguardController.getInstance().handleCommand(
					1, 0, null);
		}
	}

	public final boolean isUseLock() {
		SharedPreferences prefs = context
				.getSharedPreferences("locker_setting_data",
						Context.MODE_PRIVATE);
		// Reads only the saved key, not LockScreenSettings. The default of true means the lock
		// counts as enabled until setUseLock(false) has been saved.
		boolean originIsUseLock = prefs.getBoolean("mIsUseLock", true);
		return originIsUseLock;
	}

	/**
	 * 仅wifi下更新
	 * @param isOnlyUpdateOnWifi
	 */
	public final void setOnlyUpdateOnWifi(boolean isOnlyUpdateOnWifi) {
		Editor editor = context.getSharedPreferences("locker_setting_data",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("isOnlyUpdateOnWifi", isOnlyUpdateOnWifi);
		editor.commit();
	}

	public final boolean isOnlyUpdateOnWifi() {
		SharedPreferences prefs = context
				.getSharedPreferences("locker_setting_data",
						Context.MODE_PRIVATE);
		// Defaults to false, unlike most of the boolean flags in this class, so updates are
		// allowed on any network until the user opts in.
		boolean isOnlyUpdateOnWifi = prefs.getBoolean("isOnlyUpdateOnWifi",
				false);
		return isOnlyUpdateOnWifi;
	}

	/**
	 * 是否定时更新
	 * @param isUpdateForPull
	 */
	public final void setUpdateForPull(boolean isUpdateForPull) {
		Editor editor = context.getSharedPreferences("locker_setting_data",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("isUpdateForPull", isUpdateForPull);
		editor.commit();
	}

	public final boolean isUpdateForPull() {
		SharedPreferences prefs = context
				.getSharedPreferences("locker_setting_data",
						Context.MODE_PRIVATE);
		// Defaults to true, so timed updates are on until explicitly turned off.
		boolean isUpdateForPull = prefs.getBoolean("isUpdateForPull", true);
		return isUpdateForPull;
	}

	/**
	 * 是否推送消息
	 * @param isPush
	 */
	public final void setPush(boolean isPush) {
		Editor editor = context.getSharedPreferences("locker_setting_data",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("isPush", isPush);
		editor.commit();
	}

	public final boolean isPush() {
		SharedPreferences prefs = context
				.getSharedPreferences("locker_setting_data",
						Context.MODE_PRIVATE);
		// On by default until setPush(false) is saved.
		boolean isPush = prefs.getBoolean("isPush", true);
		return isPush;
	}

	/**
	 * 是否震动提示
	 * @param isVibrateRemind
	 */
	public final void setVibrateRemind(boolean isVibrateRemind) {
		Editor editor = context.getSharedPreferences("locker_setting_data",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("isVibrateRemind", isVibrateRemind);
		editor.commit();
	}

	public final boolean isVibrateRemind() {
		SharedPreferences prefs = context
				.getSharedPreferences("locker_setting_data",
						Context.MODE_PRIVATE);
		// Defaults to true, as do the voice and screen reminder flags below.
		boolean isVibrateRemind = prefs.getBoolean("isVibrateRemind", true);
		return isVibrateRemind;
	}

	/**
	 * 是否声音提示
	 * @param isVoiceRemind
	 */
	public final void setVoiceRemind(boolean isVoiceRemind) {
		Editor editor = context.getSharedPreferences("locker_setting_data",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("isVoiceRemind", isVoiceRemind);
		editor.commit();
	}

	public final boolean isVoiceRemind() {
		SharedPreferences prefs = context
				.getSharedPreferences("locker_setting_data",
						Context.MODE_PRIVATE);
		// Default true.
		boolean isVoiceRemind = prefs.getBoolean("isVoiceRemind", true);
		return isVoiceRemind;
	}

	/**
	 * 通知是否亮屏
	 */
	public final void setScreenRemind(boolean isScreenRemind) {
		Editor editor = context.getSharedPreferences("locker_setting_data",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("isScreenRemind", isScreenRemind);
		editor.commit();
	}

	public final boolean isScreenRemind() {
		SharedPreferences prefs = context
				.getSharedPreferences("locker_setting_data",
						Context.MODE_PRIVATE);
		// Default true, so notifications light the screen unless turned off.
		boolean isScreenRemind = prefs.getBoolean("isScreenRemind", true);
		return isScreenRemind;
	}

	/**
	 * 设置定时换壁纸
	 * @param isChangeWallpaperAtTime
	 */
	public final void setChangeWallpaperAtTime(boolean isChangeWallpaperAtTime) {
		Editor editor = context.getSharedPreferences("locker_setting_data",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("isChangeWallpaperAtTime", isChangeWallpaperAtTime);
		editor.commit();
	}

	public final boolean isChangeWallpaperAtTime() {
		SharedPreferences prefs = context
				.getSharedPreferences("locker_setting_data",
						Context.MODE_PRIVATE);
		// Defaults to false, so the timed wallpaper change stays off until enabled.
		boolean isChangeWallpaperAtTime = prefs.getBoolean(
				"isChangeWallpaperAtTime", false);
		return isChangeWallpaperAtTime;
	}

	/**
	 * 设置字体大小
	 */
	public final void setFontSizeCode(int fontSizeCode) {
		// Saves the code with no range check. The size getters below map 0 to the large resource,
		// 1 to normal and 2 to small, and any other value to normal.
		Editor editor = context.getSharedPreferences("locker_setting_data",
				Context.MODE_PRIVATE).edit();
		editor.putInt("fontSizeCode", fontSizeCode);
		editor.commit();
		// Called only after commit, so a receiver that reads getFontSizeCode during this call gets
		// the new code. setReadMode passes 10000 instead of 10001.
		notifyListeners(10001);
	}

	public final int getFontSizeCode() {
		SharedPreferences prefs = context
				.getSharedPreferences("locker_setting_data",
						Context.MODE_PRIVATE);
		// The default of 1 selects the normal-size resources.
		int fontSizeCode = prefs.getInt("fontSizeCode", 1);
		return fontSizeCode;
	}

	/**
	 * Reads fontSizeCode directly, with the same default of 1 as getFontSizeCode, and returns
	 * whole pixels because getDimensionPixelSize rounds the dimension for the current density.
	 */
	public final int getNewsItemInfoSize() {
		SharedPreferences prefs = context
				.getSharedPreferences("locker_setting_data",
						Context.MODE_PRIVATE);
		int fontSizeCode = prefs.getInt("fontSizeCode", 1);
		// Starts with the normal size so that a code outside 0 to 2 still gives a usable value.
		// For example, a stored 5 matches no case and returns normal, while a stored 2 replaces it
		// with the small size.
		int newsIntroSize = context.getResources().getDimensionPixelSize(
				R.dimen.news_item_info_normal_size);
		switch (fontSizeCode) {
		case 0:
			newsIntroSize = context.getResources().getDimensionPixelSize(
					R.dimen.news_item_info_large_size);
			break;
		case 1:
			newsIntroSize = context.getResources().getDimensionPixelSize(
					R.dimen.news_item_info_normal_size);
			break;
		case 2:
			newsIntroSize = context.getResources().getDimensionPixelSize(
					R.dimen.news_item_info_small_size);
			break;
		}
		return newsIntroSize;
	}

	/**
	 * Uses the same 0, 1 and 2 mapping as getNewsItemInfoSize, applied to line spacing in list
	 * items; a code that matches no case keeps the normal spacing.
	 */
	public final int getNewsItemInfoLineSpace() {
		SharedPreferences prefs = context
				.getSharedPreferences("locker_setting_data",
						Context.MODE_PRIVATE);
		int fontSizeCode = prefs.getInt("fontSizeCode", 1);
		int newsItemLineSpace = context.getResources().getDimensionPixelSize(
				R.dimen.news_item_info_normal_linespace);
		switch (fontSizeCode) {
		case 0:
			newsItemLineSpace = context.getResources().getDimensionPixelSize(
					R.dimen.news_item_info_large_linespace);
			break;
		case 1:
			newsItemLineSpace = context.getResources().getDimensionPixelSize(
					R.dimen.news_item_info_normal_linespace);
			break;
		case 2:
			newsItemLineSpace = context.getResources().getDimensionPixelSize(
					R.dimen.news_item_info_small_linespace);
			break;
		}
		return newsItemLineSpace;
	}

	/**
	 * Line spacing for detail body text, chosen by the same code, with normal as the fallback.
	 */
	public final int getDetailContentTextLineSpace() {
		SharedPreferences prefs = context
				.getSharedPreferences("locker_setting_data",
						Context.MODE_PRIVATE);
		int fontSizeCode = prefs.getInt("fontSizeCode", 1);
		int newsContentLineSpace = context.getResources()
				.getDimensionPixelSize(
						R.dimen.detail_info_content_text_normal_linespace);
		switch (fontSizeCode) {
		case 0:
			newsContentLineSpace = context.getResources()
					.getDimensionPixelSize(
							R.dimen.detail_info_content_text_large_linespace);
			break;
		case 1:
			newsContentLineSpace = context.getResources()
					.getDimensionPixelSize(
							R.dimen.detail_info_content_text_normal_linespace);
			break;
		case 2:
			newsContentLineSpace = context.getResources()
					.getDimensionPixelSize(
							R.dimen.detail_info_content_text_small_linespace);
			break;
		}
		return newsContentLineSpace;
	}

	/**
	 * Text size for the time label in list items, using the same three-way choice.
	 */
	public final int getNewsItemTimeSize() {
		SharedPreferences prefs = context
				.getSharedPreferences("locker_setting_data",
						Context.MODE_PRIVATE);
		int fontSizeCode = prefs.getInt("fontSizeCode", 1);
		int newsTimeSize = context.getResources().getDimensionPixelSize(
				R.dimen.news_item_time_normal_size);
		switch (fontSizeCode) {
		case 0:
			newsTimeSize = context.getResources().getDimensionPixelSize(
					R.dimen.news_item_time_large_size);
			break;
		case 1:
			newsTimeSize = context.getResources().getDimensionPixelSize(
					R.dimen.news_item_time_normal_size);
			break;
		case 2:
			newsTimeSize = context.getResources().getDimensionPixelSize(
					R.dimen.news_item_time_small_size);
			break;
		}
		return newsTimeSize;
	}

	/**
	 * Bottom bar text size, using the same mapping; case 1 reloads the same normal value it
	 * started with.
	 */
	public final int getBottomBarTextSize() {
		SharedPreferences prefs = context
				.getSharedPreferences("locker_setting_data",
						Context.MODE_PRIVATE);
		int fontSizeCode = prefs.getInt("fontSizeCode", 1);
		int bottomBarTextSize = context.getResources().getDimensionPixelSize(
				R.dimen.bottom_bar_normal_text_size);
		switch (fontSizeCode) {
		case 0:
			bottomBarTextSize = context.getResources().getDimensionPixelSize(
					R.dimen.bottom_bar_large_text_size);
			break;
		case 1:
			bottomBarTextSize = context.getResources().getDimensionPixelSize(
					R.dimen.bottom_bar_normal_text_size);
			break;
		case 2:
			bottomBarTextSize = context.getResources().getDimensionPixelSize(
					R.dimen.bottom_bar_small_text_size);
			break;
		}
		return bottomBarTextSize;
	}

	/**
	 * Detail title size, using the same code-to-resource mapping.
	 */
	public final int getDetailInfoTitleSize() {
		SharedPreferences prefs = context
				.getSharedPreferences("locker_setting_data",
						Context.MODE_PRIVATE);
		int fontSizeCode = prefs.getInt("fontSizeCode", 1);
		int detailInfoTitleSize = context.getResources()
				.getDimensionPixelSize(R.dimen.detail_info_title_normal_textsize);
		switch (fontSizeCode) {
		case 0:
			detailInfoTitleSize = context.getResources()
					.getDimensionPixelSize(
							R.dimen.detail_info_title_large_textsize);
			break;
		case 1:
			detailInfoTitleSize = context.getResources()
					.getDimensionPixelSize(
							R.dimen.detail_info_title_normal_textsize);
			break;
		case 2:
			detailInfoTitleSize = context.getResources()
					.getDimensionPixelSize(
							R.dimen.detail_info_title_small_textsize);
			break;
		}
		return detailInfoTitleSize;
	}

	/**
	 * Uses the same mapping but with the English title resources.
	 */
	public final int getDetailEnglishTitleSize() {
		SharedPreferences prefs = context
				.getSharedPreferences("locker_setting_data",
						Context.MODE_PRIVATE);
		int fontSizeCode = prefs.getInt("fontSizeCode", 1);
		// The local variable name mentions the info title, but every resource read in this method
		// belongs to the English title set.
		int detailInfoTitleSize = context.getResources()
				.getDimensionPixelSize(
						R.dimen.detail_info_english_title_normal_textsize);
		switch (fontSizeCode) {
		case 0:
			detailInfoTitleSize = context.getResources()
					.getDimensionPixelSize(
							R.dimen.detail_info_english_title_large_textsize);
			break;
		case 1:
			detailInfoTitleSize = context.getResources()
					.getDimensionPixelSize(
							R.dimen.detail_info_english_title_normal_textsize);
			break;
		case 2:
			detailInfoTitleSize = context.getResources()
					.getDimensionPixelSize(
							R.dimen.detail_info_english_title_small_textsize);
			break;
		}
		return detailInfoTitleSize;
	}

	/**
	 * Time label size on the detail page, using the same three-way choice.
	 */
	public final int getDetailInfoTimeSize() {
		SharedPreferences prefs = context
				.getSharedPreferences("locker_setting_data",
						Context.MODE_PRIVATE);
		int fontSizeCode = prefs.getInt("fontSizeCode", 1);
		int detailInfoTimeSize = context.getResources()
				.getDimensionPixelSize(R.dimen.detail_info_time_normal_textsize);
		switch (fontSizeCode) {
		case 0:
			detailInfoTimeSize = context.getResources()
					.getDimensionPixelSize(
							R.dimen.detail_info_time_large_textsize);
			break;
		case 1:
			detailInfoTimeSize = context.getResources()
					.getDimensionPixelSize(
							R.dimen.detail_info_time_normal_textsize);
			break;
		case 2:
			detailInfoTimeSize = context.getResources()
					.getDimensionPixelSize(
							R.dimen.detail_info_time_small_textsize);
			break;
		}
		return detailInfoTimeSize;
	}

	/**
	 * Summary text size for the special detail page, using the same choice with normal as the
	 * fallback.
	 */
	public final int getDetailSpecialSummarySize() {
		SharedPreferences prefs = context
				.getSharedPreferences("locker_setting_data",
						Context.MODE_PRIVATE);
		int fontSizeCode = prefs.getInt("fontSizeCode", 1);
		int detailSpecialSummaryTextSize = context.getResources()
				.getDimensionPixelSize(
						R.dimen.detail_special_summary_text_normal_size);
		switch (fontSizeCode) {
		case 0:
			detailSpecialSummaryTextSize = context.getResources()
					.getDimensionPixelSize(
							R.dimen.detail_special_summary_text_large_size);
			break;
		case 1:
			detailSpecialSummaryTextSize = context.getResources()
					.getDimensionPixelSize(
							R.dimen.detail_special_summary_text_normal_size);
			break;
		case 2:
			detailSpecialSummaryTextSize = context.getResources()
					.getDimensionPixelSize(
							R.dimen.detail_special_summary_text_small_size);
			break;
		}
		return detailSpecialSummaryTextSize;
	}

	/**
	 * Title size in the specials timeline, using the same mapping.
	 */
	public final int getSpecialsTimeLineTitleSize() {
		SharedPreferences prefs = context
				.getSharedPreferences("locker_setting_data",
						Context.MODE_PRIVATE);
		int fontSizeCode = prefs.getInt("fontSizeCode", 1);
		int SpecialsTimeLineTitleSize = context.getResources()
				.getDimensionPixelSize(
						R.dimen.specials_time_line_title_normal_size);
		switch (fontSizeCode) {
		case 0:
			SpecialsTimeLineTitleSize = context.getResources()
					.getDimensionPixelSize(
							R.dimen.specials_time_line_title_large_size);
			break;
		case 1:
			SpecialsTimeLineTitleSize = context.getResources()
					.getDimensionPixelSize(
							R.dimen.specials_time_line_title_normal_size);
			break;
		case 2:
			SpecialsTimeLineTitleSize = context.getResources()
					.getDimensionPixelSize(
							R.dimen.specials_time_line_title_small_size);
			break;
		}
		return SpecialsTimeLineTitleSize;
	}

	/**
	 * Date text size in the specials timeline, using the same mapping.
	 */
	public final int getSpecialsTimeLineDateSize() {
		SharedPreferences prefs = context
				.getSharedPreferences("locker_setting_data",
						Context.MODE_PRIVATE);
		int fontSizeCode = prefs.getInt("fontSizeCode", 1);
		int SpecialsTimeLineDateSize = context.getResources()
				.getDimensionPixelSize(
						R.dimen.specials_time_line_date_text_normal_size);
		switch (fontSizeCode) {
		case 0:
			SpecialsTimeLineDateSize = context.getResources()
					.getDimensionPixelSize(
							R.dimen.specials_time_line_date_text_large_size);
			break;
		case 1:
			SpecialsTimeLineDateSize = context.getResources()
					.getDimensionPixelSize(
							R.dimen.specials_time_line_date_text_normal_size);
			break;
		case 2:
			SpecialsTimeLineDateSize = context.getResources()
					.getDimensionPixelSize(
							R.dimen.specials_time_line_date_text_small_size);
			break;
		}
		return SpecialsTimeLineDateSize;
	}

	/**
	 * 设置图片质量
	 * @param imageQuality
	 */
	public final void setImageQuality(int imageQuality) {
		Editor editor = context.getSharedPreferences("locker_setting_data",
				Context.MODE_PRIVATE).edit();
		// Saved as given with no range check.
		editor.putInt("imageQuality", imageQuality);
		editor.commit();
	}

	public final int getImageQuality() {
		SharedPreferences prefs = context
				.getSharedPreferences("locker_setting_data",
						Context.MODE_PRIVATE);
		// Returns 0 until a value has been saved.
		int imageQuality = prefs.getInt("imageQuality", 0);
		return imageQuality;
	}

	/**
	 * 设置阅读模式
	 * @param readMode
	 */
	public final void setReadMode(int readMode) {
		Editor editor = context.getSharedPreferences("locker_setting_data",
				Context.MODE_PRIVATE).edit();
		editor.putInt("readMode", readMode);
		editor.commit();
		// Called after commit, so a receiver reading getReadMode sees the new mode.
		notifyListeners(10000);
	}

	public final int getReadMode() {
		SharedPreferences prefs = context
				.getSharedPreferences("locker_setting_data",
						Context.MODE_PRIVATE);
		// Defaults to 0.
		int readMode = prefs.getInt("readMode", 0);
		return readMode;
	}

	/**
	 * 设置精选壁纸
	 * @param wallpapers
	 */
	public final void setSelectWallpapers(String wallpapers) {
		Editor editor = context.getSharedPreferences("locker_setting_data",
				Context.MODE_PRIVATE).edit();
		editor.putString("selectWallpapers", wallpapers);
		editor.commit();
	}

	public final String getSelectWallpapers() {
		SharedPreferences prefs = context
				.getSharedPreferences("locker_setting_data",
						Context.MODE_PRIVATE);
		// Defaults to wallpaper_01, the same default as getCurrentWallpaper.
		String wallpapers = prefs.getString("selectWallpapers", "wallpaper_01");
		return wallpapers;
	}

	public final void setSelectNetWallpapers(String wallpapers) {
		Editor editor = context.getSharedPreferences("locker_setting_data",
				Context.MODE_PRIVATE).edit();
		editor.putString("selectNetWallpapers", wallpapers);
		editor.commit();
	}

	public final String getSelectNetWallpapers() {
		SharedPreferences prefs = context
				.getSharedPreferences("locker_setting_data",
						Context.MODE_PRIVATE);
		// Returns an empty string when no network wallpaper selection has been saved.
		String wallpapers = prefs.getString("selectNetWallpapers", "");
		return wallpapers;
	}

	public final void setCurrentWallpaper(String wallpapers) {
		Editor editor = context.getSharedPreferences("locker_setting_data",
				Context.MODE_PRIVATE).edit();
		editor.putString("currentWallpaper", wallpapers);
		editor.commit();
	}

	public final String getCurrentWallpaper() {
		SharedPreferences prefs = context
				.getSharedPreferences("locker_setting_data",
						Context.MODE_PRIVATE);
		// Shares the wallpaper_01 default with getSelectWallpapers, so both report the same name
		// on a fresh install.
		String wallpapers = prefs.getString("currentWallpaper", "wallpaper_01");
		return wallpapers;
	}

	/**
	 * Derives a file path from the saved current wallpaper name; it does not check that the file
	 * exists.
	 */
	public final String getCurrentWallpaperPath() {
		String currentWallpaper = getCurrentWallpaper();
		// getIdentifier returns 0 when this package has no drawable named paper. The lookup uses
		// that fixed name, not the saved wallpaper, so every wallpaper takes the same branch.
		int thumbId = context.getResources().getIdentifier("paper", "drawable",
				context.getPackageName());
		if (thumbId == 0) {
			// Only when that drawable is missing is the saved name passed through
			// NewsApi.toSafeFileName before it becomes part of the file name.
			currentWallpaper = NewsApi.toSafeFileName(currentWallpaper);
		}
		// The directory comes from ArticleRequestManager's singleton, so its getInstance must
		// already be usable when this runs.
		String path = ArticleRequestManager.getInstance().getWallpaperDir().getAbsolutePath();
		// Joins the directory, a slash, the name and the suffix gause.png, with no separator
		// before the suffix. For example, the default wallpaper_01 with the drawable present
		// becomes <dir>/wallpaper_01gause.png.
		String currentWallpaperPath = new StringBuffer(path).append("/")
				.append(currentWallpaper).append("gause.png")
				.toString();
		return currentWallpaperPath;
	}

	public final String getCurrentPushWallpaper() {
		SharedPreferences prefs = context
				.getSharedPreferences("locker_setting_data",
						Context.MODE_PRIVATE);
		// Returns an empty string when nothing has been saved.
		String wallpapers = prefs.getString("currentPushWallpaper", "");
		return wallpapers;
	}

	public final void setCurrentPushWallpaper(String wallpapers) {
		Editor editor = context.getSharedPreferences("locker_setting_data",
				Context.MODE_PRIVATE).edit();
		editor.putString("currentPushWallpaper", wallpapers);
		editor.commit();
	}
	
	/**
	 * 推送
	 */
	public final String getCurrentPushUrl(){
		SharedPreferences prefs = context.getSharedPreferences("locker_setting_data", Context.MODE_PRIVATE);
		// Returns an empty string when no push URL has been saved.
		String wallpaperurl = prefs.getString("currentPushUrl", "");
		return wallpaperurl;
	}
	
	public final void setCurrentPushUrl(String wallpaperurl){
		Editor editor = context.getSharedPreferences("locker_setting_data", Context.MODE_PRIVATE).edit();
		editor.putString("currentPushUrl", wallpaperurl);
		editor.commit();
	}
	
	public final void setCurrentPushPaperTime(long addMillis){
		Editor editor = context.getSharedPreferences("locker_setting_data", Context.MODE_PRIVATE).edit();
		    // Saves whatever millisecond value the caller passes, unchanged.
		    editor.putLong("currentPushPaperTime", addMillis);
		    editor.commit();
	}
	
	public final long getCurrentPushPaperTime(){
		SharedPreferences prefs = context.getSharedPreferences("locker_setting_data",
				Context.MODE_PRIVATE);
		// A result of -1 means no time has been saved.
		long value = prefs.getLong("currentPushPaperTime", -1);
		return value;
		
	}
	
	/**
	 * 向MyProvider保存数据
	 */
	public final void saveValueToProvider(int value){
		Context c = context;
		ContentValues values = new ContentValues();
		// The int is stored as its decimal string, so 3 becomes "3", under the second entry of
		// MyProvider.prefKeys.
		values.put(MyProvider.prefKeys[1], value + "");
		// Writes through the ContentResolver to MyProvider.settingsUri instead of the preference
		// file, and this class reads nothing back from that provider itself.
		c.getContentResolver().insert(MyProvider.settingsUri, values);
	}

	public final int getWeatherState() {
		// Delegates to WeatherStore with this object's Context; no key in locker_setting_data is
		// involved.
		return WeatherStore.getDisplayMode(context);
	}

	/**
	 * 保存推送id
	 */
	public final void setLatestPushId(String pushId) {
		Editor editor = context.getSharedPreferences("locker_setting_data",
				Context.MODE_PRIVATE).edit();
		editor.putString("latest_push_id", pushId);
		editor.commit();
	}

	public final String getLatestPushId() {
		SharedPreferences prefs = context
				.getSharedPreferences("locker_setting_data",
						Context.MODE_PRIVATE);
		// The default is the string "-1", not null, so callers comparing ids must treat "-1" as
		// meaning no push has been saved.
		String latestPushId = prefs.getString("latest_push_id", "-1");
		return latestPushId;
	}
	
	/**
	 * 推送
	 */
	public final void setCurrentPushInfo(String pushInfo) { //保存现在的pushInfo
		// The current and previous push values use separate keys. Saving the current pair does not
		// copy the old values into the pre keys, so a caller that wants the history must call
		// setPrePushInfo and setPrePushCount before overwriting.
		Editor editor = context.getSharedPreferences("locker_setting_data",
				Context.MODE_PRIVATE).edit();
		editor.putString("current_push_info", pushInfo);
		editor.commit();
	}

	public final String getCurrentPushInfo() {
		SharedPreferences prefs = context
				.getSharedPreferences("locker_setting_data",
						Context.MODE_PRIVATE);
		// Defaults to the string "-1", the same as getLatestPushId.
		String latestPushId = prefs.getString("current_push_info", "-1");
		return latestPushId;
	}
	
	public final void setCurrentPushCount(int pushCount) { //保存现在的pushCount
		Editor editor = context.getSharedPreferences("locker_setting_data",
				Context.MODE_PRIVATE).edit();
		editor.putInt("current_push_count", pushCount);
		editor.commit();
	}

	public final int getCurrentPushCount() {
		SharedPreferences prefs = context
				.getSharedPreferences("locker_setting_data",
						Context.MODE_PRIVATE);
		// Counts default to 1, not 0.
		int currentPushCount = prefs.getInt("current_push_count", 1);
		return currentPushCount;
	}
	
	public final void setPrePushInfo(String pushInfo) { //保存上一个pushInfo
		Editor editor = context.getSharedPreferences("locker_setting_data",
				Context.MODE_PRIVATE).edit();
		editor.putString("pre_push_info", pushInfo);
		editor.commit();
	}

	public final String getPrePushInfo() {
		SharedPreferences prefs = context
				.getSharedPreferences("locker_setting_data",
						Context.MODE_PRIVATE);
		// Defaults to "-1" when no previous push info has been saved.
		String latestPushId = prefs.getString("pre_push_info", "-1");
		return latestPushId;
	}
	
	public final void setPrePushCount(int pushCount) { //保存上一个pushCount
		Editor editor = context.getSharedPreferences("locker_setting_data",
				Context.MODE_PRIVATE).edit();
		editor.putInt("pre_push_count", pushCount);
		editor.commit();
	}

	public final int getPrePushCount() {
		SharedPreferences prefs = context
				.getSharedPreferences("locker_setting_data",
						Context.MODE_PRIVATE);
		// Defaults to 1, matching getCurrentPushCount.
		int currentPushCount = prefs.getInt("pre_push_count", 1);
		return currentPushCount;
	}

	/**
	 * 是否第一次运行
	 */
	public final void markFirstRunDone() {
		Editor editor = context.getSharedPreferences("locker_setting_data",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("isFirstRun", false);
		editor.commit();
	}

	public final boolean isFirstRun() {
		SharedPreferences prefs = context
				.getSharedPreferences("locker_setting_data",
						Context.MODE_PRIVATE);
		// Defaults to true until markFirstRunDone has been called; no method here resets it.
		boolean isFirstRun = prefs.getBoolean("isFirstRun", true);
		return isFirstRun;
	}

	/**
	 * 得到推送页面的size
	 */
	public final int getPushNewsInfoSize() {
		// Picks one of three resources from the current screen width. The sizes come from
		// resources rather than from the font size code, so setFontSizeCode has no effect here.
		int newsIntroSize = context.getResources().getDimensionPixelSize(
				R.dimen.push_news_info_size);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// widthPixels follows the current orientation, so the same device can get a different
		// result after rotation.
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// Widths of 480 or less keep the base size; this empty branch exists so those widths skip
		// the later tests.
		if (screenWidth <= 480) {
		} else if (screenWidth <= 540) {
			newsIntroSize = context.getResources().getDimensionPixelSize(
					R.dimen.push_news_info_size_2);
		} else if (screenWidth >= 720
				&& DisplayUtils.density <= 1.5) {
			newsIntroSize = context.getResources().getDimensionPixelSize(
					R.dimen.push_news_info_size_3);
		}
		return newsIntroSize;
	}

	/**
	 * 得到左边距
	 */
	public final int getPushNewsMarginLeft() {
		// Has only two cases: a width of 480 or less uses the _1 resource, and anything wider
		// keeps the base margin.
		int newsIntroSize = context.getResources().getDimensionPixelSize(
				R.dimen.push_news_marginleft);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		if (screenWidth <= 480) {
			newsIntroSize = context.getResources().getDimensionPixelSize(
					R.dimen.push_news_marginleft_1);
		}
		return newsIntroSize;
	}

	/**
	 * 得到左边距(info)
	 */
	public final int getPushNewsInfoMarginLeft() {
		// The same 480 threshold as getPushNewsMarginLeft, applied to the text margin.
		int newsIntroSize = context.getResources().getDimensionPixelSize(
				R.dimen.push_news_text_marginleft);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		if (screenWidth <= 480) {
			newsIntroSize = context.getResources().getDimensionPixelSize(
					R.dimen.push_news_text_marginleft_1);
		}
		return newsIntroSize;
	}

	/**
	 * 得到年
	 */
	public final int getTopDateYearSize() {
		// The same 480 threshold; only narrow screens switch to the _1 year size.
		int newsIntroSize = context.getResources().getDimensionPixelSize(
				R.dimen.top_date_year_size);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		if (screenWidth <= 480) {
			newsIntroSize = context.getResources().getDimensionPixelSize(
					R.dimen.top_date_year_size_1);
		}
		return newsIntroSize;
	}

	/**
	 * 得到月
	 */
	public final int getTopDateMonthSize() {
		int newsIntroSize = context.getResources().getDimensionPixelSize(
				R.dimen.top_date_month_size);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// The same three-way width and density ladder as getPushNewsInfoSize, using the month
		// resources.
		if (screenWidth <= 480) {
		} else if (screenWidth <= 540) {
			newsIntroSize = context.getResources().getDimensionPixelSize(
					R.dimen.top_date_month_size_2);
		} else if (screenWidth >= 720
				&& DisplayUtils.density <= 1.5) {
			newsIntroSize = context.getResources().getDimensionPixelSize(
					R.dimen.top_date_month_size_3);
		}
		return newsIntroSize;
	}

	/**
	 * 天气更新时间
	 */
	public final long getWeatherUpdateTime() {
		SharedPreferences prefs = context
				.getSharedPreferences("locker_setting_data",
						Context.MODE_PRIVATE);
		// Returns -1 when no weather update time has been saved.
		long value = prefs.getLong("weatherUpdateTime", -1);
		return value;
	}

	public final void setWeatherUpdateTime(long time) {
		Editor editor = context.getSharedPreferences("locker_setting_data",
				Context.MODE_PRIVATE).edit();
		editor.putLong("weatherUpdateTime", time);
		editor.commit();
	}

	/**
	 * 设置锁屏声音
	 */
	public final boolean isOpenUnlockerSound() {
		SharedPreferences prefs = context
				.getSharedPreferences("locker_setting_data",
						Context.MODE_PRIVATE);
		// The key is spelled isOpenUnLockerSound, with a capital L. Changing the string would make
		// existing saved choices fall back to the default of true.
		boolean value = prefs.getBoolean("isOpenUnLockerSound", true);
		return value;
	}

	public final void setOpenUnlockerSound(boolean isOpenUnlockerSound) {
		Editor editor = context.getSharedPreferences("locker_setting_data",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("isOpenUnLockerSound", isOpenUnlockerSound);
		editor.commit();
	}

	public final boolean isAlwaysOpenService() {
		SharedPreferences prefs = context
				.getSharedPreferences("locker_setting_data",
						Context.MODE_PRIVATE);
		// The key isAlwayOpenService is spelled differently from the method names; renaming it
		// would lose saved values.
		boolean value = prefs.getBoolean("isAlwayOpenService", true);
		return value;
	}

	public final void setAlwaysOpenService(boolean isAlways) {
		Editor editor = context.getSharedPreferences("locker_setting_data",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("isAlwayOpenService", isAlways);
		editor.commit();
	}

	/**
	 * 公用	 
	 * @param key
	 */
	public final void setStringValue(String value,String key) {
		Editor editor = context.getSharedPreferences("locker_setting_data",
				Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}

	public final String getStringValue(String key) {
		SharedPreferences prefs = context
				.getSharedPreferences("locker_setting_data",
						Context.MODE_PRIVATE);
		// Returns an empty string for any key that has not been saved.
		String value = prefs.getString(key, "");
		return value;
	}
	
	public final void setTimeValue(long value,String key) {
		Editor editor = context.getSharedPreferences("locker_setting_data",
				Context.MODE_PRIVATE).edit();
		// The key is stored with the prefix time, so setTimeValue(v, "Weather") writes
		// timeWeather. getTimeValue must be given the same unprefixed key.
		editor.putLong("time"+key, value);
		editor.commit();
	}

	public final long getTimeValue(String key) {
		SharedPreferences prefs = context
				.getSharedPreferences("locker_setting_data",
						Context.MODE_PRIVATE);
		// Returns -1 when nothing has been saved under the prefixed key.
		long t = prefs.getLong("time"+key, -1);
		return  t;
	}
	/**
	 * 是否第一次进入锁屏
	 */
	public final void markFirstEnterLockerDone() {
		Editor editor = context.getSharedPreferences("locker_setting_data",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("isFirstEnterLocker", false);
		editor.commit();
	}
	
	public final boolean isFirstEnterLocker() {
		SharedPreferences prefs = context
				.getSharedPreferences("locker_setting_data",
						Context.MODE_PRIVATE);
		// Defaults to true until markFirstEnterLockerDone has been called.
		boolean isFirstRun = prefs.getBoolean("isFirstEnterLocker", true);
		return isFirstRun;
	}
	
	/**
	 * 保存置顶文章id
	 * @param ids
	 */
	public final void setTopArticlesIds(String ids) {
		Editor editor = context.getSharedPreferences("locker_setting_data",
				Context.MODE_PRIVATE).edit();
		// Saved as a single string; this class neither parses nor checks its format.
		editor.putString("topArticlesIds", ids);
		editor.commit();
	}

	public final String getTopArticlesIds() {
		SharedPreferences prefs = context
				.getSharedPreferences("locker_setting_data",
						Context.MODE_PRIVATE);
		String ids = prefs.getString("topArticlesIds", "");
		return ids;
	}
	
	public final void setCacheTopIds(String ids) {
		Editor editor = context.getSharedPreferences("locker_setting_data",
				Context.MODE_PRIVATE).edit();
		// A key separate from topArticlesIds, so the two id lists can differ.
		editor.putString("cacheTopIds", ids);
		editor.commit();
	}

	public final String getCacheTopIds() {
		SharedPreferences prefs = context
				.getSharedPreferences("locker_setting_data",
						Context.MODE_PRIVATE);
		String ids = prefs.getString("cacheTopIds", "");
		return ids;
	}
	/**
	 * 保存最新的壁纸id
	 * @param netNewWallpaperId
	 */
	public final void setNetNewWallpaperId(String netNewWallpaperId) {
		Editor editor = context.getSharedPreferences("locker_setting_data",
				Context.MODE_PRIVATE).edit();
		editor.putString("netNewWallpaperId", netNewWallpaperId);
		editor.commit();
	}

	public final String getNetNewWallpaperId() {
		SharedPreferences prefs = context
				.getSharedPreferences("locker_setting_data",
						Context.MODE_PRIVATE);
		// Defaults to the string "0", not an empty string.
		String NetNewWallpaperId = prefs.getString("netNewWallpaperId", "0");
		return NetNewWallpaperId;
	}
	
	/**
	 * 是否有新壁纸
	 * @param hasNew
	 */
	public final void setHasNewWallpaper(boolean hasNew) {
		Editor editor = context.getSharedPreferences("locker_setting_data",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("hasNewWallpaper", hasNew);
		editor.commit();
	}

	public final boolean hasNewWallpaper() {
		SharedPreferences prefs = context
				.getSharedPreferences("locker_setting_data",
						Context.MODE_PRIVATE);
		// Defaults to false.
		boolean value = prefs.getBoolean("hasNewWallpaper", false);
		return value;
	}
	
	/**
	 * 分享动态微博昵称
	 */
	public final void setWeiboName(String weiboName) {
		Editor editor = context.getSharedPreferences("locker_setting_data",
				Context.MODE_PRIVATE).edit();
		editor.putString("weiboName", weiboName);
		editor.commit();
	}

	public final String getWeiboName() {
		SharedPreferences prefs = context
				.getSharedPreferences("locker_setting_data",
						Context.MODE_PRIVATE);
		// Returns an empty string when no name has been saved.
		String weiboName = prefs.getString("weiboName", "");
		return weiboName;
	}
	
	/**
	 * 追加评论id
	 */
	public final void addCommentId(String id) {
		Editor editor = context.getSharedPreferences("locker_setting_data",
				Context.MODE_PRIVATE).edit();
		// Reads the current list before writing, so the new value holds every earlier id plus this
		// one.
		String commentIds = getCommentIds();
		// Each call adds a comma before the id, so the list starts with a comma: starting from
		// empty, adding 42 and then 7 gives ",42,7". There is no duplicate check, and a null id
		// appends the text null.
		String value = commentIds + ("," + id);
		editor.putString("commentIds", value);
		editor.commit();
	}

	public final String getCommentIds() {
		SharedPreferences prefs = context
				.getSharedPreferences("locker_setting_data",
						Context.MODE_PRIVATE);
		// Returns an empty string until the first id is added.
		String commentIds = prefs.getString("commentIds", "");
		return commentIds;
	}
}
