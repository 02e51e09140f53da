/*
 * Runs the lock screen under Robolectric the way the system and the user do: lock() creates the
 * keyguard service and sends a screen-off broadcast, then finds the cover window, a NewMainView,
 * among the window manager's views. The tests then send broadcasts, touches, sensor events and
 * toasts, and check the views, the recorded unlock broadcasts and the started activities. The
 * field service and the canvas are shared by the helpers. freshLockScreen resets state that
 * outlives a test, and unlock() closes whatever cover is still up and destroys the service. Every
 * helper that uses window() needs lock() to have run first.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import static com.evrotia.testutil.HandlerProbe.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.go.push.GOPushMessageReceiver;
import com.evrotia.goscreenlock.engine.Engine;
import com.evrotia.goscreenlock.engine.NewMainView;
import com.evrotia.goscreenlock.keyguard.KeyguardController;
import com.evrotia.goscreenlock.service.EseeKeyguardService;
import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.goscreenlock.theme.toast.ToastUtil;
import com.evrotia.goscreenlock.yijian.weather.util.WeatherData;
import com.evrotia.testutil.HandlerProbe;
import com.evrotia.testutil.StubServerRule;
import com.evrotia.testutil.TenPixelPaint;
import com.evrotia.weixun.bean.ArticlesPush;
import com.evrotia.weixun.main.NewsDetailActivity;
import com.evrotia.weixun.settings.prefs.LockerSettings;
import com.nineoldandroids.animation.ValueAnimator;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The lock screen's theme views, driven through the lock cover window as the user and the system drive it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LockScreenViewsTest {

	/**
	 * Digit images indexed by digit value; hour 14 is shown as HOURS[1] on the left and HOURS[4]
	 * on the right.
	 */
	private static final int[] HOURS = { R.drawable.hour_0, R.drawable.hour_1, R.drawable.hour_2, R.drawable.hour_3,
			R.drawable.hour_4, R.drawable.hour_5, R.drawable.hour_6, R.drawable.hour_7, R.drawable.hour_8, R.drawable.hour_9 };
	/**
	 * Same scheme for the two minute digits, so 07 is MINUTES[0] then MINUTES[7].
	 */
	private static final int[] MINUTES = { R.drawable.minutes_0, R.drawable.minutes_1, R.drawable.minutes_2,
			R.drawable.minutes_3, R.drawable.minutes_4, R.drawable.minutes_5, R.drawable.minutes_6, R.drawable.minutes_7,
			R.drawable.minutes_8, R.drawable.minutes_9 };

	@Rule
	public final StubServerRule stub = new StubServerRule();

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * 720 x 1280 px is the 360dp x 640dp screen of the qualifiers at xhdpi's factor of 2, the same
	 * size lock() asserts for the root view.
	 */
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888));

	/**
	 * The lock screen manager and the animation library's running animations are kept across the tests of this JVM
	 * (the latter without the frames the last test's looper had queued): each test starts them afresh.
	 */
	@Before
	public void freshLockScreen() throws Exception {
		// Animations left from the previous test would otherwise stay registered, though their
		// frames are no longer queued.
		ValueAnimator.clearAllAnimations();
		// The controller is a singleton, so its lockScreenManager field is set to null through
		// reflection; without this the next lock would reuse the manager of an earlier test.
		Field manager = KeyguardController.class.getDeclaredField("lockScreenManager");
		manager.setAccessible(true);
		manager.set(KeyguardController.getInstance(), null);
	}

	/**
	 * Set by lock() and destroyed after each test; null when a test never locks.
	 */
	private ServiceController<EseeKeyguardService> service;

	@After
	public void unlock() {
		// Only a cover that is still up needs closing; tests that unlocked have already removed
		// the window.
		if (window() != null) {
			// The engine handles this action by calling the cover's onExit with no command, which
			// closes the cover.
			app.sendBroadcast(new Intent(Engine.ACTION_UNLOCK));
			idle();
		}
		if (service != null) {
			service.destroy();
		}
	}

	private static void idle() {
		// Runs every main-looper task that is due now, without moving the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private NewMainView window() {
		// Returns the first NewMainView added to the window manager, or null once the cover has
		// been removed.
		ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		for (View v : wm.getViews()) {
			if (v instanceof NewMainView) {
				return (NewMainView) v;
			}
		}
		return null;
	}

	/** Turns the screen off (the keyguard service running) and gives the lock screen in the cover window. */
	private RootView lock(boolean tipsSeen) {
		// With the first entry marked done, the tips overlay is not added;
		// tipsOverlayTakesTheTouchesOnTheFirstEntryOnly shows the case of false.
		if (tipsSeen) {
			LockerSettings.getInstance().markFirstEnterLockerDone();
		}
		// The service is created before the broadcast is sent, so that it is running when the
		// screen goes off.
		service = Robolectric.buildService(EseeKeyguardService.class).create();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		NewMainView window = window();
		assertNotNull(window);
		RootView root = window.findViewById(R.id.lock_root_view);
		assertEquals(720, root.getWidth());
		assertEquals(1280, root.getHeight());
		return root;
	}

	private static NewsLockerMainScreen home(RootView root) {
		// The page container holds three pages and child 1 is the home page, the one shown first
		// (index 1 in swipingPagesMovesTheIndicator).
		return (NewsLockerMainScreen) root.newsLayout.newsContainer.getChildAt(1);
	}

	/** Lets the clock run and draws the window, as the screen's frames do (they drive the page scroller). */
	private void frames(int count) {
		for (int i = 0; i < count; i++) {
			// 16 ms moves the clock by about one frame at 60 Hz, so time-based animations advance
			// between draws.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			// A drag can unlock midway, after which there is no window to draw.
			if (window() != null) {
				window().draw(canvas);
			}
		}
	}

	private void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are the same and metaState is 0; each event is recycled after
		// dispatch.
		MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
		window().dispatchTouchEvent(event);
		event.recycle();
	}

	/** A finger drag at window height y, from x0 to x1, then a moment for what it starts. */
	private void drag(float y, float x0, float x1) {
		touch(MotionEvent.ACTION_DOWN, x0, y);
		// Five moves, each one fifth of the way, with 32 ms of frames before each: a drag from 100
		// to 400 moves through 160, 220, 280, 340 and 400.
		for (int i = 1; i <= 5; i++) {
			frames(2);
			touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5, y);
		}
		touch(MotionEvent.ACTION_UP, x1, y);
		// 40 frames advance 640 ms after the release, long enough for a spring-back or a page
		// settle to finish.
		frames(40);
	}

	private static int top(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		return at[1];
	}

	private static float clockBandY(RootView root) {
		View clock = root.newsLayout.getClockView();
		// The vertical middle of the clock view in window coordinates, where the unlock drag must
		// start.
		return top(clock) + clock.getHeight() / 2f;
	}

	/** Whether the image view shows the picture of the drawable. */
	private boolean shows(RootView root, int viewId, int drawableId) {
		// Compares the pixels because the view's drawable is a different instance from the one the
		// resources return.
		Bitmap shown = ((BitmapDrawable) ((ImageView) root.findViewById(viewId)).getDrawable()).getBitmap();
		return shown.sameAs(((BitmapDrawable) app.getResources().getDrawable(drawableId)).getBitmap());
	}

	private boolean unlockSent() {
		// Checks every broadcast the application has sent during the test, not only the last one.
		return shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> Engine.ACTION_UNLOCK.equals(i.getAction()));
	}

	private Intent nextActivity(Class<?> type) {
		// getNextStartedActivity consumes each intent, so started activities of other types are
		// skipped and dropped; null when none is left.
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
			if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
				return i;
			}
		}
		return null;
	}

	@Test
	public void screenOffShowsTheLockScreenWithTheClockThatFollowsTheMinuteTick() {
		RootView root = lock(true);
		assertTrue(root.isHideNewNavigationView());
		// Cleared first so the digit checks below can only pass if the tick redraws them.
		for (int id : new int[] { R.id.mainscreen_hourl, R.id.mainscreen_hourr, R.id.mainscreen_minutesl, R.id.mainscreen_minutesr }) {
			((ImageView) root.findViewById(id)).setImageDrawable(null);
		}

		Calendar now = null;
		// If the minute changes between reading the clock and handling the tick, the shown time
		// and now can differ, so the tick is sent again, at most three times.
		for (int i = 0; i < 3 && now == null; i++) {
			long minute = System.currentTimeMillis() / 60000;
			app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
			idle();
			now = Calendar.getInstance();
			if (now.getTimeInMillis() / 60000 != minute) {
				now = null;
			}
		}
		int hour = now.get(Calendar.HOUR_OF_DAY);
		int minute = now.get(Calendar.MINUTE);
		// At 09:47 this expects HOURS[0], HOURS[9], MINUTES[4] and MINUTES[7].
		assertTrue(shows(root, R.id.mainscreen_hourl, HOURS[hour / 10]));
		assertTrue(shows(root, R.id.mainscreen_hourr, HOURS[hour % 10]));
		assertTrue(shows(root, R.id.mainscreen_minutesl, MINUTES[minute / 10]));
		assertTrue(shows(root, R.id.mainscreen_minutesr, MINUTES[minute % 10]));
		String[] weekdays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		// Calendar numbers Sunday as 1, so DAY_OF_WEEK 1 maps to index 0 of weekdays.
		assertEquals(weekdays[now.get(Calendar.DAY_OF_WEEK) - 1],
				((TextView) root.findViewById(R.id.mainscreen_weekday)).getText().toString());
	}

	@Test
	public void dragOnTheClockBandUnlocksOnlyRightwardsPastTheThreshold() {
		RootView root = lock(true);
		float y = clockBandY(root);

		// A 200 px drag to the right keeps the cover, and its offset springs back to 0.
		drag(y, 100, 300);
		assertNotNull(window());
		assertEquals(0, root.newsLayout.swipeOffset);
		// A 500 px drag to the left never unlocks, however long it is.
		drag(y, 600, 100);
		assertNotNull(window());
		assertFalse(unlockSent());

		// A 300 px drag to the right passes the threshold, sends the unlock broadcast and removes
		// the window.
		drag(y, 100, 400);
		assertTrue(unlockSent());
		assertNull(window());
	}

	/** The page whose dot the indicator marks as current. */
	private static int indicatedPage(RootView root) {
		ViewGroup indicator = null;
		// Keeps the last IndicatorView child, should there be more than one.
		for (int i = 0; i < root.newsLayout.getChildCount(); i++) {
			if (root.newsLayout.getChildAt(i) instanceof IndicatorView) {
				indicator = (ViewGroup) root.newsLayout.getChildAt(i);
			}
		}
		assertEquals(View.VISIBLE, indicator.getVisibility());
		int current = -1;
		// One dot per page, three in all; the assertion inside makes sure no more than one is
		// marked current.
		for (int i = 0; i < 3; i++) {
			ImageView dot = (ImageView) indicator.getChildAt(i);
			// Robolectric records the resource a drawable was created from, so the current dot is
			// told apart by its resource id.
			if (shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.indicator_current) {
				assertEquals(-1, current);
				current = i;
			}
		}
		return current;
	}

	@Test
	public void swipingPagesMovesTheIndicator() {
		RootView root = lock(true);
		NewsHContainer pages = root.newsLayout.newsContainer;
		// The pages are filled in asynchronously; the checks below need itemCount to be positive.
		waitFor(() -> pages.itemCount > 0);
		assertEquals(1, pages.getCurrentIndex());
		assertEquals(1, indicatedPage(root));

		// At the window's mid-height of 640 px, a 500 px drag to the right goes from the home page
		// to page 0.
		drag(640, 100, 600);
		assertEquals(0, pages.getCurrentIndex());
		assertEquals(0, indicatedPage(root));
		// Two left drags move from page 0 to 1 and then to 2.
		drag(640, 600, 100);
		drag(640, 600, 100);
		assertEquals(2, pages.getCurrentIndex());
		assertEquals(2, indicatedPage(root));
	}

	/** The texts of the text views shown within the view. */
	private static Set<String> texts(View view) {
		Set<String> texts = new HashSet<>();
		// Views that are not VISIBLE, and all their descendants, add no text.
		if (view != null && view.getVisibility() == View.VISIBLE) {
			if (view instanceof TextView) {
				texts.add(((TextView) view).getText().toString());
			}
			for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	/**
	 * A push message comes: the stand-in server's push 3001, for article 1012, shows in the home page's strip.
	 */
	private NewsLockerMainScreen pushArrives(RootView root) {
		// The push receiver's action carries the message as JSON in EXTRA_MESSAGE.
		app.sendBroadcast(new Intent(GOPushMessageReceiver.ACTION_MESSAGE)
				.putExtra(GOPushMessageReceiver.EXTRA_MESSAGE, "{\"pidkey\":\"1\"}"));
		NewsLockerMainScreen home = home(root);
		waitFor(() -> texts(home.pushView).contains("本周末将迎来大范围降雨，出行请带好雨具"));
		return home;
	}

	private float pushStripY(NewsLockerMainScreen home) {
		// A height inside the strip: the push view's top plus the shake_news_info_height
		// dimension.
		return top(home.pushView) + app.getResources().getDimensionPixelSize(R.dimen.shake_news_info_height);
	}

	@Test
	public void pushShowsInTheStripAndARightSwipeOpensItsArticle() {
		NewsLockerMainScreen home = pushArrives(lock(true));

		// A 300 px right swipe on the strip closes the cover and starts the article's detail
		// screen.
		drag(pushStripY(home), 100, 400);
		assertNull(window());
		Intent detail = nextActivity(NewsDetailActivity.class);
		// The push carries the article id as a string in "detailinfo", and "locker" marks a start
		// from the lock screen.
		assertEquals("1012", detail.getStringExtra("detailinfo"));
		assertTrue(detail.getBooleanExtra("locker", false));
	}

	/**
	 * The strip (480 px here) breaks before a word; a word longer than the strip is split one letter
	 * early, and the line after the break counts the word's first letter.
	 */
	@Test
	@Config(shadows = TenPixelPaint.class)
	public void pushStripWrapsAWordLongerThanTheStrip() {
		ArticlesPush push = new ArticlesPush();
		push.message = "ab " + "x".repeat(60);
		PushNewsInfoView info = new PushNewsInfoView(app);
		info.setPush(push);
		// The first line measures 470 px with no tolerance, below the 480 px strip.
		assertEquals(470f, info.getTextView().measureLine()[0], 0f);
	}

	@Test
	public void pushSpringsBackOnAShortSwipeAndALeftSwipeClearsIt() {
		NewsLockerMainScreen home = pushArrives(lock(true));
		float y = pushStripY(home);

		// A 100 px swipe to the right is too short, so the strip springs back to offset 0.
		drag(y, 100, 200);
		assertEquals(View.VISIBLE, home.pushView.getVisibility());
		assertEquals(0, home.pushView.offset);

		// A 300 px swipe to the left drops the push view from its field and from the home page's
		// children, without unlocking or opening the article.
		drag(y, 400, 100);
		assertNull(home.pushView);
		for (int i = 0; i < home.getChildCount(); i++) {
			assertFalse(home.getChildAt(i) instanceof PushView);
		}
		assertNotNull(window());
		assertNull(nextActivity(NewsDetailActivity.class));
	}

	private void shake(SensorManager sensors) {
		// An acceleration of 30 on each of the three axes.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder
				.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[] { 30, 30, 30 }).build());
	}

	private static Set<String> shakeTitles(NewsLockerMainScreen home) {
		Set<String> titles = new HashSet<>();
		for (Object view : home.shakeViews) {
			titles.addAll(texts((View) view));
		}
		return titles;
	}

	@Test
	public void shakingOnTheHomePageShowsThreeShakeArticlesFromTheServer() {
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// Added so that getDefaultSensor in shake() finds an accelerometer.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		RootView root = lock(true);
		NewsLockerMainScreen home = home(root);

		// On page 0 a shake shows nothing; the twenty idle rounds give it time to do so before the
		// check.
		drag(640, 100, 600);
		shake(sensors);
		for (int i = 0; i < 20; i++) {
			HandlerProbe.idle();
		}
		assertTrue(shakeTitles(home).isEmpty());

		drag(640, 600, 100);
		assertEquals(1, root.newsLayout.newsContainer.getCurrentIndex());
		shake(sensors);
		// Three titles are shown, taken from the four articles listed below, so only containment
		// is asserted.
		waitFor(() -> shakeTitles(home).size() == 3);
		Set<String> shakeArticles = new HashSet<>(Arrays.asList("社区医院开设夜间门诊", "新学期将增设三所公办小学",
				"绿道二期工程正式开工", "地铁全线开通手机扫码进站"));
		assertTrue(shakeArticles.containsAll(shakeTitles(home)));
	}

	/** The weather service's broadcast: sunny, 50 to 68 °F. */
	private void weather(boolean success) {
		WeatherData data = new WeatherData();
		data.setWeatherType(2);
		data.setLowTemp(50);
		data.setHighTemp(68);
		app.sendBroadcast(new Intent("com.evrotia.goscreenlock.yijian.weatherdfilter").putExtra("issucced", success)
				.putExtra("msg", success ? "0" : "12").putExtra("content", data));
		idle();
	}

	@Test
	public void weatherBroadcastShowsItsIconAndLowHighOnTheClock() {
		RootView root = lock(true);
		TextView temperature = root.findViewById(R.id.mainscreen_temp);
		assertEquals("-/-", temperature.getText().toString());
		assertTrue(shows(root, R.id.mainscreen_weather, R.drawable.notifier_weather_unknow));

		// A broadcast that reports failure keeps the placeholder text and the unknown-weather
		// icon.
		weather(false);
		assertEquals("-/-", temperature.getText().toString());
		assertTrue(shows(root, R.id.mainscreen_weather, R.drawable.notifier_weather_unknow));

		weather(true);
		// 50 °F and 68 °F are shown as 10/20: (50 - 32) x 5 / 9 = 10 and (68 - 32) x 5 / 9 = 20.
		assertEquals("10/20", temperature.getText().toString());
		assertTrue(shows(root, R.id.mainscreen_weather, R.drawable.notifier_weather_sunny));
	}

	@Test
	public void tipsOverlayTakesTheTouchesOnTheFirstEntryOnly() {
		// Without the first entry marked done, the tips overlay covers the screen and takes the
		// drag, so nothing unlocks.
		RootView root = lock(false);
		assertFalse(root.isHideNewNavigationView());
		drag(clockBandY(root), 100, 400);
		assertNotNull(window());

		ViewGroup tips = (ViewGroup) root.getChildAt(1);
		assertTrue(tips instanceof NewsTipView);
		// Closing the overlay hides it, and the same drag then unlocks.
		tips.getChildAt(3).performClick(); // its close mark
		assertTrue(root.isHideNewNavigationView());
		drag(clockBandY(root), 100, 400);
		assertNull(window());

		// The setting is kept, so a second lock adds no overlay and the root has one child only.
		root = lock(false);
		assertTrue(root.isHideNewNavigationView());
		assertEquals(1, root.getChildCount());
	}

	/** A toast sent while the last one fades out shows its own text, then hides by itself. */
	@Test
	public void aToastSentWhileTheLastFadesOutShowsAndThenHides() {
		lock(true);
		View toast = window().findViewById(R.id.toast_layout);
		TextView text = window().findViewById(R.id.toast_text);
		ToastUtil.showToast(app, R.string.refreshing_fail);
		long sent = SystemClock.uptimeMillis();
		// Runs tasks one at a time until 1.5 s have passed and the toast has an animation,
		// stopping after 1000 tasks.
		for (int i = 0; i < 1000 && (SystemClock.uptimeMillis() < sent + 1500 || toast.getAnimation() == null); i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		window().draw(canvas); // the fade-out starts on the frame the screen draws
		assertEquals(View.VISIBLE, toast.getVisibility());

		// Sent while the first toast fades out, it must show again with its own text instead of
		// disappearing with the fade.
		ToastUtil.showToast(app, R.string.cityexists);
		idle();
		assertEquals(View.VISIBLE, toast.getVisibility());
		assertEquals(app.getString(R.string.cityexists), text.getText().toString());
		// Three seconds later the second toast has hidden itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.GONE, toast.getVisibility());
	}
}
