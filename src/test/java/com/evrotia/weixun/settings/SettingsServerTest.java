/*
 * Runs the settings screens under Robolectric against the stub server that the rule holds, and
 * checks three things. Feedback is refused when empty and posted when filled. An older installed
 * version is offered "2.0" and the file is downloaded through GoDownloadService and
 * DownloadService. An installed version of "2.0" ends in the no-update toast. Wherever the result
 * depends on a server round trip, HandlerProbe.waitFor polls for it before the asserts read it.
 */
package com.evrotia.weixun.settings;

import static com.evrotia.testutil.HandlerProbe.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evrotia.goscreenlock.download.impl.DownloadService;
import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.goscreenlock.util.GoDownloadService;
import com.evrotia.testutil.StubServerRule;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsServerTest {

	@Rule
	public final StubServerRule stub = new StubServerRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void feedbackIsRefusedEmptyAndPostedWithText() {
		NormalFeedbackSettingsActivity screen = Robolectric.setupActivity(NormalFeedbackSettingsActivity.class);
		screen.findViewById(R.id.commit_feedback).performClick();
		// The empty text is refused on the client with a toast; no server answer is awaited here.
		assertEquals(app.getString(R.string.normal_feedback_feedback_null), ShadowToast.getTextOfLatestToast());

		((EditText) screen.findViewById(R.id.feedback_edit)).setText("锁屏时钟偶尔不走");
		screen.findViewById(R.id.commit_feedback).performClick();
		// The success toast is only checked once the screen is finishing, so the assertion waits
		// for the post's answer instead of racing it.
		waitFor(screen::isFinishing);
		assertEquals(app.getString(R.string.normal_feedback_success), ShadowToast.getTextOfLatestToast());
		// The stub keeps only submissions whose "detail" field is non-empty, one map of decoded
		// request fields per post.
		assertEquals(1, stub.server.feedback().size());
		assertEquals("锁屏时钟偶尔不走", stub.server.feedback().get(0).get("detail"));
	}

	@Test
	public void olderVersionOffersTheUpdateAndDownloadsIt() throws Exception {
		NormalSettingsActivity screen = Robolectric.setupActivity(NormalSettingsActivity.class);
		screen.findViewById(R.id.check_update).performClick();
		Intent[] tips = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the one-element array keeps the
		// intent captured in the same call that tests it for null.
		waitFor(() -> (tips[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(NormalUpdateTipsActivity.class.getName(), tips[0].getComponent().getClassName());
		// The package info is left untouched here, so the app's version compares older than "2.0"
		// and the check offers the update; compare currentVersionShowsTheNoUpdateToast.
		assertEquals("2.0", tips[0].getStringExtra("versionNumber"));

		NormalUpdateTipsActivity tipsScreen = Robolectric.buildActivity(NormalUpdateTipsActivity.class, tips[0]).setup().get();
		assertTrue(((TextView) tipsScreen.findViewById(R.id.update_message)).getText().toString().startsWith("V2.0"));
		// Clearing earlier started services makes getNextStartedService return the one that the
		// update button starts.
		shadowOf(app).clearStartedServices();
		tipsScreen.findViewById(R.id.update).performClick();
		Intent download = shadowOf(app).getNextStartedService();
		assertEquals(GoDownloadService.class.getName(), download.getComponent().getClassName());

		DownloadService engine = Robolectric.setupService(DownloadService.class);
		// Robolectric does not bind real services, so this makes a bindService call for
		// DownloadService hand back the binder of this engine. GoDownloadService, started below
		// with the captured intent, then works with a real DownloadService instance.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), engine.onBind(null));
		// startCommand(0, 1) delivers the captured intent with flags 0 and start id 1.
		Robolectric.buildService(GoDownloadService.class, download).create().startCommand(0, 1);
		Intent[] view = new Intent[1];
		waitFor(() -> (view[0] = shadowOf(app).getNextStartedActivity()) != null);
		// The finished download starts an ACTION_VIEW activity whose data path is the saved file.
		assertEquals(Intent.ACTION_VIEW, view[0].getAction());
		File apk = new File(view[0].getData().getPath());
		assertTrue(apk.getPath().endsWith("/Ejnews/download/易见新闻.apk"));
		// The byte-for-byte comparison proves that the whole file was written, not just created.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/esee-2.0.apk").toPath()), Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void currentVersionShowsTheNoUpdateToast() throws Exception {
		// The reported version is changed before the screen is set up, so the check sends "2.0".
		// The stub compares equal versions as 0 and answers status 1, meaning no update.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.0";
		NormalSettingsActivity screen = Robolectric.setupActivity(NormalSettingsActivity.class);
		screen.findViewById(R.id.check_update).performClick();
		String noUpdate = app.getString(R.string.normal_no_update_tip);
		waitFor(() -> noUpdate.equals(ShadowToast.getTextOfLatestToast()));
		// Null proves that no tips screen was started after the no-update answer.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
