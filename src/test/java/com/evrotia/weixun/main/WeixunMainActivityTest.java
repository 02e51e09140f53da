/*
 * Drives the news app's main activity under Robolectric against the server of the stub rule. It
 * covers the launcher start, the article list with pull-to-refresh and paging, opening an article,
 * the specials tab, the back key, the offline state and tab switching through a new intent. The
 * helpers list() and titles() read the list and its articles, and pullToRefresh simulates a finger
 * drag. Some tests stop the server before or after loading to check the offline paths.
 */
package com.evrotia.weixun.main;

import static com.evrotia.testutil.HandlerProbe.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.goscreenlock.theme.esee.view.ContainerItem;
import com.evrotia.goscreenlock.theme.esee.view.NewsWaterfallItemView;
import com.evrotia.goscreenlock.theme.esee.view.NewsWaterfallListView;
import com.evrotia.testutil.StubServerRule;
import com.evrotia.weixun.bean.ArticlesInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeixunMainActivityTest {

	@Rule
	public final StubServerRule stub = new StubServerRule();

	private static NewsWaterfallListView list(WeixunMainActivity activity) {
		// The list is the waterfall container's last child.
		View list = activity.layout.waterfallView.getChildAt(activity.layout.waterfallView.getChildCount() - 1);
		return (NewsWaterfallListView) list;
	}

	/** The titles of the list's articles (the adapter wraps them between the pull header and the "more" footer). */
	private static List<String> titles(NewsWaterfallListView list) {
		ListAdapter adapter = list.getAdapter();
		List<String> titles = new ArrayList<>();
		// The adapter's count includes the pull header and the footer, which are not ArticlesInfo,
		// so they are skipped.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof ArticlesInfo) {
				titles.add(((ArticlesInfo) adapter.getItem(i)).title);
			}
		}
		return titles;
	}

	private static WeixunMainActivity startMain() {
		WeixunMainActivity activity = Robolectric.buildActivity(WeixunMainActivity.class).setup().get();
		// Articles load asynchronously; this returns once the first page is in the list.
		waitFor(() -> titles(list(activity)).size() > 0);
		return activity;
	}

	private static void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		// Each event is at x = 100 with down time equal to event time; only y changes.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
	}

	/** The user pulls the list down past the threshold and lets go; the header then waits for the answer. */
	private static void pullToRefresh(WeixunMainActivity activity) {
		NewsWaterfallListView list = list(activity);
		TextView header = activity.findViewById(R.id.refreshable_list_text);
		touch(list, MotionEvent.ACTION_DOWN, 5);
		// Fifteen moves, from 20 to 300 px in steps of 20, carry the list past the refresh
		// threshold, and the header then asks to release.
		for (int y = 20; y <= 300; y += 20) {
			touch(list, MotionEvent.ACTION_MOVE, y);
		}
		assertEquals("释放更新", header.getText().toString());
		touch(list, MotionEvent.ACTION_UP, 300);
		// After the release the header shows the loading text until the answer comes, which the
		// wait below covers.
		assertEquals("加载中...", header.getText().toString());
		waitFor(() -> !"加载中...".equals(header.getText().toString()));
	}

	@Test
	public void launcherOpensTheMainScreenAfterTheWallpaperIsLoaded() {
		NewsClientFirstActivity first = Robolectric.buildActivity(NewsClientFirstActivity.class).setup().get();
		// The first activity starts the main screen asynchronously, after the wallpaper has
		// loaded.
		waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
		Intent main = shadowOf(first).getNextStartedActivity();
		assertEquals(WeixunMainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(111111, main.getIntExtra("typeId", -1));
		assertTrue(first.isFinishing());
	}

	@Test
	public void listShowsTheFirstPageRefreshesOnPullAndLoadsPageTwoAtTheEnd() {
		WeixunMainActivity activity = startMain();
		NewsWaterfallListView list = list(activity);
		// the top articles (1012 first) are not list items again; row 0 shows them by their short titles
		List<String> page1 = titles(list);
		// The first page holds nine list articles, from the community hospital article to the
		// riverside greenway one.
		assertEquals(9, page1.size());
		assertEquals("社区医院开设夜间门诊", page1.get(0));
		assertEquals("滨江绿道一期对市民开放", page1.get(8));
		// Child 0 is the pull header, so child 1 is row 0.
		NewsWaterfallItemView row0 = (NewsWaterfallItemView) list.getChildAt(1);
		assertEquals("出行请带好雨具", ((TextView) row0.findViewById(R.id.top_news_item_title)).getText().toString());

		pullToRefresh(activity);
		// A refresh that returns the same articles leaves the list unchanged.
		assertEquals(page1, titles(list));

		// scrolling to the last row asks for the articles older than the last one
		list.setSelection(list.getAdapter().getCount() - 1);
		waitFor(() -> titles(list).size() > 9);
		List<String> titles = titles(list);
		// The second page adds two articles to the nine: 9 + 2 = 11.
		assertEquals(11, titles.size());
		assertEquals("本地高校发布新型储能电池", titles.get(9));
		assertEquals("老城区完成供水管网改造", titles.get(10));
	}

	@Test
	public void tappingAnArticleOpensItsDetail() {
		WeixunMainActivity activity = startMain();
		NewsWaterfallListView list = list(activity);
		// After the selection settles, child 0 is the row at position 2.
		list.setSelection(2);
		waitFor(() -> list.getFirstVisiblePosition() == 2);
		View row = list.getChildAt(0);
		row.performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("新学期将增设三所公办小学", ((ArticlesInfo) detail.getSerializableExtra("detailinfo")).title);
		assertEquals("1", detail.getStringExtra("soureceType"));
		assertEquals("1_2", detail.getStringExtra("position"));
	}

	@Test
	public void specialsTabShowsTheServersSpecials() {
		WeixunMainActivity activity = Robolectric.buildActivity(WeixunMainActivity.class).setup().get();
		activity.findViewById(R.id.articels_special_tab).performClick();
		assertEquals(View.VISIBLE, activity.layout.specialView.getVisibility());
		assertEquals(View.INVISIBLE, activity.layout.waterfallView.getVisibility());
		// The specials load asynchronously; 902 comes first, then 901.
		waitFor(() -> "902".equals(((ContainerItem) activity.layout.specialView.getChildAt(0)).getSpecialId()));
		assertEquals("901", ((ContainerItem) activity.layout.specialView.getChildAt(1)).getSpecialId());
	}

	@Test
	public void backOnceHintsAndTwiceExits() {
		WeixunMainActivity activity = Robolectric.buildActivity(WeixunMainActivity.class).setup().get();
		// The first back press only shows the hint, and a second one finishes the activity.
		activity.onBackPressed();
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void noServerShowsTheNoNetworkState() {
		// Stopped before the activity starts, so the first load fails and the no-network view
		// replaces the list.
		stub.server.stop();
		WeixunMainActivity activity = Robolectric.buildActivity(WeixunMainActivity.class).setup().get();
		View noNet = activity.findViewById(R.id.no_net_content);
		waitFor(() -> noNet.isShown());
		assertEquals(View.GONE, list(activity).getVisibility());
		assertTrue(titles(list(activity)).isEmpty());
	}

	@Test
	public void refreshWithoutServerKeepsTheLoadedList() {
		WeixunMainActivity activity = startMain();
		// Stopped after the first page loaded, so the failing refresh keeps the nine articles and
		// the list stays visible.
		stub.server.stop();
		pullToRefresh(activity);
		assertEquals(9, titles(list(activity)).size());
		assertEquals(View.VISIBLE, list(activity).getVisibility());
		assertFalse(activity.findViewById(R.id.no_net_content).isShown());
	}

	/** The detail screen's list and specials buttons show their tab with its title bar, also after the settings tab hid it. */
	@Test
	public void listAndSpecialsTabsFromTheDetailScreenShowTheTitleBar() {
		ActivityController<WeixunMainActivity> controller = Robolectric.buildActivity(WeixunMainActivity.class).setup();
		WeixunMainActivity activity = controller.get();
		// For each of the two tab values, the settings tab first hides the title bar, and the new
		// intent's tab shows it again.
		for (int tab : new int[] { 201, 202 }) {
			activity.findViewById(R.id.setting_tab).performClick();
			assertEquals(View.INVISIBLE, activity.layout.titleBar.getVisibility());
			controller.newIntent(new Intent().putExtra("tab", tab).putExtra("typeId", 3));
			assertEquals(View.VISIBLE, activity.layout.titleBar.getVisibility());
		}
	}
}
