package com.evrotia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evrotia.goscreenlock.service.EseeKeyguardService;
import com.evrotia.testutil.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The app's start for the README's start command (not part of the test run): the app runs under
 * Robolectric from its manifest against the stand-in server, and this prints what it started and
 * what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Rule
	public final StubServerRule stub = new StubServerRule();

	@Test
	public void start() {
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("stand-in server: " + stub.server.base());
		System.out.println("application: " + app.getClass().getName());
		for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
			System.out.println("started service: " + service.getComponent().getClassName());
		}
		Robolectric.setupService(EseeKeyguardService.class);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		for (View view : windows.getViews()) {
			System.out.println("screen off, window shown: " + view.getClass().getName());
		}
	}
}
