/*
 * Rather than asserting anything, this runs the app's start path under Robolectric and prints what
 * happens at each step. It reports the application class and the services it started, the launcher
 * activity and the activity that launcher starts, and the article titles of the main list once
 * loaded. Finally it sends a screen-off broadcast and reports the lock view added to the window
 * manager. Each wait polls for up to twenty seconds, idling HandlerProbe between tries.
 */
package com.evrotia.weixun.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.evrotia.goscreenlock.engine.NewMainView;
import com.evrotia.goscreenlock.service.EseeKeyguardService;
import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.testutil.HandlerProbe;
import com.evrotia.testutil.StubServerRule;
import com.evrotia.weixun.bean.ArticlesInfo;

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
		// getNextStartedService removes what it returns, so the loop empties the queue and stops
		// at null.
		for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
			System.out.println("started service: " + service.getComponent().getClassName());
		}
		NewsClientFirstActivity splash = Robolectric.buildActivity(NewsClientFirstActivity.class).setup().get();
		System.out.println("launcher activity: " + splash.getClass().getName());
		Intent main = null;
		// The launcher starts the main screen asynchronously, so this polls the started-activity
		// queue between idles.
		for (long end = System.currentTimeMillis() + 20000; main == null && System.currentTimeMillis() < end; ) {
			HandlerProbe.idle();
			main = shadowOf(splash).getNextStartedActivity();
		}
		System.out.println("then started: " + main.getComponent().getClassName());
		WeixunMainActivity activity = Robolectric.buildActivity(WeixunMainActivity.class, main).setup().get();
		ListView list = null;
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
			HandlerProbe.idle();
			// The list is the last child of waterfallView. Its adapter also holds the pull header
			// and the "more" footer, so more than two items means articles have arrived.
			list = (ListView) activity.layout.waterfallView.getChildAt(activity.layout.waterfallView.getChildCount() - 1);
			if (list.getAdapter() != null && list.getAdapter().getCount() > 2) {
				break;
			}
		}
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof ArticlesInfo) {
				System.out.println("main screen, article: " + ((ArticlesInfo) list.getAdapter().getItem(i)).title);
			}
		}
		// The service is set up before the screen-off broadcast so its receiver can react. Idling
		// the main looper delivers the broadcast before the window manager's views are searched
		// for NewMainView.
		Robolectric.setupService(EseeKeyguardService.class);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		for (View view : windows.getViews()) {
			if (view instanceof NewMainView) {
				System.out.println("screen off, lock overlay shown: " + view.findViewById(R.id.lock_root_view).getClass().getName());
			}
		}
	}
}
