/*
 * Checks the article request manager against the stub server that the rule starts for each test.
 * Each fetch posts one Message to the HandlerProbe, and the test takes it with handler.next():
 * `what` says which reply came, and `obj` holds the parsed bean. Within a test, the manager's
 * caches, its article and wallpaper files and LockerSettings carry state from one call to the
 * next. Several tests stop the server midway to prove that a later answer came from that state.
 * The last test calls NewsApi's static parsers directly on hand-written JSON to pin down which
 * shapes they turn into null.
 */
package com.evrotia.weixun.http.request2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Message;

import com.evrotia.testutil.HandlerProbe;
import com.evrotia.testutil.StubServerRule;
import com.evrotia.weixun.bean.Articles;
import com.evrotia.weixun.bean.ArticlesCommentBean;
import com.evrotia.weixun.bean.ArticlesCommentItemBean;
import com.evrotia.weixun.bean.ArticlesInfo;
import com.evrotia.weixun.bean.ArticlesPush;
import com.evrotia.weixun.bean.special.SpecialInfo;
import com.evrotia.weixun.bean.special.component.SpecialTimelineComponent;
import com.evrotia.weixun.settings.prefs.LockerSettings;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArticleRequestManagerTest {

	@Rule
	public final StubServerRule stub = new StubServerRule();

	private final ArticleRequestManager manager = ArticleRequestManager.getInstance();
	private final HandlerProbe handler = new HandlerProbe();

	@Test
	public void listPagesOneAndTwo() {
		// A last id of "0" asks for the first page, and its reply comes as 1000. The follow-up
		// call passes the last id of page one with the other two arguments set to 1, and its reply
		// comes as 1001.
		manager.fetchArticleList("0", 0, 0, handler);
		Message first = handler.next();
		assertEquals(1000, first.what);
		List page1 = ((Articles) first.obj).getArticles();
		assertEquals("社区医院开设夜间门诊", ((ArticlesInfo) page1.get(0)).title);
		assertEquals(3, ((Articles) first.obj).getRecommendedArticles().size());

		// Page two starts after the last article of page one, and the expected ids run from 1002
		// down to 1001.
		String last = ((ArticlesInfo) page1.get(page1.size() - 1)).id;
		manager.fetchArticleList(last, 1, 1, handler);
		Message second = handler.next();
		assertEquals(1001, second.what);
		List page2 = ((Articles) second.obj).getArticles();
		assertEquals("1002", ((ArticlesInfo) page2.get(0)).id);
		assertEquals("1001", ((ArticlesInfo) page2.get(page2.size() - 1)).id);
	}

	@Test
	public void articleDetailIsFetchedThenReadFromCache() {
		ArticlesInfo info = new ArticlesInfo();
		info.id = "1008";
		manager.fetchArticleInfo(info, handler, false);
		Message msg = handler.next();
		assertEquals(2000, msg.what);
		assertEquals("地铁全线开通手机扫码进站", ((ArticlesInfo) msg.obj).detail.title);
		assertFalse(((ArticlesInfo) msg.obj).detail.contents.isEmpty());

		// With the server stopped and detail cleared, the second call can only succeed from the
		// cache. assertNotNull then shows that the manager writes the detail back into the
		// ArticlesInfo object it was given.
		stub.server.stop();
		info.detail = null;
		manager.fetchArticleInfo(info, handler, false);
		assertEquals(2000, handler.next().what);
		assertNotNull(info.detail);
		// The same call with the third argument true must fail with 7000, the code that
		// noServerAnswers7000 shows for an unanswered request, so that flag skips the cached copy.
		manager.fetchArticleInfo(info, handler, true);
		assertEquals(7000, handler.next().what);
	}

	@Test
	public void commentIsAddedFetchedAndLiked() {
		manager.submitComment("1003", "title", "说得好", "读者", false, handler);
		Message added = handler.next();
		assertEquals(5000, added.what);
		assertTrue((Boolean) added.obj);

		// The new comment is expected first in the replies, with a like count of 0.
		ArticlesCommentItemBean comment = fetchComments("1003").replies.get(0);
		assertEquals("说得好", comment.content);
		assertEquals("读者", comment.author);
		assertEquals(0, comment.goodCount);

		// postStatistics takes no handler, so nothing signals when the like has been recorded. The
		// loop refetches the list and idles between tries for up to ten seconds, then checks that
		// the count rose to exactly one.
		manager.postStatistics("1003", comment.key, "up", false);
		long end = System.currentTimeMillis() + 10000;
		while (fetchComments("1003").replies.get(0).goodCount == 0 && System.currentTimeMillis() < end) {
			HandlerProbe.idle();
		}
		assertEquals(1, fetchComments("1003").replies.get(0).goodCount);
	}

	/**
	 * Every call makes a new request rather than reusing a result, and the reply must be 5001.
	 */
	private ArticlesCommentBean fetchComments(String id) {
		manager.fetchComments(id, "title", false, handler);
		Message msg = handler.next();
		assertEquals(5001, msg.what);
		return (ArticlesCommentBean) msg.obj;
	}

	@Test
	public void specialsOfBothTypes() {
		// Special 901 parses as type 1 with a timeline among its components, while 902 parses as
		// type 2 and carries the article 1008 instead of sections.
		manager.fetchCategory(handler, "901", true);
		Message msg = handler.next();
		assertEquals(3004, msg.what);
		SpecialInfo sections = (SpecialInfo) msg.obj;
		assertEquals(1, sections.type);
		assertTrue(sections.components.stream().anyMatch(c -> c instanceof SpecialTimelineComponent));

		manager.fetchCategory(handler, "902", true);
		SpecialInfo article = (SpecialInfo) handler.next().obj;
		assertEquals(2, article.type);
		assertEquals("1008", article.article.id);
	}

	@Test
	public void pushIsFetchedThenListedFromCache() {
		// fetchTopics replies with 4000 and also stores the first push's id as the latest push id.
		// fetchPushList then answers 4002 with that same list.
		manager.fetchTopics(handler);
		Message msg = handler.next();
		assertEquals(4000, msg.what);
		ArticlesPush push = (ArticlesPush) ((List) msg.obj).get(0);
		assertEquals("3001", push.title);
		assertEquals("3001", LockerSettings.getInstance().getLatestPushId());

		manager.fetchPushList(handler);
		Message cached = handler.next();
		assertEquals(4002, cached.what);
		assertEquals("3001", ((ArticlesPush) ((List) cached.obj).get(0)).title);
	}

	@Test
	public void newWallpapersAreListedAndTheirThumbnailsDownloaded() {
		// The assertions after the 6000 reply are all about wallpapers: the newest wallpaper id is
		// stored, readNetWallpaper finds one, and exactly three files land in the wallpaper
		// directory.
		manager.fetchHotWords(handler);
		assertEquals(6000, handler.next().what);
		assertEquals("9", LockerSettings.getInstance().getNetNewWallpaperId());
		assertNotNull(manager.readNetWallpaper());
		assertEquals(3, manager.getNetWallpaperDir().list().length);
	}

	@Test
	public void updateCheckForOlderAndCurrentVersion() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		UpdateChecker checker = new UpdateChecker();
		// The installed versionName is older than the server's "2.0", so the first check reports
		// an update, and its download URL points at the stub server.
		assertTrue(checker.checkUpdate(app));
		assertEquals("2.0", checker.updateInfo.versionNumber);
		assertTrue(checker.updateInfo.downloadUrl.startsWith(stub.server.base()));

		// Robolectric's mutable PackageInfo raises the installed versionName to "2.0", so a fresh
		// checker finds nothing newer.
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		info.versionName = "2.0";
		assertFalse(new UpdateChecker().checkUpdate(app));
	}

	@Test
	public void noServerAnswers7000() {
		stub.server.stop();
		manager.fetchArticleList("0", 0, 0, handler);
		assertEquals(7000, handler.next().what);
	}

	@Test
	public void parserRules() {
		// This is the smallest article the parser accepts: an _id object with a key and a title
		// object with a long form.
		String article = "{\"_id\":{\"key\":\"1\"},\"title\":{\"long\":\"t\"}}";
		assertEquals(1, NewsApi.parseArticles("[{\"count\":\"1\",\"listUpdateTime\":\"0\",\"articles\":[" + article + "]}]").getArticles().size());
		// the list comes wrapped in an array
		assertNull(NewsApi.parseArticles("{\"count\":\"1\",\"listUpdateTime\":\"0\",\"articles\":[" + article + "]}"));
		// _id and title are required
		assertNull(NewsApi.parseArticles("[{\"count\":\"1\",\"listUpdateTime\":\"0\",\"articles\":[{\"title\":{\"long\":\"t\"}}]}]"));
		// A count that is not a number makes the whole list null, even with no articles.
		assertNull(NewsApi.parseArticles("[{\"count\":\"x\",\"listUpdateTime\":\"0\",\"articles\":[]}]"));
		// a special of type 3 is dropped from a list; a list without "specials" is no list
		assertEquals(1, NewsApi.parseSpecial("{\"specials\":[{\"_id\":\"a\",\"type\":3},{\"_id\":\"b\",\"type\":4}]}").getSpecials().size());
		assertNull(NewsApi.parseSpecial("{\"count\":1}"));
		// sections of a type 1 special need their "articles"
		assertNull(NewsApi.parseSpecialInfo("{\"_id\":\"c\",\"type\":1,\"content\":[{\"title\":\"s\"}]}"));
		// Parsing the special list above wrote a file named "b" into the article directory, for
		// the type 4 special that was kept.
		assertTrue(new File(manager.getArticleDir(), "b").exists());
	}
}
