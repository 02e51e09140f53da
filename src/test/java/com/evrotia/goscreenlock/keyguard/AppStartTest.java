/*
 * Robolectric tests of the app's start-up wiring. The application's onCreate, the boot and
 * user-present receivers, and the lock switch shared by LockerSettings and LockScreenSettings must
 * each start or stop EseeKeyguardService, which the tests read back from the shadow application's
 * started and stopped service queues. Two tests create the service and check, through the window
 * manager shadow and the started activities, that screen-off shows the NewMainView overlay, that a
 * launch removes it, and that the notice broadcast opens the settings once.
 */
package com.evrotia.goscreenlock.keyguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.evrotia.goscreenlock.engine.NewMainView;
import com.evrotia.goscreenlock.service.ComponentEnableReceiver;
import com.evrotia.goscreenlock.service.EseeKeyguardService;
import com.evrotia.goscreenlock.service.KeyguardBootReceiver;
import com.evrotia.goscreenlock.util.ActivityLauncher;
import com.evrotia.weixun.settings.prefs.LockerSettings;

import com.evrotia.weixun.settings.LockerSettingsActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Set only by the tests that create the service; it stays null otherwise, so stopService then
	 * does nothing.
	 */
	private ServiceController<EseeKeyguardService> service;

	/** The controller and its receiver outlive the test's application: the service is stopped as the system would. */
	@After
	public void stopService() {
		if (service != null) {
			service.destroy();
		}
	}

	private Intent nextService() {
		// Pops the next started-service intent, or null when the queue is empty; each call
		// consumes one intent.
		return shadowOf(app).getNextStartedService();
	}

	@Test
	public void startStartsTheKeyguardServiceOnlyWhenLockingIsOn() {
		// The test application is the app's own, so its onCreate has already run and started the
		// service.
		assertTrue(app instanceof ScreenlockApplication);
		Intent started = nextService();
		assertEquals(EseeKeyguardService.class.getName(), started.getComponent().getClassName());

		LockerSettings.getInstance().setUseLock(false);
		// Cleared, so that only a start caused by the second onCreate could show up.
		shadowOf(app).clearStartedServices();
		app.onCreate();
		assertNull(nextService());
	}

	private boolean keyguardServiceStarted() {
		boolean started = false;
		// Drains the whole queue, so a later call sees only services started after this one.
		for (Intent i; (i = nextService()) != null; ) {
			started |= EseeKeyguardService.class.getName().equals(i.getComponent().getClassName());
		}
		return started;
	}

	@Test
	public void bootAndUserPresentStartTheService() {
		shadowOf(app).clearStartedServices();
		new KeyguardBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Each check drains the queue, so the second assert proves that the user-present receiver
		// started the service again by itself.
		assertTrue(keyguardServiceStarted());
		new ComponentEnableReceiver().onReceive(app, new Intent(Intent.ACTION_USER_PRESENT));
		assertTrue(keyguardServiceStarted());
	}

	@Test
	public void lockSwitchIsReadByBothStoresAndDrivesTheService() {
		LockerSettings.getInstance().setUseLock(false);
		assertFalse(LockerSettings.getInstance().isUseLock());
		// Both stores must agree, so a value set through one is read by the other.
		assertFalse(LockScreenSettings.getInstance().getUseLock());
		// Switching the lock off must also stop the service.
		assertEquals(EseeKeyguardService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

		shadowOf(app).clearStartedServices();
		LockerSettings.getInstance().setUseLock(true);
		assertTrue(LockScreenSettings.getInstance().getUseLock());
		assertEquals(EseeKeyguardService.class.getName(), nextService().getComponent().getClassName());
	}

	private List<View> windows() {
		ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		return wm.getViews();
	}

	@Test
	public void screenOffShowsTheOverlayAndUnlockLaunchesTheCommand() {
		service = Robolectric.buildService(EseeKeyguardService.class).create();
		// The screen-off broadcast goes to a receiver the service registered in create, and idle
		// runs the work that receiver posts.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(windows().stream().anyMatch(v -> v instanceof NewMainView));

		Intent article = new Intent(Intent.ACTION_VIEW, Uri.parse("http://news.example/api/news?nid=1"));
		// A launch through ActivityLauncher must take the overlay down as well as start the
		// intent.
		ActivityLauncher.startActivity(app, article);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(windows().stream().anyMatch(v -> v instanceof NewMainView));
		Intent launched = shadowOf(app).getNextStartedActivity();
		// Other activities may be started along the way, so this skips to the first ACTION_VIEW
		// one.
		while (launched != null && !Intent.ACTION_VIEW.equals(launched.getAction())) {
			launched = shadowOf(app).getNextStartedActivity();
		}
		assertEquals(article.getData(), launched.getData());
	}

	@Test
	public void oneTapOnTheServiceNoticeOpensTheSettingsOnce() {
		service = Robolectric.buildService(EseeKeyguardService.class).create();
		// Drops the activities queued so far, so the next one must come from the broadcast.
		shadowOf(app).clearNextStartedActivities();
		app.sendBroadcast(new Intent("open_nitify_memory_setting"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LockerSettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// A single broadcast must start exactly one activity.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
