// Stand-in for the app's remote servers: the news server (article list and details, comments,
// specials, push, wallpapers), the update check server, the feedback server and the weather server
// (weather per city, city search by keyword, the city nearest to a position). It listens on
// 127.0.0.1 only and serves the data files in stubs/server/data (the folder can be set with the
// system property stubserver.data). Lists are paged, posted comments and likes are kept in memory,
// versions are compared, feedback is stored and cities are filtered, paged and located. The text "{base}" in the data files is replaced by
// this server's own address, so the client fetches images and files from it.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    private final HttpServer server;
    private final ExecutorService executor;
    private final File dataDir;
    /** Comments per topic ("news:<id>" or "special:<id>"), newest first. */
    private final Map<String, List<Map<String, Object>>> comments = new HashMap<>();
    private int nextCommentKey = 1;
    private final List<Map<String, String>> feedback = Collections.synchronizedList(new ArrayList<>());
    private volatile String pushId;

    private StubServer(int port) throws IOException {
        dataDir = new File(System.getProperty("stubserver.data", "stubs/server/data")).getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on the given port of 127.0.0.1 (0 = any free port). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String base() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The feedback received so far, one map of the request's fields per submission. */
    public List<Map<String, String>> feedback() {
        return feedback;
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server at " + s.base() + " (data: " + s.dataDir + ")");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = params(ex);
            switch (path) {
                case "/ejnewsapi/newslist": json(ex, newsList(p)); break;
                case "/api/news": file(ex, "news", p.get("nid")); break;
                case "/Api/comment/add": json(ex, addComment(p)); break;
                case "/Api/comment/get": json(ex, getComments(p)); break;
                case "/Api/comment/support": json(ex, support(p)); break;
                case "/ejnewsapi/special": file(ex, "specials", p.get("id")); break;
                case "/ejnewsapi/speciallist": json(ex, specialList(p)); break;
                case "/api/push": push(ex, p.get("id")); break;
                case "/api/wallpaper": send(ex, 200, "application/json", text("wallpaper.json")); break;
                case "/versions/check": send(ex, 200, "text/plain", checkVersion(p.get("v"))); break;
                case "/userfeedback/interface/clientfeedback.jsp": send(ex, 200, "text/plain", feedback(p)); break;
                case "/weather/forecast": forecast(ex, p.get("id")); break;
                case "/weather/citysearch": json(ex, citySearch(p)); break;
                case "/weather/citylocate": cityLocate(ex, p); break;
                default: staticFile(ex, path);
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    // newslist: type 0 = the newest page (only articles newer than nid when nid is an article),
    // type 1 = the page of articles older than nid. The answer is an array of one object.
    private Object newsList(Map<String, String> p) throws IOException {
        Map<String, Object> data = map(Json.parse(text("newslist.json")));
        boolean older = "1".equals(p.get("type"));
        List<Object> page = page(list(data.get("articles")), p.get("nid"), older, p.get("pagesize"));
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("count", String.valueOf(page.size()));
        o.put("listUpdateTime", data.get("listUpdateTime"));
        o.put("articles", page);
        o.put("top_articles", older ? new ArrayList<>() : data.get("top_articles"));
        return Collections.singletonList(o);
    }

    // speciallist: the specials named in speciallist.json (newest first), paged like newslist.
    private Object specialList(Map<String, String> p) throws IOException {
        Map<String, Object> data = map(Json.parse(text("speciallist.json")));
        List<Object> all = new ArrayList<>();
        for (Object id : list(data.get("specials"))) {
            all.add(Json.parse(text("specials/" + id + ".json")));
        }
        List<Object> page = page(all, p.get("id"), "1".equals(p.get("type")), p.get("pagesize"));
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("count", page.size());
        o.put("listUpdateTime", data.get("listUpdateTime"));
        o.put("specials", page);
        return o;
    }

    /** Items of a newest-first list after (older) or before (newer) the item with the given id, at most pagesize. */
    private static List<Object> page(List<Object> all, String id, boolean older, String pageSize) {
        int at = -1;
        for (int i = 0; i < all.size(); i++) {
            if (String.valueOf(id).equals(idOf(map(all.get(i))))) {
                at = i;
            }
        }
        int from = older ? (at < 0 ? all.size() : at + 1) : 0;
        int to = older || at < 0 ? all.size() : at;
        int size = toInt(pageSize, 20);
        if (size > 0) {
            to = Math.min(to, from + size);
        }
        return new ArrayList<>(all.subList(from, Math.max(from, to)));
    }

    private static String idOf(Map<String, Object> item) {
        Object id = item.get("_id");
        return String.valueOf(id instanceof Map ? map(id).get("key") : id);
    }

    private synchronized Object addComment(Map<String, String> p) {
        String id = p.get("newsid");
        String content = p.get("content");
        boolean ok = id != null && id.length() > 0 && content != null && content.length() > 0;
        if (ok) {
            Map<String, Object> c = new LinkedHashMap<>();
            int key = nextCommentKey++;
            c.put("id", String.valueOf(key));
            c.put("key", key);
            c.put("nickname", p.getOrDefault("nickname", ""));
            c.put("pubtime", String.valueOf(System.currentTimeMillis() / 1000L));
            c.put("up", 0);
            c.put("down", 0);
            c.put("content", content);
            comments.computeIfAbsent(topic(id, p), k -> new ArrayList<>()).add(0, c);
        }
        return Collections.singletonMap("flag", ok);
    }

    private synchronized Object getComments(Map<String, String> p) {
        String id = p.get("newsid");
        Map<String, Object> o = new LinkedHashMap<>();
        if (id == null || id.length() == 0) {
            o.put("flag", false);
            o.put("code", 1);
            o.put("msg", "newsid missing");
            return o;
        }
        List<Map<String, Object>> all = comments.getOrDefault(topic(id, p), new ArrayList<>());
        int from = Math.min(Math.max(toInt(p.get("offset"), 0), 0), all.size());
        int to = Math.min(all.size(), from + Math.max(toInt(p.get("pagesize"), 20), 0));
        o.put("flag", true);
        o.put("code", 0);
        o.put("msg", "");
        o.put("count", all.size());
        o.put("topicid", id);
        o.put("list", new ArrayList<>(all.subList(from, to)));
        return o;
    }

    private synchronized Object support(Map<String, String> p) {
        String action = p.get("action");
        boolean ok = false;
        if ("up".equals(action) || "down".equals(action)) {
            for (Map<String, Object> c : comments.getOrDefault(topic(p.get("topicid"), p), new ArrayList<>())) {
                if (String.valueOf(c.get("key")).equals(p.get("comment_key"))) {
                    c.put(action, (Integer) c.get(action) + 1);
                    ok = true;
                }
            }
        }
        return Collections.singletonMap("flag", ok);
    }

    private static String topic(String id, Map<String, String> p) {
        return ("yes".equals(p.get("is_zhuanti")) ? "special:" : "news:") + id;
    }

    /** Makes /api/push serve the push of push.json with this id (withdrawn or not); null: the newest. */
    public void selectPush(String id) {
        pushId = id;
    }

    // push: the push named by the query's id or by selectPush, else the newest push of push.json
    // that is not withdrawn.
    private void push(HttpExchange ex, String id) throws IOException {
        if (id == null) {
            id = pushId;
        }
        Map<String, Object> best = null;
        for (Object o : list(Json.parse(text("push.json")))) {
            Map<String, Object> push = map(o);
            if (id != null) {
                if (id.equals(String.valueOf(push.get("id")))) {
                    best = push;
                }
                continue;
            }
            if (toInt(String.valueOf(push.get("is_withdraw")), 0) == 1) {
                continue;
            }
            if (best == null || toLong(push.get("update_time")) > toLong(best.get("update_time"))) {
                best = push;
            }
        }
        if (best == null) {
            send(ex, 404, "text/plain", "no push");
        } else {
            json(ex, best);
        }
    }

    // versions/check: status 1 when the client's version is the server's or newer, else 2 with
    // the download address of the update file.
    private String checkVersion(String clientVersion) throws IOException {
        Map<String, Object> v = map(Json.parse(text("version.json")));
        String version = String.valueOf(v.get("version"));
        int status = compareVersions(clientVersion, version) >= 0 ? 1 : 2;
        return status + "|||" + version + "|||" + v.get("description") + "|||" + base() + "/" + v.get("file")
                + "|||" + v.get("releaseTime") + "|||" + v.get("extra");
    }

    /** Compares dotted versions part by part as numbers; a part without digits counts as 0. */
    static int compareVersions(String a, String b) {
        String[] x = String.valueOf(a).split("\\.");
        String[] y = String.valueOf(b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long d = leadingNumber(i < x.length ? x[i] : "") - leadingNumber(i < y.length ? y[i] : "");
            if (d != 0) {
                return d < 0 ? -1 : 1;
            }
        }
        return 0;
    }

    private static long leadingNumber(String s) {
        int n = 0;
        while (n < s.length() && n < 18 && Character.isDigit(s.charAt(n))) {
            n++;
        }
        return n == 0 ? 0 : Long.parseLong(s.substring(0, n));
    }

    // feedback: stored when it has a detail text; answers 1 for stored, 0 for refused.
    private String feedback(Map<String, String> p) {
        String detail = p.get("detail");
        if (detail == null || detail.length() == 0) {
            return "0";
        }
        feedback.add(p);
        return "1";
    }

    // weather/forecast: the weather of the city with the given id from weather.json: "now" and the
    // coming "days", temperatures in degrees Fahrenheit.
    private void forecast(HttpExchange ex, String id) throws IOException {
        for (Object o : list(map(Json.parse(text("weather.json"))).get("cities"))) {
            Map<String, Object> c = map(o);
            if (c.get("id").equals(id)) {
                Map<String, Object> w = new LinkedHashMap<>();
                w.put("id", id);
                w.put("name", c.get("name"));
                w.put("now", c.get("now"));
                w.put("days", c.get("days"));
                json(ex, w);
                return;
            }
        }
        send(ex, 404, "text/plain", "no such city");
    }

    // weather/citysearch: the cities whose name, pinyin, state or country holds the keyword k (case
    // does not matter), the page-th page (from 1) of pagesize cities.
    private Object citySearch(Map<String, String> p) throws IOException {
        String k = p.getOrDefault("k", "").trim().toLowerCase(Locale.ROOT);
        List<Object> found = new ArrayList<>();
        for (Object o : list(map(Json.parse(text("weather.json"))).get("cities"))) {
            Map<String, Object> c = map(o);
            for (String field : new String[] {"name", "en", "state", "country"}) {
                if (String.valueOf(c.get(field)).toLowerCase(Locale.ROOT).contains(k)) {
                    found.add(city(c));
                    break;
                }
            }
        }
        int size = Math.max(toInt(p.get("pagesize"), 10), 1);
        int page = Math.max(toInt(p.get("page"), 1), 1);
        int from = (int) Math.min((page - 1L) * size, found.size());
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("keyword", k);
        o.put("page", page);
        o.put("pagesize", size);
        o.put("total", found.size());
        o.put("cities", new ArrayList<>(found.subList(from, Math.min(found.size(), from + size))));
        return o;
    }

    // weather/citylocate: the city nearest to the position lat, lon (degrees).
    private void cityLocate(HttpExchange ex, Map<String, String> p) throws IOException {
        double lat;
        double lon;
        try {
            lat = Math.toRadians(Double.parseDouble(p.get("lat")));
            lon = Math.toRadians(Double.parseDouble(p.get("lon")));
        } catch (Exception e) {
            send(ex, 400, "text/plain", "lat and lon needed");
            return;
        }
        Map<String, Object> best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Object o : list(map(Json.parse(text("weather.json"))).get("cities"))) {
            Map<String, Object> c = map(o);
            double cLat = Math.toRadians(((Number) c.get("lat")).doubleValue());
            double cLon = Math.toRadians(((Number) c.get("lon")).doubleValue());
            // central angle between the two points (haversine)
            double h = Math.pow(Math.sin((cLat - lat) / 2), 2)
                    + Math.cos(lat) * Math.cos(cLat) * Math.pow(Math.sin((cLon - lon) / 2), 2);
            double distance = 2 * Math.asin(Math.min(1, Math.sqrt(h)));
            if (distance < bestDistance) {
                best = c;
                bestDistance = distance;
            }
        }
        if (best == null) {
            send(ex, 404, "text/plain", "no city");
        } else {
            json(ex, city(best));
        }
    }

    /** A city as the weather answers give it, with its list label "name, state, country". */
    private static Map<String, Object> city(Map<String, Object> c) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (String field : new String[] {"id", "name", "state", "country", "tz"}) {
            o.put(field, c.get(field));
        }
        o.put("label", c.get("name") + ", " + c.get("state") + ", " + c.get("country"));
        return o;
    }

    private void file(HttpExchange ex, String dir, String id) throws IOException {
        File f = new File(dataDir, dir + "/" + id + ".json");
        if (id == null || !id.matches("[A-Za-z0-9_-]+") || !f.isFile()) {
            send(ex, 404, "text/plain", "not found");
        } else {
            send(ex, 200, "application/json", text(dir + "/" + id + ".json"));
        }
    }

    // Images and files named in the data: /images/... and /files/... under the data folder.
    private void staticFile(HttpExchange ex, String path) throws IOException {
        File f = new File(dataDir, path).getCanonicalFile();
        if ((path.startsWith("/images/") || path.startsWith("/files/")) && f.isFile()
                && f.getPath().startsWith(dataDir.getPath() + File.separator)) {
            String type = path.endsWith(".png") ? "image/png" : "application/octet-stream";
            send(ex, 200, type, Files.readAllBytes(f.toPath()));
        } else {
            send(ex, 404, "text/plain", "not found");
        }
    }

    /** A data file as text, with "{base}" replaced by this server's address. */
    private String text(String name) throws IOException {
        byte[] b = Files.readAllBytes(new File(dataDir, name).toPath());
        return new String(b, StandardCharsets.UTF_8).replace("{base}", base());
    }

    /** The query parameters and, for a form post, the form fields. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        decode(ex.getRequestURI().getRawQuery(), p);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            decode(new String(body.toByteArray(), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void decode(String s, Map<String, String> p) {
        if (s == null || s.length() == 0) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(urlDecode(k), urlDecode(v));
        }
    }

    private static String urlDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void json(HttpExchange ex, Object o) throws IOException {
        send(ex, 200, "application/json", Json.write(o));
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object o) {
        return (List<Object>) o;
    }

    private static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    private static long toLong(Object o) {
        try {
            return Long.parseLong(String.valueOf(o).trim());
        } catch (Exception e) {
            return 0L;
        }
    }
}
