/*
 * Drives NewsDetailActivity under Robolectric against the stub server. Each test opens an article
 * by id with the "locker" and "detailinfo" extras and checks what the page shows, caches, toasts
 * and starts. The text and find helpers walk the view tree recursively, so assertions need no
 * knowledge of the layout's nesting. Replies arrive asynchronously, so each check polls with
 * HandlerProbe.waitFor until the expected text or visibility appears. Some tests stop or restart
 * the server to reach the cached, no-network and reload paths. NewsSpecialListActivityTest reuses
 * text, find and the back-to-tab check.
 */
package com.evrotia.weixun.main;

import static com.evrotia.testutil.HandlerProbe.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.goscreenlock.theme.esee.view.NewsCommentItemView;
import com.evrotia.goscreenlock.theme.esee.view.NewsCommentView;
import com.evrotia.goscreenlock.theme.esee.view.NewsDetailContentView;
import com.evrotia.goscreenlock.theme.esee.wxapi.WXEntryActivity;
import com.evrotia.share.wechat.api.WeChatShareManager;
import com.evrotia.testutil.HandlerProbe;
import com.evrotia.testutil.StubServerRule;
import com.evrotia.weixun.http.request2.ArticleRequestManager;
import com.evrotia.weixun.settings.prefs.LockerSettings;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

	@Rule
	public final StubServerRule stub = new StubServerRule();

	/** The text of every TextView under the view, one per line. */
	static String text(View v) {
		// Children are visited depth first in child order, so the text reads in layout order.
		// Views that are neither groups nor TextViews add nothing.
		if (v instanceof ViewGroup) {
			StringBuilder s = new StringBuilder();
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				s.append(text(((ViewGroup) v).getChildAt(i)));
			}
			return s.toString();
		}
		return v instanceof TextView ? ((TextView) v).getText() + "\n" : "";
	}

	/**
	 * A matching view is returned without searching inside it, so a match nested within another
	 * match is never listed. Results come in pre-order.
	 */
	static <T extends View> List<T> find(View v, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(v)) {
			found.add(type.cast(v));
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				found.addAll(find(((ViewGroup) v).getChildAt(i), type));
			}
		}
		return found;
	}

	private static NewsDetailActivity open(Intent intent) {
		intent.setClass(RuntimeEnvironment.getApplication(), NewsDetailActivity.class);
		// setup() runs the activity through create, start and resume before it is returned.
		return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
	}

	private static NewsDetailActivity openArticle(String id) {
		return open(new Intent().putExtra("locker", true).putExtra("detailinfo", id));
	}

	private static View page(Activity a) {
		return a.findViewById(R.id.detail_layout);
	}

	@Test
	public void articleByIdShowsTitleAndBodyThenOpensFromTheCache() {
		NewsDetailActivity first = openArticle("1001");
		waitFor(() -> text(page(first)).contains("改造后管网漏损率明显下降"));
		assertTrue(text(page(first)).contains("老城区完成供水管网改造"));
		// The first open writes a file named after the article id. After the server stops, the
		// second open must still show the same body and keep the no-network view hidden.
		assertTrue(new File(ArticleRequestManager.getInstance().getArticleDir(), "1001").exists());

		stub.server.stop();
		NewsDetailActivity second = openArticle("1001");
		waitFor(() -> text(page(second)).contains("改造后管网漏损率明显下降"));
		assertEquals(View.GONE, second.findViewById(R.id.news_detail_nonet).getVisibility());
	}

	@Test
	public void noServerShowsTheNoNetworkViewAndReloadFetchesAgain() throws Exception {
		stub.server.stop();
		NewsDetailActivity a = openArticle("1002");
		View noNet = a.findViewById(R.id.news_detail_nonet);
		waitFor(() -> noNet.getVisibility() == View.VISIBLE);

		// Port 0 lets the new server take any free port. Because its base therefore changes, the
		// esee.server property is pointed at it before reload is tapped.
		stub.server = StubServer.start(0);
		System.setProperty("esee.server", stub.server.base());
		a.findViewById(R.id.reload_button).performClick();
		waitFor(() -> noNet.getVisibility() == View.GONE);
		waitFor(() -> text(page(a)).contains("这种电池在低温环境下仍能保持较高容量"));
	}

	/**
	 * Seeds one comment through the server's HTTP API before the activity opens, so the first
	 * listing has exactly one item. The content is URL-encoded as UTF-8 because it is not ASCII.
	 */
	private void addServerComment(String newsId, String content) throws Exception {
		URL url = new URL(stub.server.base() + "/Api/comment/add?newsid=" + newsId + "&nickname=reader&content="
				+ URLEncoder.encode(content, "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		assertEquals(200, c.getResponseCode());
		c.disconnect();
	}

	@Test
	public void commentsAreListedSubmittedLimitedAndLikedOnce() throws Exception {
		addServerComment("1003", "绿道修得真好");
		NewsDetailActivity a = openArticle("1003");
		NewsCommentView comments = find(page(a), NewsCommentView.class).get(0);
		waitFor(() -> comments.getVisibility() == View.VISIBLE
				&& find(comments, NewsCommentItemView.class).size() == 1);
		assertTrue(text(comments).contains("绿道修得真好"));

		EditText edit = comments.findViewById(R.id.comment_edit_text);
		View submit = comments.findViewById(R.id.submit_comment_btn);
		edit.setText("希望多设休息站");
		submit.performClick();
		// The sent comment becomes item 0, which moves the server-seeded comment to index 1.
		waitFor(() -> find(comments, NewsCommentItemView.class).size() == 2);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		assertTrue(text(find(comments, NewsCommentItemView.class).get(0)).contains("希望多设休息站"));

		HandlerProbe.idle();
		// The text is 141 copies of one character, built by replacing the NUL chars of a new
		// array. It must be refused with the limit toast, while the short comment above went
		// through.
		edit.setText(new String(new char[141]).replace('\0', '长'));
		submit.performClick();
		assertEquals("评论内容字数超过限制字数", ShadowToast.getTextOfLatestToast());

		// The second tap on the same comment must leave the stored id list at ",1", so a repeated
		// like records nothing more.
		View liked = find(comments, NewsCommentItemView.class).get(1);
		liked.findViewById(R.id.good_btn).performClick();
		HandlerProbe.idle();
		liked.findViewById(R.id.good_btn).performClick();
		assertEquals(",1", LockerSettings.getInstance().getCommentIds());

		// a tap on the title fetches the list again: the two sent comments, the first liked once
		View title = comments.findViewById(R.id.comment_title);
		// Each retry taps the title and idles until a refetch shows both comments and the like
		// count of 1 on the seeded comment.
		waitFor(() -> {
			title.performClick();
			HandlerProbe.idle();
			List<NewsCommentItemView> items = find(comments, NewsCommentItemView.class);
			return items.size() == 2 && "1".equals(((TextView) items.get(1).findViewById(R.id.good_count)).getText().toString());
		});
		assertTrue(text(comments).contains("希望多设休息站"));
	}

	@Test
	public void specialOfType2OpensAsAnArticle() {
		// 902 is the type 2 special, so passing it with the "special" extra must render the page
		// as an ordinary article.
		NewsDetailActivity a = open(new Intent().putExtra("special", true).putExtra("detailinfo", "902"));
		waitFor(() -> text(page(a)).contains("地铁进入扫码时代"));
	}

	/** Each back-to-tab button of the more menu starts the main screen on its tab. */
	static void backToTabButtonsOpenTheMainScreen(Class<? extends Activity> screen, Intent intent, int typeId) {
		// Each pair is a button id and the "tab" extra expected on the started main screen. The
		// caller supplies the expected "typeId" for its screen.
		int[][] buttons = { { R.id.news_backto_news, 201 }, { R.id.news_backto_special, 202 },
				{ R.id.news_backto_setting, 203 } };
		for (int[] button : buttons) {
			intent.setClass(RuntimeEnvironment.getApplication(), screen);
			// A fresh activity is built per button because each tap finishes the screen it was
			// made on.
			Activity a = Robolectric.buildActivity(screen, intent).setup().get();
			a.findViewById(R.id.news_more).performClick();
			a.findViewById(button[0]).performClick();
			Intent started = shadowOf(a).getNextStartedActivity();
			assertEquals(WeixunMainActivity.class.getName(), started.getComponent().getClassName());
			assertEquals(button[1], started.getIntExtra("tab", 0));
			assertEquals(typeId, started.getIntExtra("typeId", 0));
			assertTrue(a.isFinishing());
		}
	}

	@Test
	public void backToTabButtons() {
		backToTabButtonsOpenTheMainScreen(NewsDetailActivity.class,
				new Intent().putExtra("locker", true).putExtra("detailinfo", "1004"), 3);
	}

	/** Opens the article, taps its WeChat button and gives back what was handed to the WeChat screen. */
	private static Intent shareToWeChat(String id, String body) {
		NewsDetailActivity a = openArticle(id);
		waitFor(() -> text(page(a)).contains(body));
		find(page(a), NewsDetailContentView.class).get(0).findViewById(R.id.news_item_share_wechat_view).performClick();
		// The tap can start other activities first, so started intents are consumed until the
		// WXEntryActivity one turns up.
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		while (!WXEntryActivity.class.getName().equals(sent.getComponent().getClassName())) {
			sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		return sent;
	}

	@Test
	public void theWeChatShareSendsTheArticlesShareUrlAndKey() {
		Intent sent = shareToWeChat("1001", "改造后管网漏损率明显下降");
		// The link is the server base plus the news path and id. The article id goes in the extra
		// spelled "aritcelsId" exactly as the code expects.
		assertEquals(stub.server.base() + "/api/news?nid=1001", sent.getStringExtra("linkUrl"));
		assertEquals("1001", sent.getStringExtra("aritcelsId"));
	}

	@Test
	public void theWeChatShareWorksWhenTheDetailIsTheAppsFirstScreen() throws Exception {
		// a new process: no screen has made the share helper ready
		Field context = WeChatShareManager.class.getDeclaredField("context");
		context.setAccessible(true);
		context.set(WeChatShareManager.getInstance(), null);
		RuntimeEnvironment.getApplication().onCreate();
		assertEquals("1002", shareToWeChat("1002", "这种电池在低温环境下仍能保持较高容量").getStringExtra("aritcelsId"));
	}
}
