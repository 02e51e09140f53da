/*
 * Covers the share paths: SocialBindHelper.shareToWeibo to WeiboShareActivity, the binding row of
 * SocialBoundActivity, and WeChatShareManager through WXEntryActivity. It checks the sign-in token
 * kept in the "com_weibo_sdk_android" preferences, the toasts shown, the text that reached the SDK
 * classes, and the share records that StatisticsUploader uploads. Records are read from the
 * uploader's private "uploaded" list by reflection and polled for, because they are written off
 * the main thread.
 */
package com.evrotia.sina.weibo.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.goscreenlock.theme.esee.wxapi.WXEntryActivity;
import com.evrotia.sdk.common.init.SdkInitializer;
import com.evrotia.share.wechat.api.WeChatShareManager;
import com.evrotia.testutil.HandlerProbe;
import com.evrotia.weixun.settings.SocialBoundActivity;
import com.evrotia.weixun.settings.prefs.LockerSettings;
import com.gau.go.gostaticsdk.StatisticsUploader;
import com.sina.weibo.sdk.c.c;
import com.tencent.mm.sdk.openapi.b;
import com.tencent.mm.sdk.openapi.e;
import com.tencent.mm.sdk.openapi.j;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private String weiboToken() {
		// An empty string stands for "no token", which the tests use to tell signed in from signed
		// out.
		return app.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE).getString("access_token", "");
	}

	/** The uploader keeps its records to itself; the share report is only seen there. */
	@SuppressWarnings("unchecked")
	private List<String> uploaded() throws Exception {
		Field field = StatisticsUploader.class.getDeclaredField("uploaded");
		field.setAccessible(true);
		List<String> list = (List<String>) field.get(StatisticsUploader.getInstance(app));
		synchronized (list) {
			// The copy is made under the list's own lock, so the caller can iterate it while the
			// uploader goes on appending.
			return new ArrayList<String>(list);
		}
	}

	/** Waits (bounded) for a share record of the article, uploaded from a background thread. */
	private String[] shareRecord(String articleId) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			for (String record : uploaded()) {
				// The -1 limit keeps trailing empty fields, so indexes up to 16 stay in place even
				// when the last fields are empty; every record must have at least six fields for
				// f[5] to exist.
				String[] f = record.split("\\|\\|", -1);
				if (f[5].equals("share") && f[4].equals(articleId)) {
					return f;
				}
			}
			// Each round sleeps 20 ms and runs the main looper, for at most 20 s before failing.
			HandlerProbe.idle();
		}
		throw new AssertionError("no share record for " + articleId);
	}

	private Activity weiboScreen(String content, String link) {
		// The arguments supply what the record must echo: "id1" comes back at index 4, "1" at 12
		// and "1_2" at 13.
		SocialBindHelper.shareToWeibo(app, content, "标题", "", "", null, link, "id1", "1", "1_2", 1, false, null);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(WeiboShareActivity.class.getName(), started.getComponent().getClassName());
		// The activity is built from the started intent, so it gets the content and link that
		// shareToWeibo put on it.
		return Robolectric.buildActivity(WeiboShareActivity.class, started).setup().get();
	}

	@Test
	public void weiboSendSignsInFirstThenPostsWithSuffixAndLinkAndReports() throws Exception {
		Activity screen = weiboScreen("内容", "http://x/1");
		EditText edit = (EditText) screen.findViewById(R.id.weibo_share_content);
		assertEquals("分享：内容", edit.getText().toString());

		// Cleared to null first, so the assertNull below passes only if this click left it unset.
		c.lastText = null;
		// With no token yet, the first send only signs in. It stores the token, shows a toast and
		// sets the name to "user" plus the uid, but posts nothing and stays open.
		screen.findViewById(R.id.send_btn).performClick();
		assertNotEquals("", weiboToken());
		assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
		String uid = app.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE).getString("uid", "");
		assertEquals("user" + uid, LockerSettings.getInstance().getWeiboName());
		assertNull(c.lastText);
		assertFalse(screen.isFinishing());

		screen.findViewById(R.id.send_btn).performClick();
		// On the second send the text is the edited content, the suffix, one space and the link.
		assertEquals("分享：内容(@示例资讯 客户端) http://x/1", c.lastText);
		assertTrue(screen.isFinishing());
		String[] record = shareRecord("id1");
		assertEquals("20", record[0]);
		assertEquals("1", record[6]);
		assertEquals("1", record[12]);
		assertEquals("1_2", record[13]);
		// Index 16 is "1" on this path and "3" on the WXEntryActivity path.
		assertEquals("1", record[16]);
	}

	@Test
	public void longTextIsCutToFitAndTextOverTheLimitIsRefused() {
		StringBuilder wide = new StringBuilder();
		for (int i = 0; i < 150; i++) {
			wide.append('中');
		}
		Activity screen = weiboScreen(wide.toString(), "http://x/1");
		EditText edit = (EditText) screen.findViewById(R.id.weibo_share_content);
		TextView count = (TextView) screen.findViewById(R.id.weibo_text_count);
		// 140 units less the suffix and link (15) leaves 125: the shared text is cut to fit.
		assertTrue(edit.getText().toString().endsWith("..."));
		assertEquals("0", count.getText().toString());

		edit.setText(wide);
		// The typed text overflows: 140 - 15 - 150 = -25.
		assertEquals("-25", count.getText().toString());
		c.lastText = null;
		screen.findViewById(R.id.send_btn).performClick();
		assertEquals("超过字数限制", ShadowToast.getTextOfLatestToast());
		// The token is still empty, so the length check refuses the send before any sign-in is
		// tried.
		assertEquals("", weiboToken());
		assertNull(c.lastText);
		assertFalse(screen.isFinishing());
	}

	@Test
	public void bindingThenUnbindingStoresAndClearsTheToken() {
		SocialBoundActivity screen = Robolectric.buildActivity(SocialBoundActivity.class).setup().get();
		View row = screen.findViewById(R.id.weibo_bound);
		TextView summary = (TextView) row.findViewById(R.id.preference_summary);
		assertEquals("未绑定", summary.getText().toString());

		// One click on the row binds: it must store a token and update the summary.
		row.performClick();
		assertNotEquals("", weiboToken());
		assertEquals("已绑定", summary.getText().toString());
		// A new SocialBoundActivity must show the bound state it reads back from storage, not from
		// the first screen.
		SocialBoundActivity again = Robolectric.buildActivity(SocialBoundActivity.class).setup().get();
		assertEquals("已绑定", ((TextView) again.findViewById(R.id.weibo_bound)
				.findViewById(R.id.preference_summary)).getText().toString());

		// A second click on the same row unbinds: it clears both the token and the stored name.
		row.performClick();
		assertEquals("", weiboToken());
		assertEquals("", LockerSettings.getInstance().getWeiboName());
		assertEquals("未绑定", summary.getText().toString());
	}

	private Intent wechatEntry() {
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), started.getComponent().getClassName());
		return started;
	}

	@Test
	public void wechatSendsTheWebPageToTheSceneAskedAndReportsSuccess() throws Exception {
		// SdkInitializer.init runs before WeChatShareManager is used.
		SdkInitializer.init(app);
		WeChatShareManager.getInstance().shareToTimeline("text", "title", "http://l", "id9", "4", "");
		Activity entry = Robolectric.buildActivity(WXEntryActivity.class, wechatEntry()).setup().get();
		// e.lastSent is read right after WXEntryActivity is built, and that activity must already
		// be finishing.
		j sent = e.lastSent;
		// c_3 is 1 after shareToTimeline and 0 after shareToSession.
		assertEquals(1, sent.c_3);
		assertEquals("title", sent.b.title);
		assertEquals("text", sent.b.description);
		assertEquals("http://l", sent.b.mediaObject.webpageUrl);
		assertTrue(entry.isFinishing());

		// The reply is a fresh WXEntryActivity whose intent carries only the error code; 0 must
		// bring the success toast and an upload.
		Intent answer = new Intent(app, WXEntryActivity.class).putExtra(b.EXTRA_ERR_CODE, 0);
		Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		String[] record = shareRecord("id9");
		// Index 12 echoes the fifth argument of shareToTimeline, "4".
		assertEquals("4", record[12]);
		assertEquals("3", record[16]);

		WeChatShareManager.getInstance().shareToSession("text2", "title2", "http://l2", "id10", "4", "");
		Robolectric.buildActivity(WXEntryActivity.class, wechatEntry()).setup();
		assertEquals(0, e.lastSent.c_3);
		// The same reply intent is reused; putExtra overwrites the code with -2, which must bring
		// the cancel toast and no record.
		answer.putExtra(b.EXTRA_ERR_CODE, -2);
		Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
		assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
		// One idle round lets pending work run before the records for "id10" are scanned.
		HandlerProbe.idle();
		for (String record2 : uploaded()) {
			assertFalse(record2.contains("||id10||"));
		}
	}
}
