// Stand-in for the app's content servers (AppConst.URL_SEVER, URL_SEVER_LOGO), which can't be reached here: answers their PHP endpoints from a data folder on loopback.
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/*
 * Data folder = /public_html/android_ads/ (repeated slashes in request paths are collapsed):
 *  INTRO_birthday/<name>/theme.properties  a template row (link = <name>): id style text_name music icon type_art lock1
 *                                          new_or_hot size_mb youtube download_count like_photo; other files: its icons
 *  INTRO_birthday/<name>/<name>/           template content, answered zipped (folder <name>/ inside) as <name>.ip;
 *                                          likewise <name>_video_ex/ (video.mp4, static.png, infor.txt) as <name>_video_ex.ip.
 *                                          Any missing X.ip answers the zipped folder X beside it (SPIRAL/<id>/<id>.ip too).
 *  AD_LIST/ads.json, ads.json              JSON arrays of rows for get_list_ad.php / get_all_ads.php (icons: image/icon/)
 *  data_music_online/<track>[.properties]  tracks for get_data_music_online.php (sidecar: name, author, icon, duration)
 *  LOGO_DATA/<file>[.properties]           logos for get_all_data_logo.php (sidecar: lock_ads)
 * Any other path answers the file's bytes, or 404. Downloads and likes start from theme.properties, then live in memory.
 */
public class ContentServer {
    /**
     * An HttpServer bound to an ephemeral loopback port hands each request to handle on a cached
     * thread pool. handle collapses repeated slashes and gives 404 for paths outside PREFIX or
     * containing "..". It merges query and body parameters, with the body winning. The named PHP
     * endpoints are answered as JSON built from the data folder; any other path gets the file's
     * bytes, or a zipped folder for a missing .ip. Download and like counts are read from
     * theme.properties through base on first use, then change only in the two concurrent maps. Any
     * exception answers 500 with its text, and every exchange is closed.
     */
    static final String PREFIX = "/public_html/android_ads/";
    static final List<String> FIELDS = Arrays.asList("id", "style", "text_name", "music", "icon", "type_art", "lock1",
            "new_or_hot", "size_mb", "youtube", "download_count", "like_photo");
    final File root;
    final HttpServer server;
    final ExecutorService pool = Executors.newCachedThreadPool();
    final Map<String, Integer> downloads = new ConcurrentHashMap<>(), likes = new ConcurrentHashMap<>();

    ContentServer(File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Exception e) {
                send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
            } finally {
                ex.close();
            }
        });
        server.setExecutor(pool);
        server.start();
    }

    public static ContentServer start(File dataDir) {
        try {
            return new ContentServer(dataDir);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    // No trailing slash: the JDK server answers 400 to a request path starting with "//".
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public int downloads(String link) {
        return downloads.computeIfAbsent(link, k -> base(k, "download_count"));
    }

    public int likes(String link) {
        return likes.computeIfAbsent(link, k -> base(k, "like_photo"));
    }

    void handle(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        if (!path.startsWith(PREFIX) || path.contains("..")) {
            send(ex, 404, new byte[0], "text/plain");
            return;
        }
        String rel = path.substring(PREFIX.length());
        Map<String, String> q = params(ex.getRequestURI().getRawQuery());
        q.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String link = q.getOrDefault("link", "");
        JSONObject ok = new JSONObject().put("success", 1);
        switch (rel) {
            case "get_intro_birthday.php": json(ex, themes(null, "id")); return;
            case "get_all_intro_birthday_hot.php": json(ex, themes(null, "download_count")); return;
            case "get_all_birthday_theme_oldest.php": json(ex, themes(null, "like_photo")); return;
            case "get_intro_birthday_filter_type.php": json(ex, themes(q.getOrDefault("type_art", ""), "id")); return;
            case "update_like_add_glitch.php": likes(link); likes.merge(link, 1, Integer::sum); json(ex, ok); return;
            case "update_like_sub_glitch.php": likes(link); likes.merge(link, -1, Integer::sum); json(ex, ok); return;
            case "update_download_count_glitch.php":
            case "update_download_logo.php": downloads(link); downloads.merge(link, 1, Integer::sum); json(ex, ok); return;
            case "get_list_ad.php": json(ex, table(array(new File(root, "AD_LIST/ads.json")), "table_ad_list")); return;
            case "get_all_ads.php": json(ex, table(array(new File(root, "ads.json")), "table_ads")); return;
            case "get_data_music_online.php": json(ex, table(music(), "data_music_online")); return;
            case "get_all_data_logo.php": json(ex, table(logos(), "table_logo_data")); return;
        }
        File f = new File(root, rel);
        File dir = new File(root, rel.replaceFirst("\\.ip$", ""));
        if (f.isFile()) send(ex, 200, Files.readAllBytes(f.toPath()), "application/octet-stream");
        else if (rel.endsWith(".ip") && dir.isDirectory()) send(ex, 200, zip(dir), "application/zip");
        else send(ex, 404, new byte[0], "text/plain");
    }

    // Template rows with every field the loaders read ("lock" and "table_glitch_slideshow": LoadInforFaceAni2), highest sortKey first.
    JSONObject themes(String typeArt, String sortKey) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        File[] dirs = new File(root, "INTRO_birthday").listFiles(File::isDirectory);
        for (File d : dirs == null ? new File[0] : dirs) {
            File pf = new File(d, "theme.properties");
            if (!pf.isFile()) continue;
            Properties p = props(pf);
            JSONObject r = new JSONObject().put("link", d.getName());
            for (String k : FIELDS) r.put(k, p.getProperty(k, k.matches("id|lock1") ? "0" : "").trim());
            r.put("lock", r.getString("lock1")).put("download_count", "" + downloads(d.getName()))
                    .put("like_photo", "" + likes(d.getName()));
            if (typeArt == null || typeArt.equals(r.getString("type_art"))) rows.add(r);
        }
        rows.sort(Comparator.comparingLong((JSONObject r) -> num(r.optString(sortKey))).reversed());
        return typeArt == null ? table(new JSONArray(rows), "table_happy_bithday", "table_glitch_slideshow")
                : table(new JSONArray(rows), "table_intro_story");
    }

    JSONArray music() throws Exception {
        JSONArray rows = new JSONArray();
        for (File f : files("data_music_online")) {
            if (!f.getName().matches("(?i).*\\.(mp3|aac|m4a|ogg|wav|mid)")) continue;
            Properties p = props(new File(f.getPath() + ".properties"));
            rows.put(new JSONObject().put("id", "" + (rows.length() + 1)).put("link", f.getName())
                    .put("name", p.getProperty("name", f.getName().replaceFirst("\\.[^.]*$", "")))
                    .put("author", p.getProperty("author", "")).put("icon", p.getProperty("icon", ""))
                    .put("duration", "" + num(p.getProperty("duration", "0"))));
        }
        return rows;
    }

    JSONArray logos() throws Exception {
        JSONArray rows = new JSONArray();
        for (File f : files("LOGO_DATA")) {
            if (f.getName().endsWith(".properties")) continue;
            rows.put(new JSONObject().put("id", "" + (rows.length() + 1)).put("link", f.getName())
                    .put("lock_ads", props(new File(f.getPath() + ".properties")).getProperty("lock_ads", "0").trim())
                    .put("download_count", "" + downloads(f.getName())));
        }
        return rows;
    }

    File[] files(String dir) {
        File[] fs = new File(root, dir).listFiles(File::isFile);
        fs = fs == null ? new File[0] : fs;
        Arrays.sort(fs);
        return fs;
    }

    static JSONObject table(JSONArray rows, String... keys) throws Exception {
        if (rows == null || rows.length() == 0) return new JSONObject().put("success", 0);
        JSONObject o = new JSONObject().put("success", 1);
        for (String k : keys) o.put(k, rows);
        return o;
    }

    static JSONArray array(File f) throws Exception {
        return f.isFile() ? new JSONArray(Files.readString(f.toPath())) : null;
    }

    // Zip holding folder <dir name>/ with all its files.
    static byte[] zip(File dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Path base = dir.getParentFile().toPath();
        try (ZipOutputStream z = new ZipOutputStream(bytes); Stream<Path> walk = Files.walk(dir.toPath())) {
            for (Path p : walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
                z.putNextEntry(new ZipEntry(base.relativize(p).toString().replace(File.separatorChar, '/')));
                Files.copy(p, z);
                z.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    int base(String link, String key) {
        return (int) num(props(new File(root, "INTRO_birthday/" + link + "/theme.properties")).getProperty(key, "0"));
    }

    static Properties props(File f) {
        Properties p = new Properties();
        if (f.isFile()) try (Reader r = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
            p.load(r);
        } catch (IOException ignored) {
        }
        return p;
    }

    static long num(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static Map<String, String> params(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null) for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    static void json(HttpExchange ex, JSONObject o) throws IOException {
        send(ex, 200, o.toString().getBytes(StandardCharsets.UTF_8), "application/json");
    }

    static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
