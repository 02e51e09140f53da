/*
 * Checks what happens when a push message broadcast arrives carrying a "pidkey". The push detail
 * is fetched from the test server, and selectPush decides which push it serves. When a home page
 * is listening, the push lands in its PushView strip; otherwise a notification is posted under
 * that push's number, and tapping it opens the article or special it names. A push switched off,
 * withdrawn or meant for another region must show nothing.
 */
package com.evrotia.weixun.http.listener;

import static com.evrotia.testutil.HandlerProbe.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrotia.go.push.GOPushMessageReceiver;
import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.goscreenlock.theme.esee.view.NewsLockerMainScreen;
import com.evrotia.goscreenlock.theme.esee.view.PushView;
import com.evrotia.goscreenlock.yijian.weather.util.MyProvider;
import com.evrotia.testutil.HandlerProbe;
import com.evrotia.testutil.StubServerRule;
import com.evrotia.weixun.bean.ArticlesPush;
import com.evrotia.weixun.http.request2.ArticleRequestManager;
import com.evrotia.weixun.http.request2.PushUtils;
import com.evrotia.weixun.main.NewsDetailActivity;
import com.evrotia.weixun.main.NewsSpecialListActivity;
import com.evrotia.weixun.settings.prefs.LockerSettings;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NewsPushReceiverTest {

	@Rule
	public final StubServerRule stub = new StubServerRule();

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The shadow of the app's NotificationManager, read by id to see what each push posted or
	 * cancelled.
	 */
	private final ShadowNotificationManager notifications =
			shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

	@Before
	@After
	public void forgetTheHomePage() {
		// Clearing PushUtils.handler before and after each test keeps a home page from one test
		// from taking the push in another.
		PushUtils.handler = null;
	}

	private void push() {
		app.sendBroadcast(new Intent(GOPushMessageReceiver.ACTION_MESSAGE)
				.putExtra(GOPushMessageReceiver.EXTRA_MESSAGE, "{\"pidkey\":\"1\"}"));
	}

	private Notification awaitNotification(int id) {
		waitFor(() -> notifications.getNotification(id) != null);
		// waitFor has already asserted this; the notification is then returned.
		assertNotNull(notifications.getNotification(id));
		return notifications.getNotification(id);
	}

	/** Gives a push that is wrongly let through time enough to show. */
	private void settle() {
		// Fifty rounds sleep about one second and advance the main looper by 50 s, long enough for
		// a push to show if it were let through.
		for (int i = 0; i < 50; i++) {
			HandlerProbe.idle();
		}
	}

	/** Taps the notification and gives back the screen it opened; the notification is gone. */
	private Intent tap(Notification n, int id) throws Exception {
		n.contentIntent.send();
		// The main looper is run so the pending intent's work is done before the notification and
		// the started activity are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(notifications.getNotification(id));
		return shadowOf(app).getNextStartedActivity();
	}

	private static <T> T find(View view, Class<T> type) {
		// The view itself is tested first, then its children depth first, and the first match in
		// child order is returned.
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void theLockScreensHomePagePutsThePushInItsStrip() {
		// the home page as the lock screen's pager builds it (the lock screen manager is static and
		// keeps the window of an earlier test class)
		NewsLockerMainScreen home = new NewsLockerMainScreen(app);
		PushView strip = find(home, PushView.class);

		push();
		waitFor(() -> strip.getCurrentPush() != null);
		assertEquals("3001", strip.getCurrentPush().title);
		assertEquals(View.VISIBLE, strip.getVisibility());
		assertNull(notifications.getNotification(3001));
	}

	@Test
	public void withNobodyListeningAnArticlePushIsNotifiedAndItsTapOpensTheArticle() throws Exception {
		SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm");
		// The time is taken before and after the push, so the check also holds when the minute
		// changes in between.
		String before = hhmm.format(new Date());
		push();
		Notification n = awaitNotification(3001);
		String after = hhmm.format(new Date());
		// apply inflates the notification's RemoteViews so their text views can be read.
		View shown = n.contentView.apply(app, null);
		assertEquals("本周末将迎来大范围降雨，出行请带好雨具",
				((TextView) shown.findViewById(R.id.push_message)).getText().toString());
		String time = ((TextView) shown.findViewById(R.id.push_time)).getText().toString();
		assertTrue(time, time.equals(before) || time.equals(after));

		Intent opened = tap(n, 3001);
		assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("1012", opened.getStringExtra("detailinfo"));
		assertTrue(opened.getBooleanExtra("locker", false));
		assertEquals("6", opened.getStringExtra("soureceType"));
	}

	@Test
	public void aSpecialPushBlursItsPictureAndItsTapOpensTheSpecialByItsType() throws Exception {
		stub.server.selectPush("3002");
		push();
		Notification n = awaitNotification(3002);
		File blurred = new File(ArticleRequestManager.getInstance().getWallpaperDir(), "3002gause.png");
		// The blurred picture, named after the push number, is waited for on its own, because it
		// may be written after the notification is posted.
		waitFor(blurred::exists);
		assertTrue(blurred.exists());
		// The saved intent is kept before the tap so it can be changed and sent again below.
		Intent tapped = shadowOf(n.contentIntent).getSavedIntent();

		Intent opened = tap(n, 3002);
		assertEquals(NewsSpecialListActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("901", opened.getStringExtra("specialInfo"));

		// a special of type 2 is one article: the detail screen opens it
		ArticlesPush push = (ArticlesPush) tapped.getSerializableExtra("pushInfo");
		push.special.type = 2;
		// The tapped intent is sent again as a broadcast, now with a special of type 2.
		app.sendBroadcast(tapped.putExtra("pushInfo", push));
		shadowOf(Looper.getMainLooper()).idle();
		opened = shadowOf(app).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertTrue(opened.getBooleanExtra("special", false));
		assertEquals("901", opened.getStringExtra("detailinfo"));
	}

	@Test
	public void pushSwitchedOffOrWithdrawnShowsNothing() {
		LockerSettings.getInstance().setPush(false);
		push();
		settle();
		assertNull(notifications.getNotification(3001));
		// The latest push id must stay at -1, so the push is not recorded as taken either.
		assertEquals("-1", LockerSettings.getInstance().getLatestPushId());

		LockerSettings.getInstance().setPush(true);
		stub.server.selectPush("3003");
		push();
		settle();
		assertNull(notifications.getNotification(3003));
		assertEquals("-1", LockerSettings.getInstance().getLatestPushId());
	}

	/** Saves the weather city as the city chooser does: its id, name and province. */
	private void saveCity(String id, String name, String province) {
		ContentValues values = new ContentValues();
		// Keys 3, 4 and 6 hold the city id, name and province, in the same order as the doc
		// comment.
		values.put(MyProvider.prefKeys[3], id);
		values.put(MyProvider.prefKeys[4], name);
		values.put(MyProvider.prefKeys[6], province);
		app.getContentResolver().insert(MyProvider.settingsUri, values);
	}

	@Test
	public void aRegionalPushIsNotifiedOnlyWhereTheSavedCityIs() {
		stub.server.selectPush("3004");
		saveCity("cn0302", "番禺", "广东");
		push();
		settle();
		// Push 3004 must not be notified while cn0302 is the saved city, but must be once cn0202
		// is saved.
		assertNull(notifications.getNotification(3004));

		saveCity("cn0202", "浦东", "上海");
		push();
		awaitNotification(3004);
	}
}
