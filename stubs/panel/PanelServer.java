// Stand-in for the subscriber panel (its Xtream-style player_api.php and the app's own api.php), which can't be had here:
// a small HTTP server on 127.0.0.1 that answers from panel-data.json by each request's parameters.
package panel;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

public final class PanelServer {

    public static final String DATA_FILE = "stubs/panel/panel-data.json";

    private final HttpServer server;
    /** The panel's data; a test may change it while the panel runs. */
    public final JSONObject data;
    private final Random random = new Random();
    private final JSONArray requests = new JSONArray();

    /** Starts the panel on 127.0.0.1 at the given port (0 picks a free one). */
    public PanelServer(int port) throws IOException, JSONException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String text = new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8);
        data = new JSONObject(text.replace("{base}", "http://127.0.0.1:" + server.getAddress().getPort()));
        server.createContext("/", this::handle);
        server.start();
    }

    /** The panel's base URL: its DNS for player_api.php; the app's API is url() + "/api.php". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        Object body;
        try {
            if (path.startsWith("/offline/")) {
                status = 503;
                body = new JSONObject().put("error", "server unavailable");
            } else if (path.endsWith("/player_api.php")) {
                body = playerApi(q);
            } else if (path.endsWith("/api.php")) {
                body = appApi(q);
            } else if (path.matches("/(movie|series)/[^/]+/[^/]+/[^/]+")) {
                byte[] media = media(path.split("/"));
                exchange.sendResponseHeaders(media == null ? 404 : 200, media == null ? -1 : media.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    if (media != null) {
                        out.write(media);
                    }
                }
                return;
            } else {
                status = 404;
                body = new JSONObject().put("error", "not found");
            }
        } catch (JSONException e) {
            status = 500;
            body = "{}";
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * A movie's or episode's file, /{movie|series}/{user}/{password}/{id}.{ext}, for an active
     * account: its own bytes, "{kind} {id} " over 64 KiB; null for a wrong account or an unknown item.
     */
    private byte[] media(String[] parts) throws JSONException {
        Map<String, String> credentials = new HashMap<>();
        credentials.put("username", parts[2]);
        credentials.put("password", parts[3]);
        Object account = playerApi(credentials);
        String id = parts[4].replaceFirst("\\..*$", "");
        boolean known = parts[1].equals("movie") && find(data.getJSONArray("vod_streams"), "stream_id", id) != null;
        JSONArray series = data.getJSONArray("series");
        for (int i = 0; !known && parts[1].equals("series") && i < series.length(); i++) {
            known = seriesInfo(series.getJSONObject(i).get("series_id").toString()).toString().contains("\"id\":\"" + id + "\"");
        }
        if (!known || !"Active".equals(((JSONObject) account).getJSONObject("user_info").optString("status"))) {
            return null;
        }
        // The body is repeated text rather than a playable video file, unlike the panel, which
        // serves the item's media.
        StringBuilder text = new StringBuilder();
        while (text.length() < 65536) {
            text.append(parts[1]).append(' ').append(id).append(' ');
        }
        return text.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    // ---- the app's API: api.php?method_name=&key=&username=&password=&device_id= ----

    private JSONObject appApi(Map<String, String> q) throws JSONException {
        String method = q.getOrDefault("method_name", "");
        String key = q.getOrDefault("key", "");
        String deviceId = q.getOrDefault("device_id", "");
        switch (method) {
            case "app_details":
                return ok(data.getJSONObject("app_details"));
            case "get_code_login": {
                JSONObject code = find(data.getJSONArray("activation_codes"), "code", key);
                if (code == null) {
                    return refuse("Invalid activation code");
                }
                return ok(new JSONObject().put("any_name", code.getString("any_name"))
                        .put("username", code.getString("username")).put("password", code.getString("password"))
                        .put("url", url()));
            }
            case "get_device_user": {
                JSONArray users = new JSONArray();
                JSONArray all = data.getJSONArray("device_users");
                for (int i = 0; i < all.length(); i++) {
                    JSONObject user = all.getJSONObject(i);
                    if (!deviceId.isEmpty() && user.getString("device_id").equals(deviceId)) {
                        users.put(new JSONObject(user.toString()).put("url", url()));
                    }
                }
                return ok(users);
            }
            case "add_request":
                if (key.trim().isEmpty()) {
                    return refuse("Title missing");
                }
                requests.put(new JSONObject().put("title", key).put("username", q.getOrDefault("username", "")));
                return ok(new JSONObject().put("requests", requests.length()));
            case "get_notifications":
                return ok(data.getJSONArray("notifications"));
            case "get_poster":
                return ok(filter(data.getJSONArray("posters"), "type", key));
            case "get_trial": {
                if (!data.getJSONObject("app_details").optBoolean("is_trial")) {
                    return refuse("Trial lines are closed");
                }
                String username = "trial" + (10000 + random.nextInt(90000));
                String password = Long.toString(Math.abs(random.nextLong()), 36);
                String expDate = date("yyyy-MM-dd", System.currentTimeMillis() + 86_400_000L);
                data.getJSONArray("accounts").put(new JSONObject().put("username", username)
                        .put("password", password).put("exp_date", expDate).put("max_connections", 1).put("trial", true));
                return ok(new JSONObject().put("username", username).put("password", password).put("exp_date", expDate));
            }
            default:
                return refuse("Unknown method");
        }
    }

    private static JSONObject ok(Object payload) throws JSONException {
        return new JSONObject().put("status", "1").put("message", "success").put("data", payload);
    }

    private static JSONObject refuse(String message) throws JSONException {
        return new JSONObject().put("status", "0").put("message", message);
    }

    // ---- Xtream-style player_api.php?username=&password=[&action=...] ----

    private Object playerApi(Map<String, String> q) throws JSONException {
        JSONObject account = null;
        JSONArray accounts = data.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject a = accounts.getJSONObject(i);
            if (a.getString("username").equals(q.get("username")) && a.getString("password").equals(q.get("password"))) {
                account = a;
            }
        }
        if (account == null) {
            return new JSONObject().put("user_info", new JSONObject().put("auth", 0));
        }
        long expires = expiry(account.getString("exp_date"));
        boolean active = expires > System.currentTimeMillis();
        String action = q.getOrDefault("action", "");
        if (action.isEmpty()) {
            return new JSONObject().put("user_info", userInfo(account, expires, active)).put("server_info", serverInfo());
        }
        if (!active) {
            return new JSONObject().put("user_info", new JSONObject().put("auth", 0).put("status", "Expired"));
        }
        String categoryId = q.getOrDefault("category_id", "");
        switch (action) {
            case "get_live_categories":
                return categories("live_categories");
            case "get_vod_categories":
                return categories("vod_categories");
            case "get_series_categories":
                return categories("series_categories");
            case "get_live_streams":
                return streams("live_streams", categoryId, "live");
            case "get_vod_streams":
                return streams("vod_streams", categoryId, "movie");
            case "get_series":
                return streams("series", categoryId, "series");
            case "get_vod_info":
                return vodInfo(q.getOrDefault("vod_id", ""));
            case "get_series_info":
                return seriesInfo(q.getOrDefault("series_id", ""));
            case "get_short_epg":
                return shortEpg(q.getOrDefault("stream_id", ""), q.getOrDefault("limit", "4"));
            case "get_simple_data_table":
                return simpleDataTable(q.getOrDefault("stream_id", ""));
            default:
                return new JSONArray();
        }
    }

    private JSONObject userInfo(JSONObject account, long expires, boolean active) throws JSONException {
        // active_cons is always "0" here, unlike the panel, which reports the account's open
        // connections.
        return new JSONObject().put("username", account.getString("username"))
                .put("password", account.getString("password")).put("auth", 1)
                .put("status", active ? "Active" : "Expired")
                .put("exp_date", String.valueOf(expires / 1000))
                .put("is_trial", account.optBoolean("trial") ? "1" : "0")
                .put("active_cons", "0")
                .put("max_connections", String.valueOf(account.getInt("max_connections")))
                .put("allowed_output_formats", new JSONArray().put("m3u8").put("ts"));
    }

    private JSONObject serverInfo() throws JSONException {
        return new JSONObject().put("url", "127.0.0.1").put("port", String.valueOf(server.getAddress().getPort()))
                .put("server_protocol", "http").put("timezone", "UTC")
                .put("timestamp_now", System.currentTimeMillis() / 1000)
                .put("time_now", date("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
    }

    private JSONArray categories(String key) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray all = data.getJSONArray(key);
        for (int i = 0; i < all.length(); i++) {
            out.put(new JSONObject(all.getJSONObject(i).toString()).put("parent_id", 0));
        }
        return out;
    }

    /** The items of one kind, or of one category of it; each numbered, with its nested details left out. */
    private JSONArray streams(String key, String categoryId, String type) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray all = data.getJSONArray(key);
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = all.getJSONObject(i);
            if (!categoryId.isEmpty() && !item.getString("category_id").equals(categoryId)) {
                continue;
            }
            JSONObject copy = new JSONObject(item.toString());
            copy.remove("info");
            copy.remove("epg");
            copy.remove("seasons");
            copy.put("num", out.length() + 1);
            if (!copy.has("stream_type")) {
                copy.put("stream_type", type);
            }
            out.put(copy);
        }
        return out;
    }

    private JSONObject vodInfo(String vodId) throws JSONException {
        JSONObject movie = find(data.getJSONArray("vod_streams"), "stream_id", vodId);
        if (movie == null) {
            return new JSONObject().put("info", new JSONArray()).put("movie_data", new JSONArray());
        }
        JSONObject info = new JSONObject(movie.getJSONObject("info").toString())
                .put("name", movie.getString("name")).put("movie_image", movie.getString("stream_icon"))
                .put("rating", movie.getString("rating"));
        JSONObject movieData = new JSONObject().put("stream_id", movie.getInt("stream_id"))
                .put("name", movie.getString("name")).put("category_id", movie.getString("category_id"))
                .put("container_extension", movie.getString("container_extension"));
        return new JSONObject().put("info", info).put("movie_data", movieData);
    }

    private JSONObject seriesInfo(String seriesId) throws JSONException {
        JSONObject series = find(data.getJSONArray("series"), "series_id", seriesId);
        if (series == null) {
            return new JSONObject().put("seasons", new JSONArray()).put("info", new JSONArray()).put("episodes", new JSONArray());
        }
        JSONObject info = new JSONObject(series.toString());
        info.remove("seasons");
        JSONArray seasons = new JSONArray();
        JSONObject episodes = new JSONObject();
        JSONObject bySeason = series.getJSONObject("seasons");
        Iterator<String> keys = bySeason.keys();
        while (keys.hasNext()) {
            String season = keys.next();
            seasons.put(new JSONObject().put("season_number", Integer.parseInt(season)).put("name", "Season " + season));
            JSONArray titles = bySeason.getJSONArray(season);
            JSONArray list = new JSONArray();
            for (int i = 0; i < titles.length(); i++) {
                list.put(new JSONObject().put("id", seriesId + season + (i + 1)).put("episode_num", i + 1)
                        .put("title", titles.getString(i)).put("container_extension", "mp4")
                        .put("season", Integer.parseInt(season))
                        .put("info", new JSONObject().put("duration", "00:45:00").put("movie_image", series.getString("cover"))));
            }
            episodes.put(season, list);
        }
        return new JSONObject().put("seasons", seasons).put("info", info).put("episodes", episodes);
    }

    /** The channel's programmes from the start of this hour, one hour each, as many as the limit asks. */
    private JSONObject shortEpg(String streamId, String limit) throws JSONException {
        JSONArray listings = new JSONArray();
        JSONObject channel = find(data.getJSONArray("live_streams"), "stream_id", streamId);
        if (channel != null) {
            JSONArray titles = channel.getJSONArray("epg");
            int count = Math.min(titles.length(), Integer.parseInt(limit));
            for (int i = 0; i < count; i++) {
                listings.put(programme(streamId, titles, i));
            }
        }
        return new JSONObject().put("epg_listings", listings);
    }

    /**
     * The channel's full listing: the hours of its archive days (tv_archive_duration) before this one,
     * then as many hours as it has titles from this one on. has_archive marks the programmes that
     * have ended on a channel that keeps an archive.
     */
    private JSONObject simpleDataTable(String streamId) throws JSONException {
        JSONArray listings = new JSONArray();
        JSONObject channel = find(data.getJSONArray("live_streams"), "stream_id", streamId);
        if (channel != null) {
            JSONArray titles = channel.getJSONArray("epg");
            boolean archive = channel.optInt("tv_archive") == 1;
            for (int i = -24 * channel.optInt("tv_archive_duration"); i < titles.length(); i++) {
                listings.put(programme(streamId, titles, i).put("now_playing", i == 0 ? 1 : 0).put("has_archive", archive && i < 0 ? 1 : 0));
            }
        }
        return new JSONObject().put("epg_listings", listings);
    }

    /** The hour that starts offset hours from the start of this one, titled in turn from the channel's titles (this hour the first). */
    private static JSONObject programme(String streamId, JSONArray titles, int offset) throws JSONException {
        long hour = 3_600_000L;
        long from = System.currentTimeMillis() / hour * hour + offset * hour;
        return new JSONObject().put("id", streamId + offset).put("epg_id", streamId)
                .put("title", titles.getString(Math.floorMod(offset, titles.length()))).put("description", "")
                .put("start", date("yyyy-MM-dd HH:mm:ss", from)).put("end", date("yyyy-MM-dd HH:mm:ss", from + hour))
                .put("start_timestamp", String.valueOf(from / 1000)).put("stop_timestamp", String.valueOf((from + hour) / 1000));
    }

    private static JSONObject find(JSONArray array, String field, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).get(field).toString().equals(value)) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONArray filter(JSONArray array, String field, String value) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).getString(field).equals(value)) {
                out.put(array.getJSONObject(i));
            }
        }
        return out;
    }

    /** The account's expiry day as the instant it starts (UTC), which the panel reports as exp_date. */
    private static long expiry(String day) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format.parse(day).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    private static String date(String pattern, long millis) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(millis);
    }
}
