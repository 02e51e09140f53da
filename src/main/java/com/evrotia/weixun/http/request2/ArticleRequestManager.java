/*
 * Singleton that the app's screens use to fetch news data and to read or write its disk cache.
 * Each fetch method wraps its arguments in a task of this package, passes this manager as the
 * task's owner, and runs it on a new thread; results go to the handler passed in. Cached JSON
 * lives as UTF-8 files under files/ejnews and its subdirectories, which are all created when the
 * instance is built. init must run before getInstance, which returns null until then.
 */
package com.evrotia.weixun.http.request2;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evrotia.weixun.bean.ArticlesInfo;
import com.evrotia.weixun.bean.ArticlesPush;
import com.evrotia.weixun.bean.TopArticlesInfo;
import com.evrotia.weixun.settings.prefs.LockerSettings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * News data facade: runs the request tasks of this package on their own threads, posting their
 * results to the caller's handler, and keeps the on-disk caches (lists, articles, comments, pushes,
 * images and wallpapers) under the app's files directory.
 */
public final class ArticleRequestManager {

	private static ArticleRequestManager instance;

	static int defaultPageSize = 10;
	static int maxTopArticles = 5;

	final Context context;
	boolean isLoadingArticles;
	boolean isLoadingTopArticles;
	boolean isLoadingVideos;
	final ArticleHandler messageHandler = new ArticleHandler();

	private final File rootDir;

	private ArticleRequestManager(Context context) {
		// Holding the application context rather than the caller's keeps the singleton from
		// retaining an activity, and init compares against it to detect a new application.
		this.context = context.getApplicationContext();
		rootDir = new File(this.context.getFilesDir(), "ejnews");
		// Creates every cache directory up front; mkdirs just returns false for one that already
		// exists, so rebuilding the instance leaves existing caches in place.
		for (File dir : new File[] { getArticleDir(), getImageCacheDir(), getNetWallpaperDir(), getWallpaperDir(), commentDir() }) {
			dir.mkdirs();
		}
	}

	public static synchronized void init(Context context) {
		// Rebuilds only on the first call or when the application context differs, as under a new
		// test application; otherwise the existing instance and its state stay.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new ArticleRequestManager(context);
		}
	}

	public static ArticleRequestManager getInstance() {
		// Null until init has run.
		return instance;
	}

	// ---- network requests, each on its own thread ----

	public final void fetchTopArticles(Handler handler) {
		// Every fetch below starts a fresh thread per call with no queue or limit, so repeated
		// calls run concurrently and may finish in any order.
		start(new ArticleFirstPageTask(this, handler));
	}

	public final void fetchArticleList(String nid, int type, int page, Handler handler) {
		start(new ArticleListTask(this, nid, type, page, handler));
	}

	public final void fetchArticle(String id, Handler handler) {
		start(new ArticleCountTask(this, id, handler));
	}

	public final void fetchArticleInfo(ArticlesInfo info, Handler handler, boolean force) {
		start(new ArticleDetailTask(this, force, info, handler));
	}

	public final void fetchCategory(Handler handler, String id, boolean force) {
		start(new SpecialInfoTask(this, force, id, handler));
	}

	public final void fetchComments(String id, String title, boolean isSpecial, Handler handler) {
		start(new CommentFetchTask(this, id, title, isSpecial, handler));
	}

	public final void fetchSpecialDetail(String id, String title, String offset, boolean isSpecial, Handler handler) {
		start(new CommentPageTask(this, id, title, offset, isSpecial, handler));
	}

	public final void submitComment(String id, String title, String content, String nickname, boolean isSpecial, Handler handler) {
		start(new PraiseTask(this, id, title, content, nickname, isSpecial, handler));
	}

	public final void postStatistics(String topicId, int commentKey, String action, boolean isSpecial) {
		// No handler is passed, so the caller gets no result back from this task.
		start(new PraiseLogTask(this, topicId, commentKey, action, isSpecial));
	}

	/** The specials list from the server. */
	public final void fetchSpecialList(Handler handler) {
		start(new SpecialListTask(this, handler));
	}

	/** The specials list from the cache, else from the server unless updates wait for Wi-Fi. */
	public final void loadSpecialList(Handler handler) {
		start(new SpecialLoader(this, handler));
	}

	public final void fetchPushList(Handler handler) {
		start(new CachedPushTask(this, handler));
	}

	public final void fetchTopics(Handler handler) {
		start(new PushFetchTask(this, handler));
	}

	public final void fetchHotWords(Handler handler) {
		start(new WallpaperUpdateTask(this, handler));
	}

	/**
	 * Downloads the image into the net wallpaper directory under its safe file name; a handler,
	 * when given, gets message 3 with the decoded bitmap.
	 */
	public final void downloadImage(final String url, final Handler handler) {
		// Unlike the fetch methods, this runs the download and decode on the calling thread and
		// blocks it until both are done.
		NewsApi.downloadFile(url);
		if (handler != null) {
			Message msg = handler.obtainMessage(3, NewsApi.decodeBitmapFile(NewsApi.getCachePath(url)));
			handler.sendMessage(msg);
		}
	}

	static void startPushNotify(ArticleRequestManager owner, Handler handler, String json, ArrayList list, ArticlesPush push) {
		// Runs on its own thread like the fetch tasks, with the push, its JSON and the list handed
		// over as given.
		new PushNotifyThread(owner, push, json, list, handler).start();
	}

	private static void start(Runnable task) {
		new Thread(task).start();
	}

	// ---- top articles kept across cached lists ----

	/** Remembers the ids of the newly fetched top articles. */
	static List updateTopArticles(List topArticles) {
		// Builds a comma-terminated id string; for example, ids 7 and 9 give "7,9,", and the
		// trailing comma is dropped again by split when the ids are read back.
		StringBuilder ids = new StringBuilder();
		for (Object item : topArticles) {
			// Every item must be a TopArticlesInfo, or the cast throws ClassCastException.
			ids.append(((TopArticlesInfo) item).id).append(',');
		}
		LockerSettings.getInstance().setTopArticlesIds(ids.toString());
		return topArticles;
	}

	/** Keeps the cached top articles whose ids were remembered at the last fetch. */
	static List getSavedTopArticles(List topArticles) {
		String ids = LockerSettings.getInstance().getTopArticlesIds();
		// With no saved ids, because nothing was fetched yet or an empty list was saved, every
		// cached item is kept.
		if (TextUtils.isEmpty(ids)) {
			return topArticles;
		}
		// String.split drops trailing empty strings, so "7,9," gives [7, 9].
		List saved = Arrays.asList(ids.split(","));
		List result = new ArrayList();
		for (Object item : topArticles) {
			// Matching uses equals on the saved text, and the cached order is kept; for example,
			// cached ids 9, 4, 7 with the saved "7,9," give 9, then 7.
			if (saved.contains(((TopArticlesInfo) item).id)) {
				result.add(item);
			}
		}
		return result;
	}

	// ---- directories ----

	public final File getArticleRootDir() {
		return rootDir;
	}

	public final File getArticleDir() {
		// Each getter builds a new File, so it gives a path only; the constructor is what created
		// the directories.
		return new File(rootDir, "article");
	}

	public final File getImageCacheDir() {
		return new File(rootDir, "image");
	}

	public final File getNetWallpaperDir() {
		return new File(rootDir, "netwallpaper");
	}

	public final File getWallpaperDir() {
		return new File(rootDir, "wallpaper");
	}

	private File commentDir() {
		return new File(rootDir, "comment");
	}

	// ---- images ----

	/** The image from the cache, else downloaded (and cached) from the url. */
	public final Bitmap loadCachedBitmap(String url) {
		// The cache key is NewsApi.toSafeFileName(url), so one url always maps to the same file in
		// the image directory.
		File file = new File(getImageCacheDir(), NewsApi.toSafeFileName(url));
		if (file.exists()) {
			Bitmap bitmap = NewsApi.decodeBitmapFile(file.getPath());
			// A file that exists but fails to decode falls through to a fresh download instead of
			// returning null.
			if (bitmap != null) {
				return bitmap;
			}
		}
		return NewsApi.downloadBitmap(url, context);
	}

	// ---- cached JSON ----

	public final String readArticleList() {
		return read(new File(rootDir, "articlelist"));
	}

	public final void saveArticleList(String json) {
		write(new File(rootDir, "articlelist"), json);
	}

	public final String readSpecialList() {
		return read(new File(rootDir, "speciallist"));
	}

	public final void saveSpecialList(String json) {
		write(new File(rootDir, "speciallist"), json);
	}

	public final String readNetWallpaper() {
		return read(new File(rootDir, "netwallpaper.json"));
	}

	public final void saveNetWallpaper(String json) {
		write(new File(rootDir, "netwallpaper.json"), json);
	}

	/** The push saved under the id, or null for the default id "-1" or an unknown one. */
	public final String readPush(String pushId) {
		// Any other id is looked up as the file push_<id>.
		return "-1".equals(pushId) ? null : read(new File(rootDir, "push_" + pushId));
	}

	public final void savePush(String json, String pushId) {
		// No id is special-cased here, so a push saved under "-1" is written, but readPush never
		// returns it.
		write(new File(rootDir, "push_" + pushId), json);
	}

	/** An article or special saved under its id in the article directory. */
	public final String readArticleFile(String id) {
		return read(new File(getArticleDir(), id));
	}

	public final String readCachedFile(String id) {
		return readArticleFile(id);
	}

	public final void saveFile(String json, String id) {
		// Articles and specials share this directory, so the same id used for both makes one
		// overwrite the other.
		write(new File(getArticleDir(), id), json);
	}

	public final String readArticleComment(String id) {
		return read(new File(commentDir(), id));
	}

	public final void saveArticleComment(String json, String id) {
		write(new File(commentDir(), id), json);
	}

	/** The file's text, or null when it can't be read. */
	private static String read(File file) {
		// A missing path and a directory both give null without opening anything.
		if (!file.isFile()) {
			return null;
		}
		try (FileInputStream in = new FileInputStream(file)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// Reads in 4 KB chunks until -1, so a file of any size is read whole, then decoded as
			// UTF-8 to match write.
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			// Read errors fold into null, the same answer as a missing file, so callers cannot
			// tell the two apart.
			return null;
		}
	}

	private static void write(File file, String text) {
		// Recreates the parent directories, so a write still succeeds after the directory was
		// removed.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// FileOutputStream truncates the file first, so each save replaces it whole; a null
			// text throws NullPointerException here, which the IOException catch does not stop.
			out.write(text.getBytes("UTF-8"));
		} catch (IOException e) {
			// Write failures are only printed; the caller gets no signal, and a partly written
			// file may remain.
			e.printStackTrace();
		}
	}
}
