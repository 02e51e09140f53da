/*
 * Wraps the news backend's HTTP calls and its JSON parsing in static helpers. The only shared
 * state is two timeout constants. The fetch methods build a query string, open an
 * HttpURLConnection and return the whole body. The comment methods post UTF-8 form fields through
 * Apache HttpClient and either return the body or read its boolean "flag". The parse methods turn
 * those bodies into bean objects and return null when parsing fails; parseSpecialInfo also calls
 * parseArticleDetail for embedded articles and writes its raw JSON to disk. Downloads go into
 * directories from ArticleRequestManager, named by the same character-stripping rule that
 * getCachePath uses to find them again.
 */
package com.evrotia.weixun.http.request2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.evrotia.goscreenlock.util.BitmapDecoder;
import com.evrotia.goscreenlock.util.DeviceUtils;
import com.evrotia.weixun.bean.ArticelsInfoDetailContent;
import com.evrotia.weixun.bean.ArticleVideoInfo;
import com.evrotia.weixun.bean.Articles;
import com.evrotia.weixun.bean.ArticlesCommentBean;
import com.evrotia.weixun.bean.ArticlesCommentItemBean;
import com.evrotia.weixun.bean.ArticlesInfo;
import com.evrotia.weixun.bean.ArticlesInfoDetail;
import com.evrotia.weixun.bean.ArticlesPush;
import com.evrotia.weixun.bean.TopArticlesInfo;
import com.evrotia.weixun.bean.WallpaperBean;
import com.evrotia.weixun.bean.WallpaperItem;
import com.evrotia.weixun.bean.special.Special;
import com.evrotia.weixun.bean.special.SpecialInfo;
import com.evrotia.weixun.bean.special.SpecialsComment;
import com.evrotia.weixun.bean.special.component.SpecialArticlesComponent;
import com.evrotia.weixun.bean.special.component.SpecialEventComponent;
import com.evrotia.weixun.bean.special.component.SpecialReviewComponent;
import com.evrotia.weixun.bean.special.component.SpecialTimelineComponent;
import com.evrotia.weixun.bean.special.component.SpecialTitleBarComponent;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no instance members: every method is static and reads only its arguments, the two constants
 * and directories from ArticleRequestManager, so calls need no particular order.
 */
public final class NewsApi {
    /**
     * Milliseconds, as HttpURLConnection.setConnectTimeout expects, so 10 s to open a connection;
     * held as long and cast to int at each use.
     */
    public static final long INET_CONNECT_TIMEOUT = 10000;
    /**
     * 15 s in milliseconds; it bounds each blocking read, not the whole transfer.
     */
    public static final long INET_READ_TIMEOUT = 15000;

    // 文章列表
    public static String getNewsList(String nid, int pageSize, int type, int isShake) throws IOException {
        // Returns the raw body for a parser to read; nothing is caught, so a bad URL, a timeout or
        // a read failure reaches the caller as IOException.
        String result = null;
        URL url = null;
        StringBuffer sb = new StringBuffer();
        // Values are joined without URL encoding, so nid must already be fit for a query; nid "5",
        // pageSize 20, type 1 and isShake 0 give nid=5&pagesize=20&type=1&is_shake=0.
        String urlStr = "http://news.example/ejnewsapi/newslist?nid=" + nid + "&pagesize=" + pageSize
                + "&type=" + type + "&is_shake=" + isShake;
        HttpURLConnection httpConnection = null;
        BufferedReader reader = null;
        // The address goes through HttpUtils.resolve before the URL is built; the result must be
        // an http or https address for the HttpURLConnection cast to hold.
        url = new URL(HttpUtils.resolve(urlStr));
        httpConnection = (HttpURLConnection) url.openConnection();
        httpConnection.setConnectTimeout((int) INET_CONNECT_TIMEOUT);
        httpConnection.setReadTimeout((int) INET_READ_TIMEOUT);
        httpConnection.connect();
        // InputStreamReader without a charset uses the platform default, UTF-8 on Android;
        // getInputStream throws for HTTP error statuses, so only a successful body is read.
        reader = new BufferedReader(new InputStreamReader(httpConnection.getInputStream()));
        String line = null;
        while (true) {

            // readLine strips line terminators, so a multi-line body is joined with no separators;
            // for JSON this only drops whitespace, since newlines inside strings must be escaped.
            line = reader.readLine();
            if (line == null) {
                break;
            }
            sb.append(line);
        }
        // Closing the reader closes the connection's stream before disconnect releases the
        // connection.
        reader.close();
        httpConnection.disconnect();
        result = sb.toString();
        return result;
    }

    /**
     * 评论
     * 
     * @param id
     *            文章id
     * @param title
     *            文章标题
     * @param comm
     *            评论
     * @param nickName
     *            昵称
     */
    public static boolean postComment(String id, String title, String comm, String nickName,
            Context context, boolean iszhuanti) {
        // Reports success only when the reply parses as JSON with "flag" true; network errors,
        // timeouts, a non-JSON reply or a missing flag all end in false, and the exception is
        // discarded.
        boolean success = false;
        try {
            HttpParams params = new BasicHttpParams();
            // Connect and socket timeouts are both 10 s here, half the connect time getComments
            // and supportComment allow.
            HttpConnectionParams.setConnectionTimeout(params, 10000);
            HttpConnectionParams.setSoTimeout(params, 10000);
            // A new DefaultHttpClient is built on each call, so no connection or cookie state
            // carries over between requests.
            HttpClient httpClient = new DefaultHttpClient(params);

            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("newsid", id));
            list.add(new BasicNameValuePair("title", title));
            list.add(new BasicNameValuePair("content", comm));
            list.add(new BasicNameValuePair("nickname", nickName));
            // The user id comes from DeviceUtils.getAndroidId, which is why a Context is passed
            // in.
            list.add(new BasicNameValuePair("userid", DeviceUtils.getAndroidId(context)));
            // The field is sent only when true; for ordinary articles it is left out rather than
            // sent with another value.
            if (iszhuanti) {
                list.add(new BasicNameValuePair("is_zhuanti", "yes"));
            }
            HttpPost httpPost = new HttpPost(HttpUtils.resolve("http://news.example/Api/comment/add"));
            // UTF-8 form encoding keeps Chinese titles, comments and nicknames intact.
            httpPost.setEntity(new UrlEncodedFormEntity(list, "utf-8"));
            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity entity = response.getEntity();
            // EntityUtils.toString uses the charset the reply declares and falls back to UTF-8
            // when none is given.
            String resp = EntityUtils.toString(entity, "utf-8");
            JSONObject json = new JSONObject(resp);
            success = json.optBoolean("flag", false);
            // Logging comes after the JSON parse, so a reply that fails to parse is never logged.
            Log.i("NewsApi", resp);
        } catch (Exception e) {

        }
        return success;
    }

    /**
     * 获取评论
     * 
     * @param id
     *            文章id
     * @param title
     *            文章标题
     * @param offset
     *            评论偏移量
     */
    public static String getComments(String id, String title, String offset, Context context,
            boolean iszhuanti) {
        // Returns the raw reply for parseArticleComments, or null on any failure, so callers must
        // check for null before parsing.
        String resp = null;
        try {

            HttpParams params = new BasicHttpParams();
            // Longer limits than postComment: 20 s to connect and 30 s for each socket read.
            HttpConnectionParams.setConnectionTimeout(params, 20000);
            HttpConnectionParams.setSoTimeout(params, 30000);
            HttpClient httpClient = new DefaultHttpClient(params);

            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("newsid", id));
            list.add(new BasicNameValuePair("title", title));
            list.add(new BasicNameValuePair("offset", offset));
            // Page size is fixed at 20 and offset is sent exactly as given, so the caller's offset
            // alone selects which comments come back.
            list.add(new BasicNameValuePair("pagesize", "20"));
            list.add(new BasicNameValuePair("userid", DeviceUtils.getAndroidId(context)));
            if (iszhuanti) {
                list.add(new BasicNameValuePair("is_zhuanti", "yes"));
            }
            HttpPost httpPost = new HttpPost(HttpUtils.resolve("http://news.example/Api/comment/get"));
            httpPost.setEntity(new UrlEncodedFormEntity(list, "utf-8"));
            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity entity = response.getEntity();
            // Decoded with the reply's declared charset, or UTF-8 when it declares none.
            resp = EntityUtils.toString(entity, "utf-8");
            Log.i("NewsApi", resp);
        } catch (Exception e) {
            resp = null;
        }
        return resp;
    }

    /**
     * 支持和反对
     * 
     * @param id
     *            文章id(topicid)
     * @param commentKey
     *            评论唯一Key(comment_key)
     */
    public static boolean supportComment(String id, int commentKey, String action,
            boolean iszhuanti) {

        // Same success rule as postComment: true only when the reply's "flag" is true, false for
        // any exception.
        boolean success = false;
        try {

            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, 20000);
            HttpConnectionParams.setSoTimeout(params, 30000);
            HttpClient httpClient = new DefaultHttpClient(params);

            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("topicid", id));
            // The int key is sent as its decimal text, so 1024 becomes "1024" and a negative key
            // keeps its minus sign.
            list.add(new BasicNameValuePair("comment_key", new StringBuilder().append(commentKey)
                    .toString()));
            // action is sent unchanged; no value is checked here.
            list.add(new BasicNameValuePair("action", action));
            if (iszhuanti) {
                list.add(new BasicNameValuePair("is_zhuanti", "yes"));
            }
            HttpPost httpPost = new HttpPost(HttpUtils.resolve("http://news.example/Api/comment/support"));
            httpPost.setEntity(new UrlEncodedFormEntity(list, "utf-8"));
            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity entity = response.getEntity();
            String resp = EntityUtils.toString(entity, "utf-8");
            JSONObject json = new JSONObject(resp);
            // optBoolean with default false means a reply without "flag" counts as failure.
            success = json.optBoolean("flag", false);
            Log.i("NewsApi", resp);
        } catch (Exception e) {

        }

        return success;
    }

    // 获取专题详情
    public static String getSpecialDetail(String id) throws IOException {
        // Same fetch path as getNewsList, with the id joined unencoded and v fixed at 2; id "42"
        // gives the query id=42&v=2.
        String result = null;
        URL url = null;
        StringBuffer sb = new StringBuffer();
        String urlStr = "http://news.example/ejnewsapi/special?id=" + id + "&v=2";
        HttpURLConnection httpConnection = null;
        BufferedReader reader = null;
        url = new URL(HttpUtils.resolve(urlStr));
        httpConnection = (HttpURLConnection) url.openConnection();
        httpConnection.setConnectTimeout((int) INET_CONNECT_TIMEOUT);
        httpConnection.setReadTimeout((int) INET_READ_TIMEOUT);
        httpConnection.connect();
        // Reads and joins lines exactly as getNewsList does; any IOException goes to the caller.
        reader = new BufferedReader(new InputStreamReader(httpConnection.getInputStream()));
        String line = null;
        while (true) {

            line = reader.readLine();
            if (line == null) {
                break;
            }
            sb.append(line);
        }
        reader.close();
        httpConnection.disconnect();
        result = sb.toString();
        return result;
    }

    // 下载网络图片并保存到图片缓存目录
    public static Bitmap downloadBitmap(String url, Context context) {

        // Returns the decoded bitmap, or null when the download or the decode fails; the cache
        // file is a side effect.
        Bitmap result = null;
        try {
            // The address is opened as given, without the HttpUtils.resolve step the API calls
            // use.
            URL mUrl = new URL(url);
            HttpURLConnection httpConnection = null;

            httpConnection = (HttpURLConnection) mUrl.openConnection();
            httpConnection.setConnectTimeout((int) INET_CONNECT_TIMEOUT);
            httpConnection.setReadTimeout((int) INET_READ_TIMEOUT);
            httpConnection.connect();
            InputStream is = httpConnection.getInputStream();
            // BitmapDecoder gets the screen width and height in pixels as its size arguments.
            result = BitmapDecoder.getInstance().decodeStream(is,
                    context.getResources().getDisplayMetrics().widthPixels,
                    context.getResources().getDisplayMetrics().heightPixels);
            // The name is the URL with slashes, dots and colons removed, so the same URL always
            // maps to the same cache file and a later download overwrites it.
            String fileName = toSafeFileName(url);
            FileOutputStream fos = new FileOutputStream((new StringBuilder()).append(
                    ArticleRequestManager.getInstance().getImageCacheDir().getAbsolutePath())
                    .append("/").append(fileName).toString());
            // Re-encodes as JPEG at quality 90 whatever the source format, so any transparency is
            // lost in the cached copy; if decoding returned null, this call throws and the catch
            // returns null.
            result.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            is.close();
            fos.close();

        } catch (Exception e) {
            // result is set before the file is opened, so a failure while writing still returns
            // the decoded bitmap.
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            // OutOfMemoryError is an Error, not an Exception, so a large image needs this separate
            // catch to return instead of propagating.
            e.printStackTrace();
        }
        return result;
    }

    public static void downloadFile(String url) {

        // Saves the bytes unchanged into the wallpaper directory and returns nothing; a caller can
        // look for the saved file at getCachePath(url), and failures are only printed.
        try {
            URL mUrl = new URL(url);
            HttpURLConnection httpConnection = null;

            httpConnection = (HttpURLConnection) mUrl.openConnection();
            httpConnection.setConnectTimeout((int) INET_CONNECT_TIMEOUT);
            httpConnection.setReadTimeout((int) INET_READ_TIMEOUT);
            httpConnection.connect();
            InputStream is = httpConnection.getInputStream();

            // getCachePath applies the same removals and joins the result to the same directory,
            // so getCachePath(url) names this file.
            String fileName = toSafeFileName(url);
            FileOutputStream fos = new FileOutputStream((new StringBuilder()).append(
                    ArticleRequestManager.getInstance().getNetWallpaperDir().getAbsolutePath())
                    .append("/").append(fileName).toString());

            // Copies in 1 KB chunks so the whole file is never held in memory.
            byte[] buffer = new byte[1024];
            int offset;
            // read returns the count of bytes filled, or -1 at end of stream; writing only that
            // count keeps stale bytes out, so a 2500-byte file is written as 1024, 1024 and 452
            // bytes.
            while ((offset = is.read(buffer)) != -1) {
                fos.write(buffer, 0, offset);
            }

            is.close();
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    public static String toSafeFileName(String path) {
        // A null path gives the empty string rather than an exception.
        if (path == null) {
            return "";
        }
        String fileName = path.replaceAll("/", "");
        // replaceAll takes a regular expression, so the dot is escaped; a bare "." would match and
        // erase every character.
        fileName = fileName.replaceAll("\\.", "");
        fileName = fileName.replaceAll(":", "");
        return fileName;
    }

    public static String getCachePath(String url) {
        // A null url gives "", not a path inside the directory.
        String path = "";
        if (url != null) {
            // Repeats the toSafeFileName rules inline; both must change together or this path will
            // no longer match files saved by downloadFile.
            path = url.replaceAll("/", "");
            path = path.replaceAll("\\.", "");
            path = path.replaceAll(":", "");
            path = ArticleRequestManager.getInstance().getNetWallpaperDir().getAbsolutePath() + "/"
                    + path;
        }
        return path;
    }

    public static Bitmap decodeBitmapFile(String path) {

        // Returns null when the file is missing or unreadable; BitmapFactory.decodeStream also
        // returns null for data it cannot decode.
        Bitmap result = null;
        try {
            File file = new File(path);
            FileInputStream fis = new FileInputStream(file);
            // Decodes at full size with no options, unlike downloadBitmap, so memory use follows
            // the stored image's dimensions.
            result = BitmapFactory.decodeStream(fis);
            fis.close();

        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        } catch (OutOfMemoryError e) {
            // result is still null here because the assignment never completed.
            e.printStackTrace();
        }
        return result;

    }

    // 获取专题列表
    public static String getSpecialList(int id, int pageSize, int type) throws IOException {
        // Same fetch path as getNewsList; id 3, pageSize 10 and type 0 give
        // id=3&pagesize=10&type=0&v=2.
        String result = null;
        URL url = null;
        StringBuffer sb = new StringBuffer();
        String urlStr = "http://news.example/ejnewsapi/speciallist?id=" + id + "&pagesize=" + pageSize
                + "&type=" + type + "&v=2";
        HttpURLConnection httpConnection = null;
        BufferedReader reader = null;
        url = new URL(HttpUtils.resolve(urlStr));
        httpConnection = (HttpURLConnection) url.openConnection();
        httpConnection.setConnectTimeout((int) INET_CONNECT_TIMEOUT);
        httpConnection.setReadTimeout((int) INET_READ_TIMEOUT);
        httpConnection.connect();

        reader = new BufferedReader(new InputStreamReader(httpConnection.getInputStream()));
        String line = null;
        while (true) {

            line = reader.readLine();
            if (line == null) {
                break;
            }
            sb.append(line);
        }
        reader.close();
        httpConnection.disconnect();
        result = sb.toString();
        return result;
    }

    public static Articles parseArticles(String jsonStr) {
        // Expects a JSON array whose first element holds the list fields; any exception, from a
        // missing "_id" to a non-numeric count, discards all work and returns null.
        Articles articles = null;
        try {
            articles = new Articles();
            ArrayList<ArticlesInfo> list = new ArrayList<ArticlesInfo>();
            ArrayList<TopArticlesInfo> recommendList = new ArrayList<TopArticlesInfo>();
            JSONArray jsonArr = new JSONArray(jsonStr);
            // opt(0) returns null for an empty array; the next line then throws
            // NullPointerException, which the catch handles like any other failure.
            JSONObject tempObj = (JSONObject) jsonArr.opt(0);
            // Both strings go through Integer.parseInt at the end; a missing field reads as "" and
            // throws NumberFormatException, so "12" is accepted but "" or "12a" makes the result
            // null.
            String count = tempObj.optString("count");
            String listUpdateTime = tempObj.optString("listUpdateTime");
            JSONArray artArr = tempObj.optJSONArray("articles");
            JSONArray recommendArr = tempObj.optJSONArray("top_articles");
            // "top_articles" is optional; without it the recommended list stays empty but is still
            // attached.
            if (recommendArr != null) {
                for (int i = 0; i < recommendArr.length(); i++) {
                    TopArticlesInfo info = new TopArticlesInfo();
                    JSONObject recommendObj = (JSONObject) recommendArr.opt(i);
                    // 文章key
                    info.id = recommendObj.getJSONObject("_id").optString("key");
                    // 推荐位置id
                    info.topId = recommendObj.getJSONObject("_id").optString("topId");
                    // 文章类型
                    info.category = recommendObj.optString("category");
                    // getJSONObject throws when "title" is missing instead of returning null, so
                    // that case ends in the catch.
                    JSONObject titleObj = recommendObj.getJSONObject("title");
                    if (titleObj != null) {
                        info.title = titleObj.optString("long"); // 长标题
                        info.summary = titleObj.optString("short"); // 短标题
                    }
                    // 文章更新时间
                    info.updateTime = recommendObj.optString("updateTime");
                    info.channelId = recommendObj.optString("channelId");
                    info.review = recommendObj.optString("review"); // 评论

                    info.isShake = recommendObj.optInt("isShake");
                    // 分享链接
                    info.shareUrl = recommendObj.optString("shareUrl");

                    info.type = recommendObj.optInt("type");

                    JSONArray imageArr = null;
                    // Recommended entries take pictures from "pic" while normal entries use
                    // "pics"; without the array the image fields keep the bean's defaults.
                    if ((imageArr = recommendObj.optJSONArray("pic")) != null) {
                        // The four arrays are parallel: index j in each holds a version of the
                        // same picture, from the "original", "height", "middle" and "low" keys.
                        String[] original = new String[imageArr.length()];
                        String[] height = new String[imageArr.length()];
                        String[] middle = new String[imageArr.length()];
                        String[] low = new String[imageArr.length()];
                        for (int j = 0; j < imageArr.length(); j++) {
                            // An entry that is not a JSON object, JSON null included, fails this
                            // cast and aborts the parse.
                            JSONObject imgObj = (JSONObject) imageArr.opt(j);
                            original[j] = imgObj.optString("original");
                            height[j] = imgObj.optString("height");
                            middle[j] = imgObj.optString("middle");
                            low[j] = imgObj.optString("low");
                        }
                        info.sharePictures = original;
                        info.images = height;
                        info.middlePics = middle;
                        info.lowPics = low;
                    }
                    recommendList.add(info);
                }
            }
            // "articles" is optional too; without it an empty list is attached, not null.
            if (artArr != null) {
                for (int i = 0; i < artArr.length(); i++) {
                    ArticlesInfo info = new ArticlesInfo();
                    JSONObject artObj = (JSONObject) artArr.opt(i);
                    // 文章key
                    info.id = artObj.getJSONObject("_id").optString("key");
                    // 文章类型
                    info.category = artObj.optString("category");
                    JSONObject titleObj = artObj.getJSONObject("title");
                    if (titleObj != null) {
                        info.title = titleObj.optString("long"); // 长标题
                        info.url = titleObj.optString("short"); // 短标题
                    }
                    // 文章更新时间
                    info.updateTime = artObj.optString("updateTime");
                    info.channelId = artObj.optString("channelId");

                    info.review = artObj.optString("review"); // 评论
                    info.isShake = artObj.optInt("isShake");

                    // 分享链接
                    info.type = artObj.optString("shareUrl");

                    JSONArray imageArr = null;
                    // Same parallel-array rule as for recommended entries, with any non-object
                    // entry ending the parse.
                    if ((imageArr = artObj.optJSONArray("pics")) != null) {
                        String[] original = new String[imageArr.length()];
                        String[] height = new String[imageArr.length()];
                        String[] middle = new String[imageArr.length()];
                        String[] low = new String[imageArr.length()];
                        for (int j = 0; j < imageArr.length(); j++) {
                            JSONObject imgObj = (JSONObject) imageArr.opt(j);
                            original[j] = imgObj.optString("original");
                            height[j] = imgObj.optString("height");
                            middle[j] = imgObj.optString("middle");
                            low[j] = imgObj.optString("low");
                        }
                        info.originImages = original;
                        info.imageUrls = height;
                        info.middlePics = middle;
                        info.lowPics = low;
                    }
                    list.add(info);
                }
            }
            // These setters run only after both loops finish, so an Articles object is returned
            // either fully filled or not at all.
            articles.setPageIndex(Integer.parseInt(count));
            articles.setPageCount(Integer.parseInt(listUpdateTime));
            articles.setArticles(list);
            articles.setRecommendedArticles(recommendList);

        } catch (Exception e) {
            e.printStackTrace();
            articles = null;
        }
        return articles;
    }

    public static ArticlesInfoDetail parseArticleDetail(String jsonStr, ArticlesInfoDetail info) {
        // Fills the caller's object when one is given, so fields it already holds survive unless
        // overwritten here; otherwise a new object is used.
        ArticlesInfoDetail artDetailInfo = null;
        try {
            if (info != null) {
                artDetailInfo = info;
            } else {
                artDetailInfo = new ArticlesInfoDetail();
            }
            ArrayList<ArticelsInfoDetailContent> list = new ArrayList<ArticelsInfoDetailContent>();
            ArrayList<ArticleVideoInfo> videoList = new ArrayList<ArticleVideoInfo>();

            // Only JSONException is caught below; other runtime exceptions, such as a failed cast
            // of a non-object entry, reach the caller, and a passed-in object may already be
            // partly filled.
            JSONObject tempObj = new JSONObject(jsonStr);
            // 头部标题
            artDetailInfo.title = tempObj.optString("title");

            // 评论量
            artDetailInfo.review = tempObj.optString("review");
            // 分享url
            artDetailInfo.url = tempObj.optString("shareUrl");

            // 头部图片
            JSONArray picArr = tempObj.optJSONArray("pics");
            // Header pictures here are plain strings read with optString, unlike the picture
            // objects in list replies.
            if (picArr != null) {
                String[] url = new String[picArr.length()];
                for (int i = 0; i < picArr.length(); i++) {
                    url[i] = picArr.optString(i);
                }
                artDetailInfo.pics = url;
            }

            // "articleBaseInfo" is required: getJSONObject throws when it is absent and the method
            // returns null.
            JSONObject artBaseInfo = tempObj.getJSONObject("articleBaseInfo");
            // A missing "_id" gives an empty articleId instead of failing.
            artDetailInfo.articleId = artBaseInfo.optJSONObject("_id") == null ? "" : artBaseInfo
                    .optJSONObject("_id").optString("key");
            artDetailInfo.categoryId = artBaseInfo.optString("category");
            artDetailInfo.column = artBaseInfo.optString("column");
            artDetailInfo.hasPhoto = artBaseInfo.optBoolean("hasPhoto");
            artDetailInfo.extendText = artBaseInfo.optString("introduction");
            artDetailInfo.isBottom = artBaseInfo.optBoolean("isBottom");
            artDetailInfo.isHot = artBaseInfo.optBoolean("isHot");

            artDetailInfo.isNoComment = artBaseInfo.optBoolean("isNoComment");
            artDetailInfo.isOutDate = artBaseInfo.optBoolean("isOutDate");
            artDetailInfo.isPhoto = artBaseInfo.optBoolean("isPhoto");
            artDetailInfo.isSerial = artBaseInfo.optBoolean("isSerial");
            artDetailInfo.isWeibo = artBaseInfo.optBoolean("isWeibo");

            artDetailInfo.level = artBaseInfo.optString("level");
            artDetailInfo.referComments = artBaseInfo.optString("referComments");
            // source, title and vote are optional; when absent, their fields keep whatever the
            // object already held.
            JSONObject sourceObj = artBaseInfo.optJSONObject("source");
            if (sourceObj != null) {
                artDetailInfo.sourceId = sourceObj.optString("id");
                artDetailInfo.sourceUrl = sourceObj.optString("url");
                artDetailInfo.sourceAuthor = sourceObj.optString("author");
                artDetailInfo.sourceName = sourceObj.optString("name");
            }

            artDetailInfo.special = artBaseInfo.optString("special");
            artDetailInfo.tags = artBaseInfo.optString("tags");

            JSONObject title = artBaseInfo.optJSONObject("title");
            if (title != null) {
                artDetailInfo.longTitle = title.optString("long");
                artDetailInfo.shortTitle = title.optString("short");
            }

            artDetailInfo.updateTime = artBaseInfo.optString("updateTime");
            artDetailInfo.upload = artBaseInfo.optString("upload");

            JSONObject vote = artBaseInfo.optJSONObject("vote");
            if (vote != null) {
                artDetailInfo.voteId = vote.optString("id");
                artDetailInfo.votePageFlag = vote.optString("pageflag");
            }

            // Each video entry is copied field by field; missing keys read as "" for strings,
            // false for booleans and 0 for ints.
            JSONArray videoArr = artBaseInfo.optJSONArray("video");
            if (videoArr != null) {
                for (int i = 0; i < videoArr.length(); i++) {
                    ArticleVideoInfo videoi = new ArticleVideoInfo();
                    JSONObject tempObject = (JSONObject) videoArr.opt(i);
                    videoi.title = tempObject.optString("sCodeId");

                    videoi.videoUrl = tempObject.optString("name");
                    videoi.finished = tempObject.optBoolean("isTop");
                    videoi.author = tempObject.optString("image");
                    videoi.publishTime = tempObject.optString("url");
                    videoi.width = tempObject.optInt("size");
                    videoi.height = tempObject.optInt("type");
                    videoi.coverUrl = tempObject.optString("ChannelId");
                    videoList.add(videoi);

                }
            }
            // videos is always replaced, by an empty list when there is no "video" array, so a
            // value on a reused object does not survive.
            artDetailInfo.videos = videoList;

            JSONArray artContentArr = tempObj.optJSONArray("articleContent");
            if (artContentArr != null) {
                for (int i = 0; i < artContentArr.length(); i++) {
                    ArticelsInfoDetailContent content = new ArticelsInfoDetailContent();
                    JSONObject contentObj = (JSONObject) artContentArr.opt(i);
                    // The content is added even when the entry could not be read, so positions in
                    // contents match positions in the array.
                    if (contentObj != null) {
                        // 正文
                        content.html = contentObj.optString("content");
                        // 一级标题
                        content.chapter = contentObj.optString("chapter");
                        // 二级标题
                        content.imageCaption = contentObj.optString("title");
                        // 缩略图
                        content.thumbnail = contentObj.optString("thumbnail");
                        // "file" is optional; without it the three image fields stay unset.
                        JSONObject fileObj = contentObj.optJSONObject("file");
                        if (fileObj != null) {
                            content.lowImage = fileObj.optString("low"); // 缩略图
                            content.middleImage = fileObj.optString("middle"); // 详情图
                            content.highImage = fileObj.optString("height"); // 高分辨率图
                        }
                        content.isHot = contentObj.optBoolean("isHot");
                        content.hotTitle = contentObj.optString("hotTitle");
                        content.status = contentObj.optInt("status");
                        content.channelId = contentObj.optString("ChannelId");
                    }
                    list.add(content);
                }
            }
            // Replaced in every case, like videos.
            artDetailInfo.contents = list;
        } catch (JSONException e) {
            e.printStackTrace();
            artDetailInfo = null;
        }
        return artDetailInfo;
    }

    public static ArticlesCommentBean parseArticleComments(String json) {

        // Any exception gives null silently, without the stack trace the other parsers print.
        ArticlesCommentBean bean = null;
        try {
            bean = new ArticlesCommentBean();
            ArrayList<ArticlesCommentItemBean> commentList = new ArrayList<ArticlesCommentItemBean>();
            JSONObject jsonObj = new JSONObject(json);
            // Status fields are stored as read; a reply with flag false is still returned as a
            // bean, so callers must check flag or code themselves.
            bean.flag = jsonObj.optBoolean("flag");
            bean.code = jsonObj.optInt("code");
            bean.msg = jsonObj.optString("msg");

            bean.replyCount = jsonObj.optInt("count");
            bean.topicId = jsonObj.optString("topicid");

            JSONArray commArr = jsonObj.optJSONArray("list");
            if (commArr != null) {
                for (int i = 0; i < commArr.length(); i++) {
                    ArticlesCommentItemBean comment = new ArticlesCommentItemBean();
                    JSONObject tempObj = (JSONObject) commArr.opt(i);
                    comment.id = tempObj.optString("id");
                    // key is read as an int, the same type supportComment takes as commentKey.
                    comment.key = tempObj.optInt("key");
                    comment.author = tempObj.optString("nickname");
                    comment.time = tempObj.optString("pubtime");
                    comment.goodCount = tempObj.optInt("up");
                    comment.down = tempObj.optInt("down");
                    comment.content = tempObj.optString("content");
                    // Each item copies the top-level topic id so it can be used without its parent
                    // bean.
                    comment.topicId = bean.topicId;
                    commentList.add(comment);
                }
            }
            bean.replies = commentList;

        } catch (Exception e) {
            bean = null;
        }

        return bean;
    }

    public static Special parseSpecial(String json) {

        // "specials" is required: optJSONArray returns null when it is absent, and length() then
        // throws, ending in null.
        Special special = null;
        try {
            special = new Special();
            ArrayList<SpecialInfo> list = new ArrayList<SpecialInfo>();
            JSONObject jsonObj = new JSONObject(json);
            int count = jsonObj.optInt("count");
            String update = jsonObj.optString("listUpdateTime");
            JSONArray specials = jsonObj.optJSONArray("specials");
            for (int i = 0; i < specials.length(); i++) {
                // Each element is turned back into text and parsed again by parseSpecialInfo,
                // which also saves that text to disk; entries it returns null for, type 3 and
                // failures alike, are dropped.
                SpecialInfo info = parseSpecialInfo(specials.opt(i).toString());
                if (info != null) {
                    list.add(info);
                }
            }
            special.setCount(count);
            special.setListUpdateTime(update);
            special.setSpecials(list);
        } catch (Exception e) {
            e.printStackTrace();
            special = null;
        }
        return special;
    }

    public static SpecialInfo parseSpecialInfo(String json) {

        // Builds a SpecialInfo and collects display components in conlist: first an optional
        // summary, then for type 1 a title bar for each named section followed by that section's
        // items. Type 2 carries one embedded article, type 3 gives null, and any exception gives
        // null. After a successful parse the raw JSON is saved under the special's id.
        SpecialInfo info = null;
        try {
            // Left as a raw list because it holds several component classes.
            ArrayList conlist = new ArrayList();
            info = new SpecialInfo();
            JSONObject jsonObj = new JSONObject(json);
            info.id = jsonObj.optString("_id");
            JSONObject titleObj = jsonObj.optJSONObject("title");
            if (titleObj != null) {
                info.title = titleObj.optString("chinese1");
                info.subTitle = titleObj.optString("chinese2");
                info.englishTitle = titleObj.optString("english1");
                info.englishSubtitle = titleObj.optString("english2");
                info.summary = titleObj.optString("excerpt");
                // optString gives "" for a missing key and the text "null" for a JSON null, so
                // both are filtered, as is a bare "<br>"; any other summary becomes the first
                // review component.
                if (info.summary != null && info.summary.length() != 0 && !info.summary.equals("null")
                        && !info.summary.equals("<br>")) {
                    SpecialReviewComponent component = new SpecialReviewComponent();
                    component.reviewText = info.summary;
                    conlist.add(component);
                }

            }

            info.updateTime = jsonObj.optString("updateTime");
            info.url = jsonObj.optString("shareUrl");
            // "topic" is optional; without it comment stays unset.
            JSONObject topicObj = jsonObj.optJSONObject("topic");
            if (topicObj != null) {
                SpecialsComment comment = new SpecialsComment();
                comment.userName = topicObj.optString("id");
                comment.content = topicObj.optString("title");
                info.comment = comment;
            }
            JSONArray picArr = jsonObj.optJSONArray("pics");
            if (picArr != null) {
                String[] height = new String[picArr.length()];
                String[] low = new String[picArr.length()];
                String[] middle = new String[picArr.length()];
                for (int i = 0; i < picArr.length(); i++) {
                    // Entries that are not objects are skipped and leave null, not "", at that
                    // index in all three arrays.
                    if (picArr.opt(i) instanceof JSONObject) {
                        JSONObject picObj = (JSONObject) picArr.opt(i);
                        if (picObj != null) {
                            height[i] = picObj.optString("height");
                            low[i] = picObj.optString("low");
                            middle[i] = picObj.optString("middle");
                        }
                    }
                }
                info.imageUrls = height;
                info.lowPics = low;
                info.alternateImageUrls = middle;
            }
            info.type = jsonObj.optInt("type");
            info.isHideTitle = jsonObj.optInt("is_hide_title");
            // Only the type 1 branch stores conlist in components; for other types the list,
            // including any summary component, is not attached.
            if (info.type == 2) {
                // 当type=2时，content字段为jsonObject
                JSONObject articleObj = jsonObj.optJSONObject("content");
                ArticlesInfo articlesInfo = new ArticlesInfo();
                ArticlesInfoDetail dInfo = new ArticlesInfoDetail();
                // The first high-resolution picture is stored before parsing; parseArticleDetail
                // fills the object it is given, so this value survives.
                dInfo.imageUrl = info.imageUrls != null
                        && info.imageUrls.length > 0 ? info.imageUrls[0] : null;
                // A missing "content" object makes toString throw, and a JSONException inside
                // parseArticleDetail returns null so the next line throws; both land in the catch
                // and the whole special becomes null.
                dInfo = NewsApi.parseArticleDetail(articleObj.toString(), dInfo);
                // The special's own titles and share URL replace the ones parsed from the article.
                dInfo.title = info.title;
                dInfo.subtitle = info.subTitle;
                dInfo.englishTitle = info.englishTitle;
                dInfo.englishSubtitle = info.englishSubtitle;
                dInfo.url = info.url;

                articlesInfo.detail = dInfo;
                info.article = articlesInfo;
                // Read after detail is set, so the id is the articleId parsed above, or "" when
                // the article had no "_id".
                articlesInfo.id = articlesInfo.detail.articleId;
            } else if (info.type == 1) {
                // 当type=1时，content字段为jsonArray
                JSONArray contentArr = jsonObj.optJSONArray("content");
                if (contentArr != null) {
                    for (int num = 0; num < contentArr.length(); num++) {
                        // Each section must be a JSON object with an "articles" array; otherwise
                        // the cast or arr.length() throws and the special is dropped.
                        JSONObject sectionObj = (JSONObject) contentArr.opt(num);
                        String smallTitle = sectionObj.optString("title");
                        // optString never returns null, so only an empty title is skipped, and
                        // that section's items follow with no title bar.
                        if (smallTitle != null && smallTitle.length() != 0) {
                            SpecialTitleBarComponent component = new SpecialTitleBarComponent();
                            component.title = smallTitle;
                            conlist.add(component);
                        }
                        JSONArray arr = sectionObj.optJSONArray("articles");
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject itemObj = arr.optJSONObject(i);
                            // A missing type reads as "" and matches no branch; any unlisted type
                            // is skipped without a component.
                            String type = itemObj.optString("type");
                            if (type.equals("text")) {
                                SpecialReviewComponent component = new SpecialReviewComponent();
                                component.id = itemObj.optString("id");
                                component.type = type;
                                component.reviewText = itemObj.optString("cont");
                                conlist.add(component);
                            } else if (type.equals("news")) {
                                SpecialArticlesComponent component = new SpecialArticlesComponent();
                                component.id = itemObj.optString("id");
                                component.type = type;
                                component.content = itemObj.optString("cont");
                                component.time = itemObj.optString("date");
                                component.url = itemObj.optString("shareUrl");
                                JSONArray imageArr = itemObj.optJSONArray("imgs");
                                if (imageArr != null) {
                                    String[] height = new String[imageArr.length()];
                                    String[] low = new String[imageArr.length()];
                                    String[] middel = new String[imageArr.length()];
                                    String[] original = new String[imageArr.length()];
                                    for (int j = 0; j < imageArr.length(); j++) {
                                        // Non-object image entries are skipped, leaving null at
                                        // that index in all four arrays.
                                        if (imageArr.opt(j) instanceof JSONObject) {
                                            JSONObject imgObj = (JSONObject) imageArr.opt(j);
                                            if (imgObj != null) {
                                                height[j] = imgObj.optString("height");
                                                low[j] = imgObj.optString("low");
                                                middel[j] = imgObj.optString("middle");
                                                original[j] = imgObj.optString("original");
                                            }
                                        }
                                    }
                                    component.highPics = height;
                                    component.lowPics = low;
                                    component.middlePics = middel;
                                    component.wallpaperImages = original;
                                }
                                conlist.add(component);
                            } else if (type.equals("event")) {

                                SpecialEventComponent component = new SpecialEventComponent();

                                ArrayList<SpecialEventComponent.EventItem> eventItems = new ArrayList<SpecialEventComponent.EventItem>();

                                component.id = itemObj.optString("id");
                                component.type = type;
                                // "cont" must be an array here; a missing one throws at length()
                                // and drops the special.
                                JSONArray eventIt = itemObj.optJSONArray("cont");
                                for (int ii = 0; ii < eventIt.length(); ii++) {
                                    JSONObject eventObj = eventIt.optJSONObject(ii);
                                    // EventItem is an inner class, so each item is created through
                                    // the component it belongs to.
                                    SpecialEventComponent.EventItem eventItem = component.new EventItem();
                                    eventItem.label = eventObj.optString("name");
                                    eventItem.value = eventObj.optString("value");
                                    eventItem.type = eventObj.optString("type");

                                    eventItems.add(eventItem);
                                }
                                component.events = eventItems;
                                conlist.add(component);
                            } else if (type.equals("timeline")) {
                                SpecialTimelineComponent component = new SpecialTimelineComponent();
                                ArrayList<SpecialArticlesComponent> nodes = new ArrayList<SpecialArticlesComponent>();
                                component.id = itemObj.optString("id");
                                component.type = type;
                                // The timeline's title is its "timestamp" field.
                                component.title = itemObj.optString("timestamp");
                                // "cont" is required here as well; without it length() throws and
                                // the special is dropped.
                                JSONArray cont = itemObj.optJSONArray("cont");
                                // Each timeline node maps newsID, titleA, titleB and time onto id,
                                // title, content and time of an article component.
                                for (int ci = 0; ci < cont.length(); ci++) {
                                    SpecialArticlesComponent splc = new SpecialArticlesComponent();
                                    JSONObject nodeObj = cont.optJSONObject(ci);
                                    splc.id = nodeObj.optString("newsID");
                                    splc.title = nodeObj.optString("titleA");
                                    splc.content = nodeObj.optString("titleB");
                                    splc.time = nodeObj.optString("time");
                                    splc.url = nodeObj.optString("shareUrl");
                                    JSONArray imgs = nodeObj.optJSONArray("imgs");
                                    if (imgs != null) {
                                        String[] height = new String[imgs.length()];
                                        String[] low = new String[imgs.length()];
                                        String[] middle = new String[imgs.length()];
                                        String[] original = new String[imgs.length()];
                                        for (int j = 0; j < imgs.length(); j++) {
                                            if (imgs.opt(j) instanceof JSONObject) {
                                                JSONObject imgObj = (JSONObject) imgs.opt(j);
                                                if (imgObj != null) {
                                                    height[j] = imgObj.optString("height");
                                                    low[j] = imgObj.optString("low");
                                                    middle[j] = imgObj.optString("middle");
                                                    original[j] = imgObj.optString("original");
                                                }
                                            }
                                        }
                                        splc.highPics = height;
                                        splc.lowPics = low;
                                        splc.middlePics = middle;
                                        splc.wallpaperImages = original;
                                    }
                                    nodes.add(splc);
                                }
                                component.articles = nodes;
                                conlist.add(component);
                            }
                        }
                    }
                }
                info.components = conlist;
            } else if (info.type == 3) {
                // Returning here makes parseSpecial skip type 3 entries and skips the file write
                // below.
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // The file is written only after a successful parse, and write failures are ignored so
        // they never change the returned info.
        try {
            // The id becomes a file name in the article directory, so it must be one plain name;
            // any other id skips the write.
            if (isPlainFileName(info.id)) {
                File pf = new File(ArticleRequestManager.getInstance().getArticleDir(), info.id);
                FileOutputStream fos = new FileOutputStream(pf);
                // OutputStreamWriter without a charset uses the platform default, UTF-8 on
                // Android; opening the stream replaces any earlier copy.
                BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos));
                bw.write(json);
                bw.close();
            }
        } catch (Exception e) {

        }
        return info;
    }

    /**
     * Accepts only a non-empty name that is not "." or ".." and contains no slash, backslash or
     * NUL, so new File(dir, name) names an entry directly inside dir; "5a1b" passes while "",
     * "a/b" and "../x" fail.
     */
    private static boolean isPlainFileName(String name) {
        return name != null && name.length() > 0 && !name.equals(".") && !name.equals("..")
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf('\0') < 0;
    }

    public static ArticlesPush parsePush(String json) {
        // Returns null for unparsable JSON or any other exception; article and special objects are
        // always attached, but at most one of them gets an id.
        try {
            JSONObject pushObj = new JSONObject(json);
            ArticlesPush oPush = new ArticlesPush();
            // Fields are copied as read; "news_id" lands in summary and "special_id" in imageUrl,
            // and those two are reused as ids below.
            oPush.title = pushObj.optString("id");
            oPush.summary = pushObj.optString("news_id");
            oPush.imageUrl = pushObj.optString("special_id");
            oPush.message = pushObj.optString("message");
            oPush.linkUrl = pushObj.optString("link");
            oPush.priority = pushObj.optInt("is_withdraw");
            JSONArray arr = pushObj.optJSONArray("pics");
            String[] tagArr = null;
            if (arr != null) {
                // tags stays null, not an empty array, when "pics" is absent.
                tagArr = new String[arr.length()];
                for (int i = 0; i < arr.length(); i++) {
                    tagArr[i] = arr.optString(i);
                }
            }
            oPush.tags = tagArr;
            oPush.region = pushObj.optString("push_area");
            oPush.type = pushObj.optInt("push_type");
            ArticlesInfo articles = new ArticlesInfo();
            // push_type 1 takes the article id from "news_id" and type 2 the special id from
            // "special_id"; any other type leaves both ids unset.
            if (oPush.type == 1) {
                articles.id = oPush.summary;
            }
            SpecialInfo spInfo = new SpecialInfo();
            if (oPush.type == 2) {
                spInfo.id = oPush.imageUrl;
            }
            oPush.article = articles;
            oPush.special = spInfo;
            oPush.publishDate = pushObj.optString("update_time");
            return oPush;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static WallpaperBean parseWallpapers(String json) {
        // "wallpapers" is required; without it arr.length() throws and null is returned.
        WallpaperBean wbean = null;
        try {
            wbean = new WallpaperBean();
            ArrayList<WallpaperItem> items = new ArrayList<WallpaperItem>();
            JSONObject tempObj = new JSONObject(json);
            // optInt gives 0 when "listUpdateTime" is missing or not numeric, and "12" as text
            // reads as 12; that value is stored as count.
            int count = tempObj.optInt("listUpdateTime");
            JSONArray arr = tempObj.optJSONArray("wallpapers");
            for (int i = 0; i < arr.length(); i++) {
                WallpaperItem item = new WallpaperItem();
                // Each entry must be a JSON object, or the cast throws and the whole result
                // becomes null.
                JSONObject wallpaperObj = (JSONObject) arr.opt(i);
                item.url = wallpaperObj.optString("id");
                item.name = wallpaperObj.optString("url");
                item.thumbUrl = wallpaperObj.optString("thumbnail");
                items.add(item);
            }
            wbean.count = count;
            wbean.wallpapers = items;
        } catch (Exception e) {
            e.printStackTrace();
            wbean = null;
        }
        return wbean;
    }
}
