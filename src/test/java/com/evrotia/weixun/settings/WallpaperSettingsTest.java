/*
 * Runs the wallpaper settings screen against the stub server. Setup first fetches hot words
 * through ArticleRequestManager and waits for that answer's message, and only then opens the
 * screen and takes its thumbnail panel. One test checks which cells stay checked as timed change
 * is switched on and off; the other taps an online cell to download its wallpaper, then taps it
 * again to select it.
 */
package com.evrotia.weixun.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.testutil.HandlerProbe;
import com.evrotia.testutil.StubServerRule;
import com.evrotia.weixun.http.request2.ArticleRequestManager;
import com.evrotia.weixun.http.request2.NewsApi;
import com.evrotia.weixun.settings.prefs.LockerSettings;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSettingsTest {

	@Rule
	public final StubServerRule stub = new StubServerRule();

	private final LockerSettings settings = LockerSettings.getInstance();
	private ViewGroup panel;
	private LockerWallpaperSettingsActivity screen;

	@Before
	public void openScreenWithTheServersWallpapers() {
		HandlerProbe probe = new HandlerProbe();
		ArticleRequestManager.getInstance().fetchHotWords(probe);
		// next() gives the next message sent to the probe; setup fails if that message's what is
		// not 6000.
		assertEquals(6000, probe.next().what);
		screen = Robolectric.setupActivity(LockerWallpaperSettingsActivity.class);
		panel = (ViewGroup) screen.findViewById(R.id.wallpaper_select_panel);
	}

	private WallpaperThumbView cell(int i) {
		return (WallpaperThumbView) panel.getChildAt(i);
	}

	@Test
	public void withoutTimedChangeOnlyTheLastChoiceStaysChecked() {
		// As the asserts show, cells 3, 4 and 5 stand for wallpaper_01, wallpaper_02 and
		// wallpaper_03, and cell 0 is an online item.
		assertEquals(6, panel.getChildCount());
		assertEquals("wallpaper_01", settings.getSelectWallpapers());
		assertTrue(cell(3).isChecked());

		// Without timed change, a click replaces the selection, so afterwards only cell 4 is
		// checked.
		cell(4).performClick();
		assertEquals("wallpaper_02", settings.getSelectWallpapers());
		for (int i = 0; i < panel.getChildCount(); i++) {
			assertEquals(i == 4, cell(i).isChecked());
		}

		screen.findViewById(R.id.now_locate).performClick();
		assertTrue(settings.isChangeWallpaperAtTime());
		// With timed change on, a click appends to the comma-separated list instead of replacing
		// it.
		cell(5).performClick();
		assertEquals("wallpaper_02,wallpaper_03", settings.getSelectWallpapers());
		// Turning timed change off keeps only the first entry, "wallpaper_02", and unchecks cell
		// 5.
		screen.findViewById(R.id.now_locate).performClick();
		assertFalse(settings.isChangeWallpaperAtTime());
		assertEquals("wallpaper_02", settings.getSelectWallpapers());
		assertFalse(cell(5).isChecked());
	}

	@Test
	public void onlineWallpaperDownloadsOnTap() throws Exception {
		WallpaperThumbView online = cell(0);
		assertTrue(online.isOnlineItem());
		// The expected path is the net wallpaper folder plus the item's name passed through
		// NewsApi.toSafeFileName.
		File file = new File(ArticleRequestManager.getInstance().getNetWallpaperDir(), NewsApi.toSafeFileName(online.getItem().name));
		assertFalse(file.exists());
		online.performClick();
		// The download runs apart from the click, so the test polls for the completion toast.
		HandlerProbe.waitFor(() -> "壁纸下载完成".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("壁纸下载完成", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/images/wallpaper9.png").toPath()), Files.readAllBytes(file.toPath()));

		// A second tap on the downloaded item selects it: the net selection takes its name and the
		// local selection is emptied to "".
		online.performClick();
		assertEquals(online.getItem().name, settings.getSelectNetWallpapers());
		assertEquals("", settings.getSelectWallpapers());
	}
}
