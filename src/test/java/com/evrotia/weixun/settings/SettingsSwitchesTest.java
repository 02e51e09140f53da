/*
 * Checks that settings rows write the LockerSettings singleton and redraw their switches and
 * summaries. clickRows flips boolean keys and reads each key before its click, so it needs no
 * known starting values. choose goes through each chooser screen and back. Further tests cover the
 * locker switch's effect on EseeKeyguardService, the change notifications sent by LockerSettings
 * listeners, and the cache size summary before and after clearing.
 */
package com.evrotia.weixun.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.service.EseeKeyguardService;
import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.weixun.http.request2.ArticleRequestManager;
import com.evrotia.weixun.settings.prefs.LockerSettings;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsSwitchesTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final LockerSettings settings = LockerSettings.getInstance();

	/** Clicks each row and checks that its key flipped and its switch shows the new state. */
	private void clickRows(Activity screen, Map<Integer, BooleanSupplier> rows) {
		// The rows are LinkedHashMaps, so the clicks happen in the listed order; the row's
		// resource entry name labels a failing assertion.
		rows.forEach((row, key) -> {
			boolean before = key.getAsBoolean();
			screen.findViewById(row).performClick();
			assertEquals(app.getResources().getResourceEntryName(row), !before, key.getAsBoolean());
			// Each row holds its own view with the id switch_view, so the lookup goes through the
			// row; a lookup on the screen would return the first such view.
			ImageView toggle = (ImageView) screen.findViewById(row).findViewById(R.id.switch_view);
			// The scale type shows the switch position: FIT_END when on, FIT_START when off. For
			// example, with before true the key is now false and the switch is FIT_START.
			assertEquals(before ? ImageView.ScaleType.FIT_START : ImageView.ScaleType.FIT_END, toggle.getScaleType());
		});
	}

	@Test
	public void lockerSwitchesFlipTheirKeysAndTheLockDrivesTheService() {
		LockerSettingsActivity screen = Robolectric.setupActivity(LockerSettingsActivity.class);
		Map<Integer, BooleanSupplier> rows = new LinkedHashMap<>();
		rows.put(R.id.under_wifi_update, settings::isOnlyUpdateOnWifi);
		rows.put(R.id.open_unlocker_sound, settings::isOpenUnlockerSound);
		clickRows(screen, rows);

		screen.findViewById(R.id.always_open_service).performClick();
		assertTrue(settings.isAlwaysOpenService());
		// Unlike the rows in clickRows, this key is not turned off by the click itself; it reads
		// false only after the dialog's ok is pressed.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		assertFalse(settings.isAlwaysOpenService());
		screen.findViewById(R.id.always_open_service).performClick();
		assertTrue(settings.isAlwaysOpenService());

		screen.findViewById(R.id.activate_locker).performClick();
		assertFalse(settings.isUseLock());
		// Turning the lock off stops EseeKeyguardService and makes the city row no longer
		// clickable.
		assertEquals(EseeKeyguardService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertFalse(screen.findViewById(R.id.city).isClickable());
		// Clearing earlier started services makes getNextStartedService return the one that this
		// second click starts.
		shadowOf(app).clearStartedServices();
		screen.findViewById(R.id.activate_locker).performClick();
		assertTrue(settings.isUseLock());
		assertEquals(EseeKeyguardService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void normalSwitchesFlipTheirKeys() {
		NormalSettingsActivity screen = Robolectric.setupActivity(NormalSettingsActivity.class);
		Map<Integer, BooleanSupplier> rows = new LinkedHashMap<>();
		rows.put(R.id.is_pull_refresh, settings::isUpdateForPull);
		rows.put(R.id.is_articels_push, settings::isPush);
		rows.put(R.id.vibrate_remind, settings::isVibrateRemind);
		rows.put(R.id.voice_remind, settings::isVoiceRemind);
		rows.put(R.id.screen_remind, settings::isScreenRemind);
		clickRows(screen, rows);
		// The second pass flips every key back, so each key and both scale types are checked in
		// both directions.
		clickRows(screen, rows);
	}

	/** Opens the row's screen from the normal settings, clicks the choice there and returns with the result. */
	private void choose(NormalSettingsActivity screen, int row, int choice) {
		screen.findViewById(row).performClick();
		// The row starts its chooser for a result, and the test rebuilds that activity from the
		// very same intent.
		Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
		try {
			Activity chooser = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			chooser.findViewById(choice).performClick();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		// The result is RESULT_CANCELED with null data, yet the keys are changed afterwards. So
		// the chooser writes LockerSettings itself, and the returned result only lets the settings
		// screen refresh its summaries.
		shadowOf(screen).receiveResult(intent, Activity.RESULT_CANCELED, null);
	}

	private String summary(Activity screen, int row) {
		// Each row has its own preference_summary view, so the lookup goes through the row.
		return ((TextView) screen.findViewById(row).findViewById(R.id.preference_summary)).getText().toString();
	}

	@Test
	public void readModeFontSizeAndImageQualityWriteTheirKeysAndNotify() {
		List<String> heard = new ArrayList<>();
		// Each entry records the notified code together with the read mode and font size code at
		// that moment, which shows what had already changed.
		settings.addListener(code -> heard.add(code + ":" + settings.getReadMode() + "/" + settings.getFontSizeCode()));
		NormalSettingsActivity screen = Robolectric.setupActivity(NormalSettingsActivity.class);

		choose(screen, R.id.read_mode, R.id.no_pic_mode);
		assertEquals(1, settings.getReadMode());
		assertEquals(app.getString(R.string.normal_no_pic_mode_setting), summary(screen, R.id.read_mode));

		choose(screen, R.id.font_size, R.id.font_small_mode);
		assertEquals(2, settings.getFontSizeCode());
		assertEquals(app.getString(R.string.normal_font_small_setting), summary(screen, R.id.font_size));

		choose(screen, R.id.image_quality, R.id.image_normal_quality_mode);
		assertEquals(1, settings.getImageQuality());
		// Picking normal image quality also puts read mode back to 0, and the read_mode summary
		// follows.
		assertEquals(0, settings.getReadMode());
		assertEquals(app.getString(R.string.normal_normal_image_quality_setting), summary(screen, R.id.image_quality));
		assertEquals(app.getString(R.string.normal_has_pic_mode_setting), summary(screen, R.id.read_mode));

		// The trace: read mode becomes 1 with font code still 1, then the font becomes 2, then the
		// image choice resets read mode to 0. It gives three entries, with no separate entry for
		// image quality.
		assertEquals("[10000:1/1, 10001:1/2, 10000:0/2]", heard.toString());
		// The singleton outlives this test, so its listener is removed here.
		settings.clearListeners();
	}

	@Test
	public void clearCacheEmptiesTheArticleAndImageFolders() throws Exception {
		ArticleRequestManager manager = ArticleRequestManager.getInstance();
		try (RandomAccessFile big = new RandomAccessFile(new File(manager.getArticleDir(), "1001"), "rw")) {
			// setLength gives a file of 2 * 1024 * 1024 = 2097152 bytes without writing data. With
			// the empty image file it is shown as "2M".
			big.setLength(2 * 1024 * 1024);
		}
		new File(manager.getImageCacheDir(), "httpimg").createNewFile();
		// The files are made before setupActivity because the cache size shown in the summary is
		// the one present when the screen is set up.
		NormalSettingsActivity screen = Robolectric.setupActivity(NormalSettingsActivity.class);
		assertEquals("2M", summary(screen, R.id.release_cache));

		screen.findViewById(R.id.release_cache).performClick();
		assertEquals(0, manager.getArticleDir().list().length);
		assertEquals(0, manager.getImageCacheDir().list().length);
		assertEquals(app.getString(R.string.normal_other_had_release_cache), ShadowToast.getTextOfLatestToast());
		// After the clear, both folders are empty and the summary is recomputed to "0M".
		assertEquals("0M", summary(screen, R.id.release_cache));
	}
}
