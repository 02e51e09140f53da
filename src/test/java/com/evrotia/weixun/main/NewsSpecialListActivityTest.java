/*
 * Checks NewsSpecialListActivity on the type 1 special 901. Its content layout first fills with
 * article and event views, and the timeline appears only after the scroll view is touched at its
 * bottom. The back-to-tab check from NewsDetailActivityTest is reused here with a typeId of 4. A
 * separate test renders SpecialTimelineTitleView under the TenPixelPaint shadow, so that line
 * breaks can be asserted as exact strings.
 */
package com.evrotia.weixun.main;

import static com.evrotia.weixun.main.NewsDetailActivityTest.find;
import static com.evrotia.weixun.main.NewsDetailActivityTest.text;
import static com.evrotia.testutil.HandlerProbe.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.goscreenlock.theme.esee.view.ContentScrollView;
import com.evrotia.goscreenlock.theme.esee.view.SpecialArticlesItemView;
import com.evrotia.goscreenlock.theme.esee.view.SpecialEventView;
import com.evrotia.goscreenlock.theme.esee.view.SpecialTimelineTitleView;
import com.evrotia.goscreenlock.theme.esee.view.SpecialTimelineView;
import com.evrotia.testutil.StubServerRule;
import com.evrotia.testutil.TenPixelPaint;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class NewsSpecialListActivityTest {

	@Rule
	public final StubServerRule stub = new StubServerRule();

	private static Intent special(String id) {
		// This screen reads the id from the "specialInfo" extra, not from "detailinfo".
		return new Intent(RuntimeEnvironment.getApplication(), NewsSpecialListActivity.class)
				.putExtra("locker", true).putExtra("specialInfo", id);
	}

	@Test
	public void specialOfType1ShowsArticlesEventsThenTheTimeline() {
		NewsSpecialListActivity a = Robolectric.buildActivity(NewsSpecialListActivity.class, special("901")).setup().get();
		LinearLayout content = a.findViewById(R.id.speical_content);
		waitFor(() -> content.getChildCount() > 0);
		assertEquals(2, find(content, SpecialArticlesItemView.class).size());
		assertEquals(1, find(content, SpecialEventView.class).size());
		assertEquals(0, find(content, SpecialTimelineView.class).size());
		assertTrue(text(content).contains("绿道二期工程正式开工"));
		assertTrue(text(content).contains("二十公里"));

		ContentScrollView scroll = a.findViewById(R.id.news_special_scrollView);
		// Scrolling far past the end clamps to the bottom, and the following ACTION_DOWN alone
		// brings in the timeline. The check runs right after the touch, with no wait.
		scroll.scrollTo(0, 100000);
		long now = SystemClock.uptimeMillis();
		scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(1, find(content, SpecialTimelineView.class).size());
		assertTrue(text(content).contains("滨江绿道一期对市民开放"));
	}

	@Test
	public void backToTabButtons() {
		NewsDetailActivityTest.backToTabButtonsOpenTheMainScreen(NewsSpecialListActivity.class, special("901"), 4);
	}

	/**
	 * A timeline title wraps at word starts, splits a word longer than the line, and keeps every
	 * line, a moved word's first letter included, within the width.
	 */
	@Test
	@Config(shadows = TenPixelPaint.class)
	public void timelineTitleWrapsLongWordsWithinTheWidth() {
		// At a width of 100, "ab cdefg " fits on one line. "hijklmnopqrstuvw" is split as
		// "hijklmnop" and "qrstuvw ", and "xyz" goes last. Each line keeps the space that followed
		// its last word.
		String title = "ab cdefg hijklmnopqrstuvw xyz";
		SpecialTimelineTitleView view = new SpecialTimelineTitleView(RuntimeEnvironment.getApplication());
		view.setWrappedText(title, 100);
		List<String> lines = new ArrayList<>();
		for (TextView line : find(view, TextView.class)) {
			lines.add(line.getText().toString());
		}
		assertEquals("[ab cdefg , hijklmnop, qrstuvw , xyz]", lines.toString());
	}
}
